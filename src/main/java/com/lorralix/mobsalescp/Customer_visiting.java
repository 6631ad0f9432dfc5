package com.lorralix.mobsalescp;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The TKActivity screen for a visit to the current customer: open and close today's visit as
 * CUSTOMER_TK and customertkParsing left it, and this month's visits to the customer.
 */
public class Customer_visiting extends TKActivity {

	{
		// Set in an instance initializer so that the values are in place before any lifecycle
		// method runs, including super.onCreate.
		layout = R.layout.activity_customer_visiting;
		checkInRequest = "CUSTOMER_TK_CHECK_IN";
		checkOutRequest = "CUSTOMER_TK_CHECK_OUT";
		logsRequest = "CUSTOMER_TK_LOGS";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(Customer.cust_name);
	}

	@Override
	String params() throws UnsupportedEncodingException {
		return super.params() + "&" + URLEncoder.encode("customer_id", "UTF-8") + "="
				+ URLEncoder.encode(Customer.cust_id, "UTF-8");
	}

	@Override
	void parseState(String reply) {
		// Cleared first, so a reply in which the parser finds no times shows none instead of the
		// previous customer's.
		Customer.daycheckin = "";
		Customer.daycheckout = "";
		DomParser.customertkParsing(reply);
	}

	@Override
	String checkInTime() {
		return Customer.daycheckin;
	}

	@Override
	String checkOutTime() {
		return Customer.daycheckout;
	}

	@Override
	ArrayList<TKLOGS> parseLogs(String reply) {
		// Returns the shared static list itself, as the parser left it.
		DomParser.customer_tk_logs_parsing(reply);
		return Customer.logs;
	}

}
