/*
 * Holds one receipt's number, date and amount as public strings set through the constructor.
 */
package com.lorralix.mobsalescp;

public class Receipt {
	public String receipt_no;
	public String receipt_date;
	public String receipt_amt;

	public Receipt(String receipt_no, String receipt_date, String receipt_amt) {
		this.receipt_no = receipt_no;
		this.receipt_date = receipt_date;
		this.receipt_amt = receipt_amt;
	}
}
