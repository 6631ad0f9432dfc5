/*
 * Holds one order type as a pair of identifier and name strings.
 */
package com.lorralix.mobsalescp;

public class OrderTypes {
	public String order_type_id, order_type_name;

	public OrderTypes(String order_type_id, String order_type_name) {
		this.order_type_id = order_type_id;
		this.order_type_name = order_type_name;
	}
}
