/*
 * Bean for one territory sales line. Seventeen String fields and three Double fields are each set
 * through their own setter, and most of them are read back through a getter. The values are stored
 * exactly as passed, with no parsing, checking or conversion.
 */
package com.lorralix.mobsalescp;

/**
 * One row of the territory sales dump that is exported to Excel. Quantities and prices are
 * numbers; everything else is kept as the server sent it.
 */
public class TerritorySales {

	/**
	 * Dates and months are plain strings, so they keep whatever text format the caller used.
	 * Nothing here compares or parses them.
	 */
	private String customerTrxId, glDate, arInvoiceNo, arInvoceDate, dueDate, trxMonth, trxType,
			productCode, productName, productCategory, uomCode, customerNumber, customerName,
			territory, region, zone, orderType;
	/**
	 * Boxed Doubles stay null until set, and unboxing an unset one into a double throws
	 * NullPointerException.
	 */
	private Double invoicedQty, nrvPrice, unitSellingPrice;

	/**
	 * Every field starts as null. A row is filled one field at a time through the setters.
	 */
	public TerritorySales() {

	}

	public void setCustomerTrxId(String customerTrxId) {
		this.customerTrxId = customerTrxId;
	}

	public void setGlDate(String glDate) {
		this.glDate = glDate;
	}

	public String getArInvoiceNo() {
		return arInvoiceNo;
	}

	public void setArInvoiceNo(String arInvoiceNo) {
		this.arInvoiceNo = arInvoiceNo;
	}

	public String getArInvoceDate() {
		return arInvoceDate;
	}

	public void setArInvoceDate(String arInvoceDate) {
		this.arInvoceDate = arInvoceDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getTrxMonth() {
		return trxMonth;
	}

	public void setTrxMonth(String trxMonth) {
		this.trxMonth = trxMonth;
	}

	public String getTrxType() {
		return trxType;
	}

	public void setTrxType(String trxType) {
		this.trxType = trxType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	public String getUomCode() {
		return uomCode;
	}

	public void setUomCode(String uomCode) {
		this.uomCode = uomCode;
	}

	/**
	 * Returns null if setInvoicedQty was never called or was given null.
	 */
	public Double getInvoicedQty() {
		return invoicedQty;
	}

	public void setInvoicedQty(Double invoicedQty) {
		this.invoicedQty = invoicedQty;
	}

	/**
	 * Null until setNrvPrice has stored a value.
	 */
	public Double getNrvPrice() {
		return nrvPrice;
	}

	public void setNrvPrice(Double nrvPrice) {
		this.nrvPrice = nrvPrice;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getTerritory() {
		return territory;
	}

	public void setTerritory(String territory) {
		this.territory = territory;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Like the other two numeric getters, this can return null, so callers that do arithmetic must
	 * check it first.
	 */
	public Double getUnitSellingPrice() {
		return unitSellingPrice;
	}

	public void setUnitSellingPrice(Double unitSellingPrice) {
		this.unitSellingPrice = unitSellingPrice;
	}
}
