/*
 * Instances hold one visit's day, place and in and out times. The static fields hold the currently
 * selected customer's details and record lists, which are shared across screens. init must run
 * before release or any list use, because release calls clear on each list and would throw a
 * NullPointerException if a list was never created.
 */
package com.lorralix.mobsalescp;

import java.util.ArrayList;

public class Customer {
	
	
	String visitDay,placeName,inTime,outTime;
	
	public String getPlaceName() {
		return placeName;
	}


	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}


	public String getVisitDay() {
		return visitDay;
	}


	public void setVisitDay(String visitDay) {
		this.visitDay = visitDay;
	}


	public String getInTime() {
		return inTime;
	}


	public void setInTime(String inTime) {
		this.inTime = inTime;
	}


	public String getOutTime() {
		return outTime;
	}


	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}


	public Customer() {

	}
	
	public static void init(){
		logs = new ArrayList<TKLOGS>();
		cust_orders = new ArrayList<Order>();
		cust_invoices = new ArrayList<Invoice>();
		cust_receipts = new ArrayList<Receipt>();
		cust_c_forms = new ArrayList<CForms>();
		cust_inventory = new ArrayList<Inventory>();
		customerOverDueList = new ArrayList<CustomerOverDue>();
	}
	/**
	 * Empties the same list objects rather than replacing them, so anyone holding a reference sees
	 * them empty. It sets the strings to "" rather than null, and leaves daycheckin and
	 * daycheckout unchanged.
	 */
	public static void release(){
		logs.clear();
		cust_orders.clear();
		cust_invoices.clear();
		cust_receipts.clear();
		cust_c_forms.clear();
		cust_inventory.clear();
		customerOverDueList.clear();
		cust_id = "";
		cust_name = "";
		cust_address = "";
		cust_mob = "";
		cust_total_od = "";
		cust_total_os = "";
		cust_total_dftm = "";
		cust_overall_limit = "";
		customerNumber = "";
		nod = "";
	}
	public static String cust_id,cust_name,cust_address,cust_mob,
						cust_total_od,cust_total_os,cust_total_dftm,cust_overall_limit,customerNumber,nod;
	public static ArrayList<TKLOGS> logs ;
	/**
	 * Not reset by release, so these keep their values across a release.
	 */
	public static String daycheckin,daycheckout;
	public static ArrayList<Order> cust_orders;
	public static ArrayList<Invoice> cust_invoices;
	public static ArrayList<Receipt> cust_receipts;
	public static ArrayList<CForms> cust_c_forms;
	public static ArrayList<Inventory> cust_inventory;
	public static ArrayList<CustomerOverDue> customerOverDueList;

}
