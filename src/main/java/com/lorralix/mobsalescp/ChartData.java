/*
 * Holds bar and pie chart data in static fields shared across the app. initdata must run before
 * fillDataBar, because fillDataBar appends to the lists that initdata creates. fillDataBar builds
 * twelve fixed bar values with the labels "01" to "12" and wraps them, with their colours, in
 * bdata.
 */
package com.lorralix.mobsalescp;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class ChartData {

	public static ArrayList<BarEntry> bEntries ;
	public static ArrayList<Entry> pEntries;
	public static ArrayList<String> blabels ;
	public static ArrayList<String> plabels ;
	public static BarDataSet bdataset;
	public static PieDataSet pdataset;
	public static BarData bdata;
	public static PieData pdata;
	public ChartData() {
		
	}
	/**
	 * Replaces all four lists with new empty ones, so calling it again drops any earlier entries.
	 * pdataset is built over pEntries, which is still empty at that point.
	 */
	public static void initdata(){
		bEntries = new ArrayList<BarEntry>();
		pEntries = new ArrayList<Entry>();
		blabels = new ArrayList<String>();
		plabels = new ArrayList<String>();
		pdataset = new PieDataSet(pEntries, "Sales of The Month");
	}

	/**
	 * Appends rather than replaces, so a second call without initdata leaves 24 entries and 24
	 * labels.
	 */
	public static void fillDataBar(){
		// The second argument is the bar's x index, 0 to 11, which matches its position in
		// blabels.
		bEntries.add(new BarEntry(4f,0));
		bEntries.add(new BarEntry(8f,1));
		bEntries.add(new BarEntry(6f,2));
		bEntries.add(new BarEntry(12f,3));
		bEntries.add(new BarEntry(18f,4));
		bEntries.add(new BarEntry(9f,5));
		bEntries.add(new BarEntry(4f,6));
		bEntries.add(new BarEntry(8f,7));
		bEntries.add(new BarEntry(6f,8));
		bEntries.add(new BarEntry(12f,9));
		bEntries.add(new BarEntry(18f,10));
		bEntries.add(new BarEntry(9f,11));
		
		 bdataset = new BarDataSet(bEntries, "Sales of The Month");
		
		blabels.add("01");
		blabels.add("02");
		blabels.add("03");
		blabels.add("04");
		blabels.add("05");
		blabels.add("06");
		blabels.add("07");
		blabels.add("08");
		blabels.add("09");
		blabels.add("10");
		blabels.add("11");
		blabels.add("12");
		
		// Labels pair with entries by index, so blabels.get(3), "04", names the bar with value 12.
		bdata = new BarData(blabels, bdataset);
		bdataset.setColors(ColorTemplate.COLORFUL_COLORS);
	}
}
