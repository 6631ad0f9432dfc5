/*
 * Holds one report item as public strings, assigned by the constructor in parameter order; list
 * adapters read and overwrite them directly.
 */
package com.lorralix.mobsalescp;

public class DTRItemMaster {
	
	public String item_id, item_name, item_iq, item_liq, item_inv, item_today_inv, inv_liq_date; 
	
	public DTRItemMaster(String id, String name,String iq,String liq, String inv, String today_inv, String date)
	{
		item_id = id;
		item_name = name;
		item_iq = iq;
		item_liq = liq;
		item_inv = inv;
		item_today_inv = today_inv;
		inv_liq_date = date;
	}
	
}
