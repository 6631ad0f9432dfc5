// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a chart reads from any data set. */
public interface IDataSet {

	List<? extends Entry> getEntries();

	String getLabel();

	List<Integer> getColors();

	/** Colour of the entry at this position (colours repeat when fewer than entries). */
	int getColor(int index);
}
