/*
 * Plain data holder for one customer ageing row. Every field is a String except the five cPeriod
 * fields, which are Double. Each getter and setter pair reads or writes its field with no checks
 * or conversion, and every field is null until set.
 */
package com.lorralix.mobsalescp;

public class CustomerAging {
	
	
	/**
	 * Amount fields are kept as text, so any sum or comparison must parse them first, and an empty
	 * or non-numeric value fails there, not here.
	 */
	String rowId;
	String customerCode;
	String customerName;
	String totalCol;
	String outstanding;
	String current;
	String receivables;
	String period_1_7;
	String period_1_15;
	String period_16_30;
	String period_31_60;
	String period_61_90;
	String period_91_180;
	String period_181;
	String gstInvoiceNo;
	String arInvoiceNo;
	String arInvoiceDate;
	String dueDate;
	String zone;
	String region;
	String territory;
	String target;
	String sales;
	String achievement;
	String noOfInvoiceDays;
	/**
	 * Boxed Double, so a value can be null. Unboxing an unset field, as in double d =
	 * getcPeriod1(), throws a NullPointerException.
	 */
	Double cPeriod1;
	Double cPeriod2;
	Double cPeriod3;
	Double cPeriod4;
	Double cPeriod5;
	
	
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
	public String getTotalCol() {
		return totalCol;
	}
	public void setTotalCol(String totalCol) {
		this.totalCol = totalCol;
	}
	public String getOutstanding() {
		return outstanding;
	}
	public void setOutstanding(String outstanding) {
		this.outstanding = outstanding;
	}
	public String getCurrent() {
		return current;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public String getReceivables() {
		return receivables;
	}
	public void setReceivables(String receivables) {
		this.receivables = receivables;
	}
	public String getPeriod_1_7() {
		return period_1_7;
	}
	public void setPeriod_1_7(String period_1_7) {
		this.period_1_7 = period_1_7;
	}
	public String getPeriod_1_15() {
		return period_1_15;
	}
	public void setPeriod_1_15(String period_1_15) {
		this.period_1_15 = period_1_15;
	}
	public String getPeriod_16_30() {
		return period_16_30;
	}
	public void setPeriod_16_30(String period_16_30) {
		this.period_16_30 = period_16_30;
	}
	public String getPeriod_31_60() {
		return period_31_60;
	}
	public void setPeriod_31_60(String period_31_60) {
		this.period_31_60 = period_31_60;
	}
	public String getPeriod_61_90() {
		return period_61_90;
	}
	public void setPeriod_61_90(String period_61_90) {
		this.period_61_90 = period_61_90;
	}
	public String getPeriod_91_180() {
		return period_91_180;
	}
	public void setPeriod_91_180(String period_91_180) {
		this.period_91_180 = period_91_180;
	}
	public String getPeriod_181() {
		return period_181;
	}
	public void setPeriod_181(String period_181) {
		this.period_181 = period_181;
	}
	public String getGstInvoiceNo() {
		return gstInvoiceNo;
	}
	public void setGstInvoiceNo(String gstInvoiceNo) {
		this.gstInvoiceNo = gstInvoiceNo;
	}
	public String getArInvoiceNo() {
		return arInvoiceNo;
	}
	public void setArInvoiceNo(String arInvoiceNo) {
		this.arInvoiceNo = arInvoiceNo;
	}
	public String getArInvoiceDate() {
		return arInvoiceDate;
	}
	public void setArInvoiceDate(String arInvoiceDate) {
		this.arInvoiceDate = arInvoiceDate;
	}
	public String getDueDate() {
		return dueDate;
	}
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getTerritory() {
		return territory;
	}
	public void setTerritory(String territory) {
		this.territory = territory;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getAchievement() {
		return achievement;
	}
	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}
	public String getNoOfInvoiceDays() {
		return noOfInvoiceDays;
	}
	public void setNoOfInvoiceDays(String noOfInvoiceDays) {
		this.noOfInvoiceDays = noOfInvoiceDays;
	}
	/**
	 * Returns the stored object itself, which is null until setcPeriod1 is called.
	 */
	public Double getcPeriod1() {
		return cPeriod1;
	}
	public void setcPeriod1(Double cPeriod1) {
		this.cPeriod1 = cPeriod1;
	}
	public Double getcPeriod2() {
		return cPeriod2;
	}
	public void setcPeriod2(Double cPeriod2) {
		this.cPeriod2 = cPeriod2;
	}
	public Double getcPeriod3() {
		return cPeriod3;
	}
	public void setcPeriod3(Double cPeriod3) {
		this.cPeriod3 = cPeriod3;
	}
	public Double getcPeriod4() {
		return cPeriod4;
	}
	public void setcPeriod4(Double cPeriod4) {
		this.cPeriod4 = cPeriod4;
	}
	public Double getcPeriod5() {
		return cPeriod5;
	}
	public void setcPeriod5(Double cPeriod5) {
		this.cPeriod5 = cPeriod5;
	}
	
	
	
}
