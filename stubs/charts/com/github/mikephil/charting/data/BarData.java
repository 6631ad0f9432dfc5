// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

	private float groupSpace = 80f;

	public BarData() {
		super();
	}

	public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
		super(xVals, dataSets);
	}

	public BarData(List<String> xVals, IBarDataSet dataSet) {
		super(xVals, new ArrayList<IBarDataSet>(Arrays.asList(dataSet)));
	}

	public BarData(String[] xVals, IBarDataSet dataSet) {
		this(new ArrayList<String>(Arrays.asList(xVals)), dataSet);
	}

	public float getGroupSpace() {
		// The library returns 0 with fewer than two data sets.
		return groupSpace;
	}

	public void setGroupSpace(float groupSpace) {
		this.groupSpace = groupSpace;
	}
}
