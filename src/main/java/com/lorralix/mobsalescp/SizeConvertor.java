package com.lorralix.mobsalescp;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizing helpers: scales a splash view to the screen, and makes a list that sits inside a scroll
 * view as tall as all its rows.
 */
public class SizeConvertor {

	/** Screen width, in dp, that fixed view sizes in the layouts are drawn for. */
	private static final float BASE_WIDTH_DP = 320f;

	/**
	 * Scales the view's fixed width and height by the screen's width against a 320dp screen, so
	 * the logo and bar keep their share of the screen. match_parent and wrap_content stay as they
	 * are.
	 */
	public static void convertor(View view, DisplayMetrics displayMetrics) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return;
		}
		// The shorter side is used, so turning the device does not change the scale. For example,
		// 720x1280 px at density 2 gives 720 / (320 * 2) = 1.125, and a 100 px width becomes 113.
		int screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		float scale = screenWidth / (BASE_WIDTH_DP * displayMetrics.density);
		// Only fixed positive sizes are scaled. match_parent and wrap_content are negative and 0
		// is left alone, so all three stay as they are.
		if (params.width > 0) {
			params.width = Math.round(params.width * scale);
		}
		if (params.height > 0) {
			params.height = Math.round(params.height * scale);
		}
		view.setLayoutParams(params);
	}

	/**
	 * Sets the list's height to the sum of its rows' heights, dividers and padding, so a list
	 * inside a scroll view shows every row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// With no adapter the list keeps its height.
		if (adapter == null) {
			return;
		}
		// Rows are measured at the list's width once it is laid out, so wrapped text counts.
		int widthSpec = listView.getWidth() > 0
				? MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			// Each row is measured with an unspecified height so it takes its full height.
			row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers, and no rows gives 0 dividers. For example, 3 rows of 48 px
		// with 1 px dividers and 8 px padding at top and bottom give 144 + 2 + 16 = 162.
		params.height = totalHeight
				+ listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * The order cart's variant, called right after a line is added; it sizes the same way.
	 */
	public static void setListViewHeightBasedOnChildrenForOrder(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}
}
