/*
 * Shows depot stock aging as an HTML table in a WebView, from one of two sources chosen in
 * onCreate. When the network is up, DepoInventoryTask posts a request on a background thread
 * through CommunicatorClass's static request, data and recieve fields. onPostExecute then parses
 * the reply into depoInventoryList and calls prepareTable. When offline, the list is read straight
 * from the local database and drawn at once. Either way, prepareTable turns whatever the list
 * holds into markup, and cell escapes each value.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Depot inventory aging: stock per depot and product by months to expiry, as a web table.
 * Online from SP_DEPO_INVENTORY_PRODUCT_DET, offline from TBL_DEPO_INVENTORY_AGING.
 */
public class DepoInventoryActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;
	/**
	 * Outcome of CommunicatorClass.send(). It is written in doInBackground and read in
	 * onPostExecute, and stays null until the task has run.
	 */
	Boolean flag;
	ArrayList<Inventory> depoInventoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depo_inventory);
		setTitle("Depot Inventory");

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);

		// WebViewProgressBar reads this static field, so it is set before the client is attached.
		// Any other screen that sets it afterwards replaces this bar.
		WebViewProgressBar.progressBar = progressBar;
		webView.setWebViewClient(new WebViewProgressBar());

		depoInventoryList = new ArrayList<Inventory>();

		// Online, the table is drawn only after the reply arrives. Offline, there is no progress
		// dialog and no background thread: the database read and the drawing both happen here on
		// the main thread.
		if (ConnectionChecker.isNetworkAvailable(DepoInventoryActivity.this)) {
			Progress.doprogress(DepoInventoryActivity.this);
			new DepoInventoryTask().execute();
		} else {
			depoInventoryList = new DataBaseHelper(DepoInventoryActivity.this).getDepoInventoryAgingDet();
			prepareTable();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.general_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.home:

			Intent inHome = new Intent(DepoInventoryActivity.this, MasterActivity.class);
			startActivity(inHome);
			break;

		case R.id.logout:

			// Clears the salesperson session before the login screen is started on top of this
			// one.
			Salesperson.logout();

			Intent inLogout = new Intent(DepoInventoryActivity.this, LoginActivity.class);
			startActivity(inLogout);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		// Returning true marks home and logout as handled, so the superclass never sees them.
		return true;
	}

	/**
	 * One row per depot and product; the stock columns are months to expiry.
	 */
	public void prepareTable() {
		// The header cells must stay in the same order as the cells appended per row below, or
		// values land under the wrong heading.
		String page = "<!DOCTYPE html>\n<html>\n<head>\n<style>\n"
				+ "#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n"
				+ "#table td {border: 1px solid #ddd;padding: 8px;}\n"
				+ ".header{background-color: #4CAF50;color: white;}\n"
				+ "</style>\n</head>\n<body>\n<table id='table'>\n<tr>\n"
				+ "<td class='header'>Depot</td>\n"
				+ "<td class='header'>Product</td>\n"
				+ "<td class='header'>Description</td>\n"
				+ "<td class='header'>UOM</td>\n"
				+ "<td class='header'>Total Stock</td>\n"
				+ "<td class='header'>Near Expiry (6 m)</td>\n"
				+ "<td class='header'>0-1 m</td>\n"
				+ "<td class='header'>1-2 m</td>\n"
				+ "<td class='header'>2-4 m</td>\n"
				+ "<td class='header'>4-6 m</td>\n"
				+ "<td class='header'>6-12 m</td>\n"
				+ "<td class='header'>12-18 m</td>\n"
				+ "<td class='header'>&gt; 18 m</td>\n"
				+ "<td class='header'>Expired</td>\n"
				+ "</tr>\n";

		// An empty list yields a table with only the header row; nothing else signals that no data
		// came back.
		for (Inventory inventory : depoInventoryList) {
			page += "<tr>\n"
					+ cell(inventory.getDepoName() + " (" + inventory.getDepoCode() + ")")
					+ cell(inventory.getProductName())
					+ cell(inventory.getProductDescription())
					+ cell(inventory.getUom())
					+ cell(inventory.getTotalStock())
					+ cell(inventory.getNearExpiry())
					+ cell(inventory.getM0_1())
					+ cell(inventory.getM1_2())
					+ cell(inventory.getM2_4())
					+ cell(inventory.getM4_6())
					+ cell(inventory.getM6_12())
					+ cell(inventory.getM12_18())
					+ cell(inventory.getM18())
					+ cell(inventory.getExpiredStock())
					+ "</tr>\n";
		}

		page += "</table>\n</body>\n</html>";

		// A null base URL and an explicit utf-8 charset make the string render as-is, without
		// resolving relative links.
		webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}

	/**
	 * Every value goes through TSMTransactionWiseAgingActivity.htmlText before it is placed in a
	 * cell, including the combined "name (code)" depot text.
	 */
	static String cell(String value) {
		return "<td>" + TSMTransactionWiseAgingActivity.htmlText(value) + "</td>\n";
	}

	public class DepoInventoryTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// send() writes recieve only on success, so clearing it first keeps a reply from an
			// earlier request from being read as this one's.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "SP_DEPO_INVENTORY_PRODUCT_DET";

			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				// This request names the salesperson parameter salesPersonNumber, unlike the
				// salesper_number key the customer requests use.
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Blocking network call, made here because doInBackground runs off the main thread.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed before either branch, so it closes on success and
			// on failure alike.
			Progress.dismissProgress();

			if (flag) {
				depoInventoryList = DomParser.getdepoInventoryProductDet(CommunicatorClass.recieve);
				prepareTable();
			} else {
				// On failure the list and the WebView are left as they were, and only this dialog
				// appears.
				AlertDialog.Builder builder = new AlertDialog.Builder(DepoInventoryActivity.this);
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
