/*
 * A plain holder of five public strings, set once by the constructor in argument order, with no
 * checks.
 */
package com.lorralix.mobsalescp;

public class CForms {
	public String po_no,ord_no,trx_no,inv_date,inv_amt;

	public CForms(String no, String ono, String tno, String date, String amt) {
		this.po_no = no;
		this.ord_no = ono;
		this.trx_no = tno;
		this.inv_date = date;
		this.inv_amt = amt;

	}

}
