/*
 * Plain holder for one order record: seven String fields with getters and setters, and a labelled
 * toString. Field names match column constants in DataBaseClass (ROW_ID, SALES_PERSON_NO,
 * CUSTOMER_ID, ORDER_TYPE_ID, STATUS, LINE_STRING, ROW_STATUS). No value is checked, so any field
 * may be null.
 */
package com.lorralix.mobsalescp.offline;

public class BookOrderData {
	
	/**
	 * Fields have package access, so classes in this package can set them directly without going
	 * through the setters.
	 */
	String rowId;
	String salesPersonNo;
	String customerId;
	String orderTypeId;
	String status;
	String lineString;
	String rowStatus;
	
	
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getSalesPersonNo() {
		return salesPersonNo;
	}
	public void setSalesPersonNo(String salesPersonNo) {
		this.salesPersonNo = salesPersonNo;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getOrderTypeId() {
		return orderTypeId;
	}
	public void setOrderTypeId(String orderTypeId) {
		this.orderTypeId = orderTypeId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	public String getLineString() {
		return lineString;
	}
	public void setLineString(String lineString) {
		this.lineString = lineString;
	}
	
	
	public String getRowStatus() {
		return rowStatus;
	}
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}
	/**
	 * Joins every field with its label and spaces only. A null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "[ Row Id : " + rowId + " Sales Person Number : " + salesPersonNo 
				+ " Customer Id : " + customerId + " Order Type Id : " + orderTypeId 
				+ " Status : " + status + " Line String : " + lineString 
				+ " Row Status : " + rowStatus + "]";
	}	

}
