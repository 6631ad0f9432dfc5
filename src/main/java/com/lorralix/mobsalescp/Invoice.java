package com.lorralix.mobsalescp;

import java.util.ArrayList;

/**
 * Holds an invoice's header fields as strings; invoice_products is not set by the constructor and
 * stays null until assigned.
 */
public class Invoice {
	public String invoice_no;
	public String invoice_type;
	public String invoice_date;
	public String invoice_due_date;
	public String invoice_amt;
	public String invoice_due_amt;
	/**
	 * Null until a caller assigns a list, so code that iterates it must check for null first.
	 */
	public ArrayList<Product> invoice_products;
	/**
	 * Amounts and dates stay as given; nothing is parsed or checked here.
	 */
	public Invoice(String invoice_no,String invoice_type,String invoice_date,String invoice_due_date,String invoice_amt,String invoice_due_amt)
	{
		this.invoice_no=invoice_no;
		this.invoice_type=invoice_type;
		this.invoice_date=invoice_date;
		this.invoice_due_date=invoice_due_date;
		this.invoice_amt=invoice_amt;
		this.invoice_due_amt=invoice_due_amt;
	}
}
