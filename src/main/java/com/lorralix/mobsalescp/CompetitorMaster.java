/*
 * Shared static lists for the competitor screen. init creates them and seeds item_type with a
 * placeholder and two product types. logout empties only the competitor lists and keeps item_type.
 */
package com.lorralix.mobsalescp;

import java.util.ArrayList;

public class CompetitorMaster {

	static public ArrayList<String> competitor_id;
	static public ArrayList<String> competitor_name;
	static public ArrayList<String> item_type;
	
	public CompetitorMaster() {

	}
	
	public static void init(){
		competitor_name = new ArrayList<String>();
		competitor_id = new ArrayList<String>();		
		item_type = new ArrayList<String>();	
		item_type.add("Select Product Type");
		item_type.add("OLD PRODUCT");
		item_type.add("NEW PRODUCT");
	}
	public static void logout(){
		competitor_name.clear();
		competitor_id.clear();
	}
}
