/*
 * A plain holder for one chart row, with no checks or conversion in any accessor. A null or
 * non-numeric value reaches the screens unchanged, and they parse it themselves.
 */
package com.lorralix.mobsalescp;

/**
 * One chart value row. All values are strings; the screens parse the amounts with Float.valueOf
 * or Double.valueOf. month holds codes APR..MAR, with DECM for December.
 */
public class ChartDataClass {

	private String rowId, chartType, month, amount, targetAmount, productName, productQty;

	public ChartDataClass() {

	}

	/**
	 * Fills only the month and the two amounts. Chart type, product name, product quantity and
	 * rowId stay null until their setters run.
	 */
	public ChartDataClass(String month, String amount, String targetAmount) {
		this.month = month;
		this.amount = amount;
		this.targetAmount = targetAmount;
	}

	/**
	 * rowId has a setter but no getter in this class, so a value stored here cannot be read back
	 * through this type.
	 */
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTargetAmount() {
		return targetAmount;
	}

	public void setTargetAmount(String targetAmount) {
		this.targetAmount = targetAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductQty() {
		return productQty;
	}

	public void setProductQty(String productQty) {
		this.productQty = productQty;
	}
}
