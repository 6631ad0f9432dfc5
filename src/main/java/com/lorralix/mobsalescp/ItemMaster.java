/*
 * Holds one item's id, name, on-hand quantity, category and price as public Strings.
 */
package com.lorralix.mobsalescp;

public class ItemMaster {

	public String item_id;
	public String item_name;
	public String item_onhand;
	public String item_cat;
	public String item_price;
	
	/**
	 * cat and price land in item_cat and item_price, unparsed.
	 */
	public ItemMaster(String item_id, String item_name, String item_onhand, String cat, String price){
		
		this.item_id = item_id;
		this.item_name = item_name;
		this.item_onhand = item_onhand;
		this.item_cat = cat;
		this.item_price = price;
		
	}
	
}
