package com.lorralix.mobsalescp;

/**
 * A customer number, name and amount row, used for both the overdue and the sales table. The
 * amount is a string that the screens parse with Double.valueOf.
 */
public class CustomerOverDue {

	private String customerNo, customerName, amount;

	public CustomerOverDue() {

	}

	/**
	 * The amount must be number text for Double.valueOf. The no-argument constructor leaves all
	 * three fields null, and parsing a null amount throws.
	 */
	public CustomerOverDue(String customerNo, String customerName, String amount) {
		this.customerNo = customerNo;
		this.customerName = customerName;
		this.amount = amount;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
