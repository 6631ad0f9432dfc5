// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

	private boolean drawGridLines = true;
	private float axisMinValue;
	private boolean startAtZero = true;

	public boolean isDrawGridLines() {
		return drawGridLines;
	}

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public float getAxisMinValue() {
		return axisMinValue;
	}

	public void setAxisMinValue(float axisMinValue) {
		this.axisMinValue = axisMinValue;
	}

	public boolean isStartAtZero() {
		return startAtZero;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}
}
