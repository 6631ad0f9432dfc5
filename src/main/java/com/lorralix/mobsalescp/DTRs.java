/*
 * Holds one daily report as public string fields plus an item list. The constructor takes
 * collection before date, unlike the field order, and starts item_list empty for callers to fill
 * with DTRItemMaster rows.
 */
package com.lorralix.mobsalescp;

import java.util.ArrayList;

public class DTRs {

	public String id, cust_name, sales,  date, collection, farmer_meeting, product_demos, campaign, crop1, crop2, crop3;
	public ArrayList<DTRItemMaster> item_list;
	
	public DTRs(String i, String name,String s, String coll, String d, String fm, String pd, String camp, String c1, String c2, String c3) 
	{
		id = i;
		cust_name = name;
		sales = s;
		collection = coll;
		date = d;
		farmer_meeting = fm;
		product_demos = pd;
		campaign = camp;
		crop1 = c1; 
		crop2 = c2; 
		crop3 = c3; 
		item_list = new ArrayList<DTRItemMaster>();		
	}
}
