/*
 * Holds the logged-in salesperson's session data in public static fields that any class can read,
 * and separately serves as a holder for one route record. login must run first because it
 * allocates every list the other static methods read or fill; before it, those lists are null.
 * dummychart, dummyDashboard and dummyDTR load fixed sample values into the chart and DTR lists.
 * logout blanks the session strings and empties the lists while keeping them allocated. The
 * instance fields and their accessors do not touch the static state.
 */
package com.lorralix.mobsalescp;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class Salesperson {

	/**
	 * The only session string with a preset value; logout leaves it unchanged.
	 */
	public static String salesperson_orgid = "5538";
	/**
	 * These strings stay null until assigned; logout sets each of them, from here down to
	 * salesperson_ftm, to an empty string rather than null.
	 */
	public static String salesperson_region;
	public static String salesperson_num;
	public static String salesperson_od;
	public static String salesperson_os;
	public static String salesperson_dftm;
	public static String salesperson_ytd;
	public static String salesperson_ftm;
	/**
	 * Every list is null until login allocates it.
	 */
	public static ArrayList<String> salesperson_warehouseid;
	public static ArrayList<String> salesperson_id;
	public static ArrayList<TKLOGS> logs;
	public static ArrayList<ItemMaster> items;
	public static ArrayList<OrderTypes> order_types;
	public static ArrayList<DTRs> dtrs;
	/**
	 * dummychart fills each bar list so that the entry with x index k sits beside the label at
	 * position k in the matching label list.
	 */
	public static ArrayList<BarEntry> sales_bar;
	public static ArrayList<BarEntry> coll_bar;
	public static ArrayList<BarEntry> dashboard_bar_b;
	public static ArrayList<BarEntry> dashboard_bar_a;
	public static ArrayList<Entry> sales_pie;
	public static ArrayList<Entry> coll_pie;
	public static ArrayList<String> sales_lable;
	public static ArrayList<String> coll_lable;
	public static ArrayList<String> dashboard_lable;
	/**
	 * logout does not touch the name, the check-in and check-out values, or imei1 and imei2, so
	 * they keep their values until reassigned.
	 */
	public static String salesperson_name;
	public static String daycheckin;
	public static String daycheckout;
	public static String imei1;
	public static String imei2;
	
	
	/**
	 * Replaces every list with a new empty one, so a second call drops earlier contents, and a
	 * reference kept to an old list no longer sees later changes.
	 */
	public static void login(){
		salesperson_warehouseid = new ArrayList<String>();
		salesperson_id = new ArrayList<String>();
		logs = new ArrayList<TKLOGS>();
		items = new ArrayList<ItemMaster>();
		order_types = new ArrayList<OrderTypes>();
		dtrs = new ArrayList<DTRs>();
		sales_bar = new ArrayList<BarEntry>();
		coll_bar = new ArrayList<BarEntry>();
		dashboard_bar_b = new ArrayList<BarEntry>();
		dashboard_bar_a = new ArrayList<BarEntry>();
		sales_pie = new ArrayList<Entry>();
		coll_pie = new ArrayList<Entry>();
		sales_lable = new ArrayList<String>();
		coll_lable = new ArrayList<String>();
		dashboard_lable = new ArrayList<String>();
	}
	
	/**
	 * Clears the two bar lists and the two label lists first, so repeated calls leave exactly 30
	 * entries in each instead of piling them up; the pie lists are left as they are. It needs
	 * login to have run, or the clear calls hit null.
	 */
	public static void dummychart(){
		System.out.println("dummychart method call");
		sales_bar.clear();
		sales_lable.clear();
		coll_bar.clear();
		coll_lable.clear();
		
		
		// The value comes first and the x index second; indexes run from 0 to 29 with no gaps,
		// matching the 30 labels added below.
		sales_bar.add(new BarEntry(4f,0));
		sales_bar.add(new BarEntry(8f,1));
		sales_bar.add(new BarEntry(6f,2));
		sales_bar.add(new BarEntry(12f,3));
		sales_bar.add(new BarEntry(18f,4));
		sales_bar.add(new BarEntry(9f,5));
		sales_bar.add(new BarEntry(4f,6));
		sales_bar.add(new BarEntry(8f,7));
		sales_bar.add(new BarEntry(6f,8));
		sales_bar.add(new BarEntry(12f,9));
		sales_bar.add(new BarEntry(18f,10));
		sales_bar.add(new BarEntry(9f,11));
		sales_bar.add(new BarEntry(4f,12));
		sales_bar.add(new BarEntry(8f,13));
		sales_bar.add(new BarEntry(6f,14));
		sales_bar.add(new BarEntry(12f,15));
		sales_bar.add(new BarEntry(18f,16));
		sales_bar.add(new BarEntry(9f,17));
		sales_bar.add(new BarEntry(6f,18));
		sales_bar.add(new BarEntry(12f,19));
		sales_bar.add(new BarEntry(18f,20));
		sales_bar.add(new BarEntry(9f,21));
		sales_bar.add(new BarEntry(6f,22));
		sales_bar.add(new BarEntry(12f,23));
		sales_bar.add(new BarEntry(18f,24));
		sales_bar.add(new BarEntry(9f,25));
		sales_bar.add(new BarEntry(4f,26));
		sales_bar.add(new BarEntry(8f,27));
		sales_bar.add(new BarEntry(4f,28));
		sales_bar.add(new BarEntry(8f,29));
		
		
		// The label at position k is the two-digit string for k+1, so x index 0 shows "01" and
		// index 29 shows "30".
		sales_lable.add("01");
		sales_lable.add("02");
		sales_lable.add("03");
		sales_lable.add("04");
		sales_lable.add("05");
		sales_lable.add("06");
		sales_lable.add("07");
		sales_lable.add("08");
		sales_lable.add("09");
		sales_lable.add("10");
		sales_lable.add("11");
		sales_lable.add("12");
		sales_lable.add("13");
		sales_lable.add("14");
		sales_lable.add("15");
		sales_lable.add("16");
		sales_lable.add("17");
		sales_lable.add("18");
		sales_lable.add("19");
		sales_lable.add("20");
		sales_lable.add("21");
		sales_lable.add("22");
		sales_lable.add("23");
		sales_lable.add("24");
		sales_lable.add("25");
		sales_lable.add("26");
		sales_lable.add("27");
		sales_lable.add("28");
		sales_lable.add("29");
		sales_lable.add("30");
		
		
		// Same 30 values and indexes as sales_bar, entry for entry.
		coll_bar.add(new BarEntry(4f,0));
		coll_bar.add(new BarEntry(8f,1));
		coll_bar.add(new BarEntry(6f,2));
		coll_bar.add(new BarEntry(12f,3));
		coll_bar.add(new BarEntry(18f,4));
		coll_bar.add(new BarEntry(9f,5));
		coll_bar.add(new BarEntry(4f,6));
		coll_bar.add(new BarEntry(8f,7));
		coll_bar.add(new BarEntry(6f,8));
		coll_bar.add(new BarEntry(12f,9));
		coll_bar.add(new BarEntry(18f,10));
		coll_bar.add(new BarEntry(9f,11));
		coll_bar.add(new BarEntry(4f,12));
		coll_bar.add(new BarEntry(8f,13));
		coll_bar.add(new BarEntry(6f,14));
		coll_bar.add(new BarEntry(12f,15));
		coll_bar.add(new BarEntry(18f,16));
		coll_bar.add(new BarEntry(9f,17));
		coll_bar.add(new BarEntry(6f,18));
		coll_bar.add(new BarEntry(12f,19));
		coll_bar.add(new BarEntry(18f,20));
		coll_bar.add(new BarEntry(9f,21));
		coll_bar.add(new BarEntry(6f,22));
		coll_bar.add(new BarEntry(12f,23));
		coll_bar.add(new BarEntry(18f,24));
		coll_bar.add(new BarEntry(9f,25));
		coll_bar.add(new BarEntry(4f,26));
		coll_bar.add(new BarEntry(8f,27));
		coll_bar.add(new BarEntry(4f,28));
		coll_bar.add(new BarEntry(8f,29));
		
		coll_lable.add("01");
		coll_lable.add("02");
		coll_lable.add("03");
		coll_lable.add("04");
		coll_lable.add("05");
		coll_lable.add("06");
		coll_lable.add("07");
		coll_lable.add("08");
		coll_lable.add("09");
		coll_lable.add("10");
		coll_lable.add("11");
		coll_lable.add("12");
		coll_lable.add("13");
		coll_lable.add("14");
		coll_lable.add("15");
		coll_lable.add("16");
		coll_lable.add("17");
		coll_lable.add("18");
		coll_lable.add("19");
		coll_lable.add("20");
		coll_lable.add("21");
		coll_lable.add("22");
		coll_lable.add("23");
		coll_lable.add("24");
		coll_lable.add("25");
		coll_lable.add("26");
		coll_lable.add("27");
		coll_lable.add("28");
		coll_lable.add("29");
		coll_lable.add("30");
	}
	
	/**
	 * Clears and refills both dashboard bar lists and the labels with two points each. Index 0
	 * pairs with the first label and index 1 with the second, so 2,500,000 in dashboard_bar_b and
	 * 1,250,000 in dashboard_bar_a both sit at index 0 under "Year To Date".
	 */
	public static void dummyDashboard(){
		dashboard_bar_b.clear();
		dashboard_bar_a.clear();
		dashboard_lable.clear();
		dashboard_bar_b.add(new BarEntry(2500000,0));
		dashboard_bar_b.add(new BarEntry(200000,1));
		
		dashboard_bar_a.add(new BarEntry(1250000,0));
		dashboard_bar_a.add(new BarEntry(110000,1));
		
		dashboard_lable.add("Year To Date");
		dashboard_lable.add("For The Month");
		
	}
	
	/**
	 * The lists are emptied, not reallocated, so references held elsewhere see them empty; without
	 * a prior login the clear calls hit null.
	 */
	public static void logout(){
		salesperson_region = "";
		salesperson_num = "";
		salesperson_od = "";
		salesperson_os = "";
		salesperson_dftm = "";
		salesperson_ytd = "";
		salesperson_ftm = "";
		salesperson_warehouseid.clear();
		salesperson_id.clear();
		logs.clear();
		items.clear();
		order_types.clear();
		dtrs.clear();
		sales_bar.clear();
		sales_pie.clear();
		coll_bar.clear();
		coll_pie.clear();
		dashboard_bar_b.clear();
		dashboard_bar_a.clear();
		sales_lable.clear();
		coll_lable.clear();
		dashboard_lable.clear();
	}
	
	/**
	 * Unlike the chart methods it does not clear dtrs first, so each call appends six more
	 * entries, which differ only in their fifth argument. It needs login to have run.
	 */
	public static void dummyDTR(){
		dtrs.add(new DTRs("1","xyz pvt ltd","5000","2000","29-06-2016","Done","Given","Done","c1","c2","c3"));
		dtrs.add(new DTRs("1","xyz pvt ltd","5000","2000","28-06-2016","Done","Given","Done","c1","c2","c3"));
		dtrs.add(new DTRs("1","xyz pvt ltd","5000","2000","25-06-2016","Done","Given","Done","c1","c2","c3"));
		dtrs.add(new DTRs("1","xyz pvt ltd","5000","2000","24-06-2016","Done","Given","Done","c1","c2","c3"));
		dtrs.add(new DTRs("1","xyz pvt ltd","5000","2000","23-06-2016","Done","Given","Done","c1","c2","c3"));
		dtrs.add(new DTRs("1","xyz pvt ltd","5000","2000","21-06-2016","Done","Given","Done","c1","c2","c3"));
	}

	/**
	 * Per-object route fields, separate from the static session state; each getter returns what
	 * its setter last stored, with ints starting at 0 and strings at null.
	 */
	int headerId, lineId;
	String routeDate, routeDay, startLocation, endLocation, fromLocation,
			toLocation;

	public int getHeaderId() {
		return headerId;
	}

	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}

	public int getLineId() {
		return lineId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public String getRouteDate() {
		return routeDate;
	}

	public void setRouteDate(String routeDate) {
		this.routeDate = routeDate;
	}

	public String getRouteDay() {
		return routeDay;
	}

	public void setRouteDay(String routeDay) {
		this.routeDay = routeDay;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public String getFromLocation() {
		return fromLocation;
	}

	public void setFromLocation(String fromLocation) {
		this.fromLocation = fromLocation;
	}

	public String getToLocation() {
		return toLocation;
	}

	public void setToLocation(String toLocation) {
		this.toLocation = toLocation;
	}

}
