package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Lists the salesperson's customers (CustomersData). Choosing one makes it the current Customer,
 * loads its profile and DTR items, and opens the customer menu (ItemListActivity).
 */
public class CustomersActivity extends Activity {

	ListView customerList;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask always runs after
	 * doInBackground returns.
	 */
	Boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customers);
		setTitle("Customers");

		customerList = (ListView) findViewById(R.id.listView1);

		// Names look like "NAME (CODE)"; the position picks the id from the parallel list.
		customerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.customerslist_textview, R.id.customertextview,
				CustomersData.customers_name));

		customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Customer.init();
				// The position indexes both parallel lists, so they must keep the same length and
				// order as the list given to the adapter.
				Customer.cust_id = CustomersData.customers_id.get(position);
				Customer.cust_name = CustomersData.customers_name.get(position);

				// The profile screens parse these as numbers; a customer without a stored
				// profile shows zeros instead of the previous customer's values.
				Customer.cust_address = "";
				Customer.cust_overall_limit = "0";
				Customer.cust_total_dftm = "0";
				Customer.cust_total_os = "0";
				Customer.cust_total_od = "0";
				Customer.nod = "0";

				if (ConnectionChecker.isNetworkAvailable(CustomersActivity.this)) {

					Progress.doprogress(CustomersActivity.this);
					new CustomerProfileTask().execute();

				} else {

					// Offline the profile comes from TBL_CUSTOMER_PROFILE, and the items and
					// order types from the stored tables so that an order can be booked.
					DataBaseHelper db = new DataBaseHelper(CustomersActivity.this);
					db.getCustomerProfileDet("", Customer.cust_id);
					db.getItemMasterDet("");
					db.getOrderTypeDet("");

					// "N" tells the customer menu that it runs offline; the online path passes "Y"
					// only after both requests succeed.
					openCustomer("N");
				}
			}
		});
	}

	public void openCustomer(String connectionFlag) {
		Intent i = new Intent(CustomersActivity.this, ItemListActivity.class);
		i.putExtra("connectionFlag", connectionFlag);
		startActivity(i);
	}

	/**
	 * Sends CUSTOMER_PROFILE and then CUSTOMER_INVENTORY for the chosen customer. The profile
	 * is parsed before the second request overwrites CommunicatorClass.recieve.
	 */
	public class CustomerProfileTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// CUSTOMER_INVENTORY is sent only if the profile request succeeded. flag keeps the
			// result of the last send, and onPostExecute checks only that.
			flag = send("CUSTOMER_PROFILE");

			if (flag) {
				DomParser.getCustomerProfile(CommunicatorClass.recieve);
				flag = send("CUSTOMER_INVENTORY");
			}

			return null;
		}

		/** Sends one request for the chosen customer. */
		private boolean send(String request) {

			// Cleared so that a failed send leaves no reply from an earlier request.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = request;

			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customer_id", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform supports UTF-8, so this catch is never reached.
				e.printStackTrace();
			}

			return CommunicatorClass.send();
		}

		@Override
		protected void onPostExecute(String result) {

			Progress.dismissProgress();

			if (flag) {

				// This runs on the UI thread. recieve still holds the inventory reply because the
				// profile reply was parsed in the background before the second send.
				DomParser.customer_inventory(CommunicatorClass.recieve);
				openCustomer("Y");

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(CustomersActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

}
