package com.lorralix.mobsalescp;

/**
 * One header cell of an Excel export. The callers also pass a column span (always 1), which no
 * export reads.
 */
public class TRChild {

	private String columnName;

	/**
	 * Only the name is kept, exactly as given, including trailing spaces such as in "180+ ".
	 */
	public TRChild(String columnName, int span) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}
}
