/*
 * Bean for one sync row: five String fields with a getter and a setter each. The no-argument
 * constructor leaves every field null until it is set.
 */
package com.lorralix.mobsalescp.offline;

/**
 * One row of the offline sync table TBL_TABLE_SYNC; every value is kept as a string.
 */
public class SyncClass {

	/**
	 * The row id and the amount are strings as well, so any numeric use needs a parse by whoever
	 * reads them.
	 */
	private String rowId, customerCode, customerName, salesAmount, syncStatus;

	public SyncClass() {

	}

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getSalesAmount() {
		return salesAmount;
	}

	public void setSalesAmount(String salesAmount) {
		this.salesAmount = salesAmount;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}
}
