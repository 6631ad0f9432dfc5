package com.lorralix.mobsalescp;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * One-pane profile of the current customer: shows CustomerProfileFragment in
 * item_detail_container.
 */
public class CustomerProfileActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customer_profile);

		// The title comes from Customer.cust_name, so a customer must be chosen, as
		// CustomersActivity does, before this screen opens.
		setTitle(Customer.cust_name);
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(R.drawable.customersfinal);

		// "2" is the profile entry of the customer menu.
		if (savedInstanceState == null) {
			ItemListActivity.showDetail(this, "2");
		}

	}

}
