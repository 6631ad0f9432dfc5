// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A BarChart with the bars running from the left edge. */
public class HorizontalBarChart extends BarChart {

	public HorizontalBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float along() {
		return getHeight();
	}

	@Override
	protected void drawBar(Canvas canvas, float start, float thickness, float fraction) {
		canvas.drawRect(0f, start, fraction * getWidth(), start + thickness, paint);
	}
}
