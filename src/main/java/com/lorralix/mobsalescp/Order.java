/*
 * Plain holder for one order's number, date, status and total, all kept as strings.
 */
package com.lorralix.mobsalescp;

import java.util.ArrayList;

public class Order {
	public String order_no;
	public String order_date;
	public String order_status;
	public String order_total;
	/**
	 * The constructor does not set this, so it stays null until assigned.
	 */
	public ArrayList<Product> order_products;
	public Order(String order_no,String order_date,String order_status,String order_total)
	{
		this.order_no=order_no;
		this.order_date=order_date;
		this.order_status=order_status;
		this.order_total=order_total;
	}
}
