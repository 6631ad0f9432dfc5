// Stands in for the chart library MPAndroidChart (com.github.mikephil.charting, 2.2.x API); this is not the real library.
// Only the members the app calls, plus getters so a run or a test can read back what a screen charted.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Entries, label, colours and value text settings shared by every data set. */
public abstract class DataSet<E extends Entry> implements IDataSet {

	private final List<E> entries;
	private final String label;
	private final List<Integer> colors = new ArrayList<Integer>();
	private ValueFormatter valueFormatter;
	private float valueTextSize = 10f;
	private int valueTextColor = Color.BLACK;

	public DataSet(List<E> entries, String label) {
		// A null list stays null here; the library substitutes an empty one.
		this.entries = entries;
		this.label = label;
		// The library's default colour is rgb(140, 234, 255).
		colors.add(Color.rgb(140, 180, 230));
	}

	public List<E> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public List<Integer> getColors() {
		return colors;
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public void setColor(int color) {
		colors.clear();
		colors.add(color);
	}

	public void setColors(int[] colors) {
		this.colors.clear();
		for (int c : colors)
			this.colors.add(c);
	}

	/** Colours given as colour resource ids. */
	public void setColors(int[] colorIds, Context context) {
		colors.clear();
		for (int id : colorIds)
			colors.add(context.getResources().getColor(id));
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueFormatter(ValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}
}
