// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * A View keeping the data and settings it is given. It draws the whole data at once, plainly:
 * no animation, scrolling, zoom, axes or labels.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private T data;
	/**
	 * Empty by default here; the library's default description is "Description".
	 */
	private String description = "";
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/** No animation: the chart is drawn at once. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	/** No scrolling or zoom: every x position is always shown. */
	public void setVisibleXRangeMaximum(float maxXRange) {
	}

	public void moveViewToX(float xIndex) {
	}

	/** No extra offsets: the data fills the view. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
	}

	public void setExtraBottomOffset(float offset) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Null data draws nothing here; the library shows its no-data text instead.
		if (data != null)
			drawData(canvas, data);
		if (description != null && description.length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(24f);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - 4f, getHeight() - 4f, paint);
		}
	}

	protected abstract void drawData(Canvas canvas, T data);
}
