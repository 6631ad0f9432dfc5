/*
 * One cart row made of five public strings in argument order; only the id and quantity are sent
 * when an order is booked.
 */
package com.lorralix.mobsalescp;

public class CartMaster {

	public String item_id;
	public String item_name;
	public String item_cat;
	public String item_qty;
	public String item_amnt;
	
	public CartMaster(String iid, String iname, String icat, String iqty,
			String iamnt) {
		this.item_id = iid;
		this.item_name = iname;
		this.item_cat = icat;
		this.item_qty = iqty;
		this.item_amnt = iamnt;
	}
}
