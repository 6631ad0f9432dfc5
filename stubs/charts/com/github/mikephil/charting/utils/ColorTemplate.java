// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

	/**
	 * Not the library's own colours.
	 */
	public static final int[] COLORFUL_COLORS = {
		Color.rgb(220, 60, 60), Color.rgb(240, 160, 30), Color.rgb(230, 210, 50),
		Color.rgb(60, 170, 90), Color.rgb(50, 120, 200)
	};

	/** "#rrggbb" to a colour int. */
	public static int rgb(String hex) {
		return Color.parseColor(hex);
	}
}
