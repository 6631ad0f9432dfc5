// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {

	private List<Integer> customColors;
	private List<String> customLabels;

	/** A legend of these colours and labels in place of the data sets' own. */
	public void setCustom(List<Integer> colors, List<String> labels) {
		// No check here; the library throws on unequal list sizes.
		customColors = colors;
		customLabels = labels;
	}

	public List<Integer> getCustomColors() {
		return customColors;
	}

	public List<String> getCustomLabels() {
		return customLabels;
	}
}
