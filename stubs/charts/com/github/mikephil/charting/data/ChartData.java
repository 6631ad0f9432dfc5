// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** X labels and data sets given to a chart. */
public abstract class ChartData<T extends IDataSet> {

	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData() {
		this(new ArrayList<String>(), new ArrayList<T>());
	}

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public void addDataSet(T dataSet) {
		dataSets.add(dataSet);
	}

	/** Number of x positions: the x labels, or more when an entry's x index lies beyond them. */
	public int getXValCount() {
		// The library counts only the x labels.
		int n = xVals.size();
		for (T set : dataSets)
			for (Entry e : set.getEntries())
				n = Math.max(n, e.getXIndex() + 1);
		return n;
	}

	/** Largest value of all entries, at least 0. */
	public float getYMax() {
		// The library's maximum can be negative.
		float max = 0f;
		for (T set : dataSets)
			for (Entry e : set.getEntries())
				max = Math.max(max, e.getVal());
		return max;
	}
}
