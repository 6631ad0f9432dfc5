// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** One bar per entry, in its data set's colours, scaled to the largest value; data sets side by side. */
public class BarChart extends Chart<BarData> {

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas, BarData data) {
		int n = data.getXValCount();
		int sets = data.getDataSetCount();
		if (n == 0 || sets == 0)
			return;
		float max = data.getYMax() > 0f ? data.getYMax() : 1f;
		float slot = along() / n;
		float width = slot / sets;
		paint.setStyle(Paint.Style.FILL);
		for (int s = 0; s < sets; s++) {
			IBarDataSet set = data.getDataSets().get(s);
			float bar = width * (1f - Math.min(Math.max(set.getBarSpacePercent(), 0f), 90f) / 100f);
			List<? extends Entry> entries = set.getEntries();
			for (int k = 0; k < entries.size(); k++) {
				Entry e = entries.get(k);
				paint.setColor(set.getColor(k));
				// Negative values draw as empty bars here, unlike MPAndroidChart, which draws them
				// below zero.
				drawBar(canvas, e.getXIndex() * slot + s * width + (width - bar) / 2, bar,
						Math.max(e.getVal(), 0f) / max);
			}
		}
	}

	/** Room along the x positions. */
	protected float along() {
		return getWidth();
	}

	/** One bar from start, thickness wide, fraction of the view's height tall. */
	protected void drawBar(Canvas canvas, float start, float thickness, float fraction) {
		float h = getHeight();
		canvas.drawRect(start, h - fraction * h, start + thickness, h, paint);
	}
}
