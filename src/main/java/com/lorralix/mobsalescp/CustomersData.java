package com.lorralix.mobsalescp;

import java.util.ArrayList;

/**
 * Customers of the logged-in salesperson as two parallel lists: the id and the text
 * "NAME (CODE)".
 */
public class CustomersData {

	/**
	 * Entry i of customers_id belongs to entry i of customers_name, so both lists are always
	 * filled and cleared together.
	 */
	static public ArrayList<String> customers_id;
	static public ArrayList<String> customers_name;

	/**
	 * Must run at login, before the lists are filled or read.
	 */
	public static void init(){
		customers_id = new ArrayList<String>();
		customers_name = new ArrayList<String>();
	}

	/**
	 * Empties both lists. Calling this before init throws a NullPointerException.
	 */
	public static void logout(){
		customers_id.clear();
		customers_name.clear();
	}
}
