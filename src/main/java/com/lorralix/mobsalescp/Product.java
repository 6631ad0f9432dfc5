/*
 * Holds one product line as strings; the constructor sets code, rate, quantity and amount, leaving
 * detail and unit null.
 */
package com.lorralix.mobsalescp;

public class Product {

	public String products_code;
	public String products_detail;
	public String products_rate;
	public String products_qty;
	public String products_uom;
	public String products_amt;
	
	public Product(String code,String rate,String qty,String amt) {

		this.products_code = code;
		this.products_rate = rate;
		this.products_amt = amt;
		this.products_qty = qty;
	}
}
