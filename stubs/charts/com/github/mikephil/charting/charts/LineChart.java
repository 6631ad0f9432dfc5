// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** One point per entry, joined by a line in the data set's colour, scaled to the largest value. */
public class LineChart extends Chart<LineData> {

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, LineData data) {
		int n = data.getXValCount();
		if (n == 0)
			return;
		float max = data.getYMax() > 0f ? data.getYMax() : 1f;
		float slot = getWidth() / (float) n;
		float inset = 10f;
		float room = getHeight() - 2 * inset;
		for (ILineDataSet set : data.getDataSets()) {
			List<? extends Entry> entries = set.getEntries();
			float px = 0f, py = 0f;
			for (int k = 0; k < entries.size(); k++) {
				Entry e = entries.get(k);
				float x = (e.getXIndex() + 0.5f) * slot;
				// Negative values sit on the baseline here; the library plots them below zero.
				float y = getHeight() - inset - Math.max(e.getVal(), 0f) / max * room;
				if (k > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(set.getLineWidth());
					paint.setColor(set.getColor(k));
					canvas.drawLine(px, py, x, y, paint);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleRadius(), paint);
				px = x;
				py = y;
			}
		}
	}
}
