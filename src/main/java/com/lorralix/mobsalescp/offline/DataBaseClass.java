/*
 * Collects the names the offline store is built from: a database name, a version number, column
 * keys (KEY_) and table names (TBL_). Callers use these constants instead of literal strings, so a
 * table and its columns are named in one place.
 */
package com.lorralix.mobsalescp.offline;

public class DataBaseClass {
	
	/**
	 * Unlike every other member, this is not final. It is therefore read at run time rather than
	 * inlined, and any code can reassign it.
	 */
	public static int DATABASE_VERSION=11;
	
	
	/**
	 * The other members are static final String constants. Java copies them into calling classes
	 * when those classes compile, so after a value changes, every caller must be recompiled to see
	 * it.
	 */
	public static final String DATABASE_NAME="D_MOBSALES_NEW_2";
	

	/**
	 * The string value is the actual name. The constant's name can differ from it, for example
	 * KEY_ID holds ROW_ID and KEY_COLUMN holds K_COLUMN.
	 */
	public static final String KEY_ID="ROW_ID";
	public static final String KEY_TABLE_NAME="TABLE_NAME";
	public static final String KEY_USER_NAME = "USER_NAME";
	public static final String KEY_PASSWORD = "PASSWORD";
	public static final String KEY_LOGIN_DATE = "LOGIN_DATE";
	public static final String KEY_COLUMN="K_COLUMN";
	public static final String KEY_SYNC_STATUS="SYNC_STATUS";
	
	/**
	 * SALES_PERSON_NO, CUSTOMER_ID, STATUS and the ORDER_TYPE_ID, LINE_STRING and ROW_STATUS keys
	 * below share their names with BookOrderData fields.
	 */
	public static final String KEY_SALES_PERSON_NO = "SALES_PERSON_NO";
	public static final String KEY_ORDER_NUMBER = "ORDER_NUMBER";
	public static final String KEY_ORDER_DATE = "ORDER_DATE";
	public static final String KEY_CREATE_DATE = "CREATE_DATE";
	public static final String KEY_STATUS = "STATUS";
	public static final String KEY_AMOUNT = "AMOUNT";
	public static final String KEY_CUSTOMER_ID = "CUSTOMER_ID";
	public static final String KEY_CUSTOMER_NAME = "CUSTOMER_NAME";
	public static final String KEY_DUE_DATE = "DUE_DATE";
	
	public static final String KEY_ITEM_ID = "ITEM_ID";
	public static final String KEY_ITEM_NAME = "ITEM_NAME";
	public static final String KEY_ORGANIZATION_CODE = "ORGANIZATION_CODE";
	public static final String KEY_ORDERED_QUANTITY = "ORDERED_QUANTITY";
	public static final String KEY_UNIT_SELLING_PRICE = "UNIT_SELLING_PRICE";
	
	/**
	 * LINE_STRING and ROW_STATUS are the keys for BookOrderData's lineString and rowStatus.
	 */
	public static final String KEY_LINE_STRING = "LINE_STRING";	
	public static final String KEY_ROW_STATUS = "ROW_STATUS";
	
	/**
	 * These range-named keys hold values with a P_ prefix. The later KEY_1_7, KEY_16_30, KEY_181,
	 * KEY_31_60, KEY_61_90, KEY_91_180 and KEY_1_15 also map to P_ values, so SQL written by hand
	 * must use the value, such as P_1_7, and not the constant name.
	 */
	public static final String KEY_P_0_1 = "P_0_1";
	public static final String KEY_P_1_2 = "P_1_2";	
	public static final String KEY_P_2_4 = "P_2_4";
	public static final String KEY_P_4_6 = "P_4_6";
	public static final String KEY_P_6_12 = "P_6_12";
	public static final String KEY_P_12_18 = "P_12_18";
	public static final String KEY_P_18 = "P_18";
	public static final String KEY_TERRITORY = "TERRITORY";
	public static final String KEY_ADDRESS = "ADDRESS";
	public static final String KEY_CREDIT_LIMIT = "CREDIT_LIMIT";
	public static final String KEY_OVERDUE_AMOUNT = "OVERDUE_AMOUNT";	
	public static final String KEY_SALESREP_NUMBER = "SALESREP_NUMBER";
	public static final String KEY_CUSTOMER_CODE = "CUSTOMER_CODE";
	
	/**
	 * Order header and line columns. ORDER_STATUS and ORDER_AMOUNT are separate from the plain
	 * STATUS and AMOUNT keys above.
	 */
	public static final String KEY_ORG_ID = "ORG_ID";
	public static final String KEY_ORDER_AMOUNT = "ORDER_AMOUNT";
	public static final String KEY_ORDER_STATUS = "ORDER_STATUS";
	public static final String KEY_ORGANIZATION_NAME = "ORGANIZATION_NAME";
	public static final String KEY_ORDER_TYPE_ID = "ORDER_TYPE_ID";
	public static final String KEY_ORDER_TYPE_NAME = "ORDER_TYPE_NAME";
	public static final String KEY_SHORTNAME = "SHORTNAME";
		
	/**
	 * Five numbered C_PERIOD_ columns sit beside SALES_AMOUNT and TOTAL_SALES. Any query that
	 * reads them one by one must name all five.
	 */
	public static final String KEY_PRODUCT_NAME = "PRODUCT_NAME";
	public static final String KEY_SALES_AMOUNT = "SALES_AMOUNT";
	public static final String KEY_C_PERIOD_1 = "C_PERIOD_1";
	public static final String KEY_C_PERIOD_2 = "C_PERIOD_2";
	public static final String KEY_C_PERIOD_3 = "C_PERIOD_3";
	public static final String KEY_C_PERIOD_4 = "C_PERIOD_4";
	public static final String KEY_C_PERIOD_5 = "C_PERIOD_5";
	public static final String KEY_TOTAL_SALES = "TOTAL_SALES";
	public static final String KEY_QUANTITY = "QUANTITY";
	public static final String KEY_UOM = "UOM";
	public static final String KEY_IMEI_1 = "IMEI_1";
	public static final String KEY_IMEI_2 = "IMEI_2";
	
	public static final String KEY_CURRENT = "CURRENT";
	public static final String KEY_1_7 = "P_1_7";
	public static final String KEY_16_30 = "P_16_30";
	public static final String KEY_181 = "P_181";
	public static final String KEY_31_60 = "P_31_60";
	public static final String KEY_61_90 = "P_61_90";
	public static final String KEY_91_180 = "P_91_180";
	public static final String KEY_TOTAL_TARGET = "TOTAL_TARGET";
	public static final String KEY_MONTH = "MONTH";
	public static final String KEY_LOG_DATE = "LOG_DATE";
	public static final String KEY_FTM_DUE = "FTM_DUE";
	/**
	 * This value keeps the KEY_ prefix in the string itself, unlike its neighbours.
	 */
	public static final String KEY_TOTAL_QUANTITY = "KEY_TOTAL_QUANTITY";
	
	public static final String KEY_1_15 = "P_1_15";
	public static final String KEY_SIX_MONTHS_TO_EXPIRE = "SIX_MONTHS_TO_EXPIRE";
	public static final String KEY_EXPIRED_STOCK = "EXPIRED_STOCK";
	public static final String KEY_ONHAND_STOCK = "ONHAND_STOCK";

	public static final String KEY_NO_OF_INVOICE_DAYS = "NO_OF_INVOICE_DAYS";
	public static final String KEY_RECEIVABLES = "RECEIVABLES";
	
	/**
	 * Invoice columns: GST_INVOICE_NO and AR_INVOICE_NO are separate keys with separate values.
	 */
	public static final String KEY_GST_INVOICE_NO = "GST_INVOICE_NO";
	public static final String KEY_AR_INVOICE_NO = "AR_INVOICE_NO";
	public static final String KEY_AR_INVOICE_DATE = "AR_INVOICE_DATE";
	public static final String KEY_DESCRIPTION = "DESCRIPTION";
	public static final String KEY_TOTAL = "TOTAL";
	public static final String KEY_OUT_STANDING = "OUT_STANDING";
	
	
	
	/**
	 * Table names. The value is what gets stored, so renaming a constant does not rename a table,
	 * but changing a value does.
	 */
	public static final String TBL_USER_LOGIN = "TBL_USER_LOGIN";
	public static final String TBL_TABLE_LOG = "TBL_TABLE_LOG";
	public static final String TBL_TABLE_SYNC = "TBL_TABLE_SYNC";
	public static final String TBL_PRODUCT_SALES = "TBL_PRODUCT_SALES";
	public static final String TBL_CUSTOMER_LIST = "TBL_CUSTOMER_LIST";
	public static final String TBL_CUSTOMER_SALES = "TBL_CUSTOMER_SALES";
	public static final String TBL_CUSTOMER_PROFILE = "TBL_CUSTOMER_PROFILE";
	public static final String TBL_TERRITORY_PY_SALES = "TBL_TERRITORY_PY_SALES";
	public static final String TBL_TERRITORY_CUSTOMER_SALES = "TBL_TERRITORY_CUSTOMER_SALES";
	public static final String TBL_TERRITORY_CUSTOMER_OVERDUE = "TBL_TERRITORY_CUSTOMER_OVERDUE";
	public static final String TBL_ORDER_TYPE = "TBL_ORDER_TYPE";
	public static final String TBL_ITEM_MASTER = "TBL_ITEM_MASTER";
	public static final String TBL_ORDER_BOOK_DET = "TBL_ORDER_BOOK_DET";
	/**
	 * The value is singular, TBL_ORDER_HEADER_ALL, while the constant name is plural.
	 */
	public static final String TBL_ORDER_HEADERS_ALL = "TBL_ORDER_HEADER_ALL";
	public static final String TBL_ORDER_LINES_ALL = "TBL_ORDER_LINES_ALL";
	public static final String TBL_CUSTOMER_TARGET_SALES = "TBL_CUSTOMER_TARGET_SALES";
	public static final String TBL_YTD_SALES = "TBL_YTD_SALES";
	public static final String TBL_FTM_SALES = "TBL_FTM_SALES";
	/**
	 * The value ends in _CUSTOMER_BASE, not _CUSTOMER_BASED.
	 */
	public static final String TBL_TERRITORY_AGING_CUSTOMER_BASED = "TBL_TERRITORY_AGING_CUSTOMER_BASE";
	public static final String TBL_MONTH_BASE_SALES = "TBL_MONTH_BASE_SALES";
	public static final String TBL_CUSTOMER_AGING_TRAN_BASE = "TBL_CUSTOMER_AGING_TRAN_BASE";
	public static final String TBL_DEPO_INVENTORY_AGING = "TBL_DEPO_INVENTORY_AGING";
	public static final String TBL_CUSTOMER_AGING = "TBL_CUSTOMER_AGING";
	/**
	 * The value is shortened to TBL_TERRITORY_AGING_TRAN_BASE.
	 */
	public static final String TBL_TERRITORY_AGING_TRANSACTION_BASED = "TBL_TERRITORY_AGING_TRAN_BASE";
	public static final String TBL_TERRITORY_AGING = "TBL_TERRITORY_AGING";
	
}
