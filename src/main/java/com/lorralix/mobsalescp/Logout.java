/*
 * Ends a session by calling logout on three static stores in turn.
 */
package com.lorralix.mobsalescp;

public class Logout {

	public static void dologout(){
	
		Salesperson.logout();
		CompetitorMaster.logout();
		CustomersData.logout();
		
	}
	
}
