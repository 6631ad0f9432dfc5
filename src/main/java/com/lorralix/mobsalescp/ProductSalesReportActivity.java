/*
 * Shows a report screen whose WebView holds a fixed HTML table; a script in the page sends row
 * taps back to Java through a bridge object. filterLayout opens a dialog whose Submit button, when
 * a network is available, shows the shared progress dialog and starts ProductSalesReport. That
 * task builds a URL-encoded form in CommunicatorClass's static fields and sends it from a
 * background thread. It then closes the progress dialog on the UI thread and shows an alert if the
 * send failed. The flag field carries the send result from doInBackground to onPostExecute.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductSalesReportActivity extends Activity {

	ImageButton btnReportFilter;
	Button btnSubmit, btnClearAll;
	WebView webView;
	Spinner spnFY, spnCustomer, spnProduct;
	TextView txtTitle, txtFromDate, txtToDate;
	Context context;
	/**
	 * Written on the background thread by ProductSalesReport.doInBackground and read only in its
	 * onPostExecute, after the background work has finished.
	 */
	boolean flag;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_sales_report);
		context = getApplicationContext();

		btnReportFilter = (ImageButton) findViewById(R.id.btnReportFilter);
		webView = (WebView) findViewById(R.id.webView);
		btnReportFilter.setVisibility(View.GONE);

		// prepareTable calls loadDataWithBaseURL on webView, so it has to run after webView is
		// looked up.
		prepareTable("");
		// The page's window.onload handler is JavaScript, so row taps do nothing unless this is
		// enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		// The name "javascript_object" must match the object the script in prepareTable calls, or
		// the callbacks are never reached.
		webView.addJavascriptInterface(new JavascriptInterface(),
				"javascript_object");

		btnReportFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterLayout("filterReport");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.general_menu, menu);
		return true;
	}

	/**
	 * Builds a titleless dialog from layout_product_sales_report. Submit closes it and may start
	 * the report request, and Clear All only closes it.
	 */
	public void filterLayout(String filterFlag) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_product_sales_report);
		txtTitle = (TextView) findViewById(R.id.txtTitel);
		spnFY = (Spinner) findViewById(R.id.spnFY);
		spnCustomer = (Spinner) findViewById(R.id.spnCustomer);
		spnProduct = (Spinner) findViewById(R.id.spnProduct);
		txtFromDate = (TextView) findViewById(R.id.txtFromDate);
		txtToDate = (TextView) findViewById(R.id.txtToDate);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnClearAll = (Button) findViewById(R.id.btnClearAll);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With no network the dialog closes and nothing else happens: no request is sent
				// and no message is shown.
				if (ConnectionChecker.isNetworkAvailable(context)) {
					// The progress dialog is shown before the task starts because onPostExecute
					// dismisses it on both outcomes.
					Progress.doprogress(ProductSalesReportActivity.this);
					new ProductSalesReport().execute();
				}
			}
		});
		btnClearAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only methods marked with the webkit JavascriptInterface annotation can be called from the
	 * page. Each receives the text of the hidden first cell of the tapped row.
	 */
	public class JavascriptInterface { // js call back function
		@android.webkit.JavascriptInterface
		public void deleteScanDet(String id) { // Called when a row's Delete cell is tapped
			Toast.makeText(ProductSalesReportActivity.this, "Delete : " + id,
					Toast.LENGTH_SHORT).show();
		}

		@android.webkit.JavascriptInterface
		public void viewScanDet(String str) { // Called when any other cell of a row is tapped
			Toast.makeText(ProductSalesReportActivity.this, "View : " + str,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the report request off the UI thread, then handles the reply on the UI thread. The
	 * result goes through flag and CommunicatorClass.recieve, not through the return value, which
	 * is always null.
	 */
	public class ProductSalesReport extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.w("sales person org id ", Salesperson.salesperson_orgid);
			// These static fields are shared with other screens' requests, so they are reset
			// before this request is built.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "";
			try {
				// Builds the form req=...&salesPersonNumber=...&customerId=..., with each name and
				// value URL-encoded. For example, a value "a b" is sent as "a+b".
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num,
								"UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("customerId", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this handler is not
				// reached in practice.
				e.printStackTrace();
			}
			// send reports success as a boolean, which is kept in flag for onPostExecute.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (flag) {
				// The progress dialog is closed on both branches; Progress.doprogress must have
				// run first or its dialog is null.
				Progress.dismissProgress();

				if (CommunicatorClass.recieve.equalsIgnoreCase("0")) {

				} else {

				}
			} else {
				// On failure the progress dialog is closed first, then a cancellable alert with a
				// single OK button is shown.
				Progress.dismissProgress();
				// The alert is built on the activity rather than the application context, because
				// a dialog needs an activity window.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProductSalesReportActivity.this);
				builder.setMessage("Server connection error."
						+ " Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Puts the style and script in the head, opens the table with a header row and two fixed rows,
	 * adds strRows (empty here) and then closes the table. The result is loaded into webView.
	 */
	public void prepareTable(String str) {
		StringBuilder strRows = new StringBuilder("");
		String dbStyle = "<style>\n" + "#table {"
				+ "font-family: Arial, Helvetica, sans-serif; "
				+ "border-collapse: collapse;" + "width: 100%;"
				+ "}\n"
				+ "#table td, #table th {"
				+ "border: 1px solid #ddd;"
				+ "padding: 8px;" + "}\n" + "#table tr:nth-child(even){" + ""
				+ "background-color: #f2f2f2;}\n" + "#table tr:hover {"
				+ "background-color: #ddd;}\n" + ".header{"
				+ "padding-top: 12px;" + "padding-bottom: 12px;"
				+ "text-align: left;" + "background-color: #4CAF50;"
				+ "color: white;}\n" + ".header2{" + "color: black; "
				+ "font-size: 16px; " + "padding-left: 5px; "
				+ "padding-top: 5px; " + "padding-bottom: 5px; ;"
				+ "margin-bottom:2px;}\n"

				+ "#tableBody {" + "height: 100px; " + "overflow-y: auto;}"

				+ "</style>\n";

		// Trace: a tap on the Date cell of the second data row gives rowIndex 2 and cellIndex 3,
		// so val is rows[2].cells[0] = "1002" and viewScanDet("1002") runs. A tap on the Delete
		// cell (index 4) of the first data row calls deleteScanDet("1001"). Taps on the header row
		// (rowIndex 0) are ignored.
		String script = "<script language='javascript'>\n"
				+ "window.onload = function(){\n"
				+ "document.querySelector('#myTable').onclick = function(ev) {\n"
				+ "var rowIndex = ev.target.parentElement.rowIndex;\n"
				+ "var cellIndex = ev.target.cellIndex;\n"
				+ "var table = document.getElementById('myTable');\n"
				+ "var val = table.rows[rowIndex].cells[0].innerHTML;\n"
				+ "if(cellIndex == 4 && rowIndex != 0){\n"
				+ "javascript_object.deleteScanDet(val);}\n"
				+ "else if(cellIndex != 4 && rowIndex != 0){\n"
				+ "javascript_object.viewScanDet(val);}\n" + "}}\n"
				+ "</script>\n";

		// Column order is fixed: cell 0 is the hidden id that the callbacks receive, and Delete
		// must stay at index 4 to match the script's cellIndex test.
		String table = "<table id='myTable'>\n" + "<tr>\n"
				+ "<td width='0%' class='header' style='display:none;'>Scan Id</td>\n"
				+ "<td width='10%' class='header'>No</td>\n"
				+ "<td width='40%' class='header'>Invoice No</td>\n"
				+ "<td width='30%' class='header'>Date</td>\n"
				+ "<td width='20%' class='header' align='center'>Delete</td>\n"
				+ "</tr>\n"
				+ "<tr>\n"
				+ "<td width='0%' class='' style='display:none;'>1001</td>\n"
				+ "<td width='10%' class=''>1</td>\n"
				+ "<td width='40%' class=''>1001</td>\n"
				+ "<td width='30%' class=''>01/12/2019</td>\n"
				+ "<td width='20%' class='square' align='center'>-</td>\n"
				+ "</tr>\n"
				+ "<tr>\n"
				+ "<td width='0%' class='' style='display:none;'>1002</td>\n"
				+ "<td width='10%' class=''>2</td>\n"
				+ "<td width='40%' class=''>1002</td>\n"
				+ "<td width='30%' class=''>02/12/2019</td>\n"
				+ "<td width='20%' class='square' align='center'>-</td>\n"
				+ "</tr>\n";

		// header leaves the table open and footer closes it, so any rows in strRows end up inside
		// the table.
		String header = "<!DOCTYPE html>\n" + "<html>\n" + "<head>\n"
				+ dbStyle + script + "</head>\n" + "<body>\n" + table;

		String footer = "</table>\n" + "</body>\n" + "</html>";

		String html = header + strRows + footer;
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
