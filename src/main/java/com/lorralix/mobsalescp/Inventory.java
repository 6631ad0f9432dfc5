package com.lorralix.mobsalescp;

/**
 * Two kinds of rows share this class:
 * a customer's inventory line for the DTR screen (public fields, set by the 7-argument
 * constructor), and a depot's stock aging row (no-argument constructor, getters and setters).
 * All values are strings.
 */
public class Inventory {

	// Customer inventory line (DTR)
	public String item_id, item_name, invoiced_qty, inventory, liquidation, inv_liq_date;

	// Depot stock aging row
	private String rowId, depoCode, depoName, productName, productDescription, uom, totalStock,
			nearExpiry, m0_1, m1_2, m2_4, m4_6, m6_12, m12_18, m18, expiredStock;

	/**
	 * For depot aging rows. Every field stays null until set, including the public customer
	 * inventory fields.
	 */
	public Inventory() {

	}

	/**
	 * The rate is passed by the parser but no screen shows it, so it is not kept.
	 */
	public Inventory(String id, String name, String qty, String rate, String inv, String liq, String asOnDate) {
		item_id = id;
		item_name = name;
		invoiced_qty = qty;
		inventory = inv;
		liquidation = liq;
		inv_liq_date = asOnDate;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getDepoCode() {
		return depoCode;
	}

	public void setDepoCode(String depoCode) {
		this.depoCode = depoCode;
	}

	public String getDepoName() {
		return depoName;
	}

	public void setDepoName(String depoName) {
		this.depoName = depoName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getTotalStock() {
		return totalStock;
	}

	public void setTotalStock(String totalStock) {
		this.totalStock = totalStock;
	}

	/**
	 * Shown under the heading "Near Expiry (6 m)" in the depot table.
	 */
	public String getNearExpiry() {
		return nearExpiry;
	}

	public void setNearExpiry(String nearExpiry) {
		this.nearExpiry = nearExpiry;
	}

	/**
	 * m0_1 to m18 hold stock by months to expiry: 0-1, 1-2, 2-4, 4-6, 6-12, 12-18 and over 18, in
	 * the depot table's column order.
	 */
	public String getM0_1() {
		return m0_1;
	}

	public void setM0_1(String m0_1) {
		this.m0_1 = m0_1;
	}

	public String getM1_2() {
		return m1_2;
	}

	public void setM1_2(String m1_2) {
		this.m1_2 = m1_2;
	}

	public String getM2_4() {
		return m2_4;
	}

	public void setM2_4(String m2_4) {
		this.m2_4 = m2_4;
	}

	public String getM4_6() {
		return m4_6;
	}

	public void setM4_6(String m4_6) {
		this.m4_6 = m4_6;
	}

	public String getM6_12() {
		return m6_12;
	}

	public void setM6_12(String m6_12) {
		this.m6_12 = m6_12;
	}

	public String getM12_18() {
		return m12_18;
	}

	public void setM12_18(String m12_18) {
		this.m12_18 = m12_18;
	}

	public String getM18() {
		return m18;
	}

	public void setM18(String m18) {
		this.m18 = m18;
	}

	/**
	 * Expired stock is its own column, after the over-18-months bucket.
	 */
	public String getExpiredStock() {
		return expiredStock;
	}

	public void setExpiredStock(String expiredStock) {
		this.expiredStock = expiredStock;
	}
}
