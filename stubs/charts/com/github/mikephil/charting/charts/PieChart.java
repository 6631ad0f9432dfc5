// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/** One slice per entry of the first data set, in its colours, sized by value. */
public class PieChart extends Chart<PieData> {

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, PieData data) {
		if (data.getDataSetCount() == 0)
			return;
		PieDataSet set = data.getDataSets().get(0);
		List<Entry> entries = set.getEntries();
		float total = 0f;
		for (Entry e : entries)
			total += Math.max(e.getVal(), 0f);
		if (total <= 0f)
			return;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		float angle = -90f;
		paint.setStyle(Paint.Style.FILL);
		for (int k = 0; k < entries.size(); k++) {
			float sweep = Math.max(entries.get(k).getVal(), 0f) / total * 360f;
			paint.setColor(set.getColor(k));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}
}
