/*
 * Pairs a request name with a table name. The class uses plain getters and setters, and its empty
 * constructor leaves both fields null.
 */
package com.lorralix.mobsalescp.offline;

public class RequestClass {
	
	
	String requestName;
	String tableName;
	
	
		
	public RequestClass()
	{
		
	}
	
	
	public RequestClass(String requestName,String tableName)
	{
		this.requestName=requestName;
		this.tableName=tableName;

	}
	
	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	

}
