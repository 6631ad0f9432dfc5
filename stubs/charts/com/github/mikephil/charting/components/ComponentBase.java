// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.components;

/** Enabled flag and text size shared by the legend and the axes. */
public abstract class ComponentBase {

	private boolean enabled = true;
	private float textSize = 10f;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		// Stored as given; the library clamps to 6-24 dp.
		this.textSize = textSize;
	}
}
