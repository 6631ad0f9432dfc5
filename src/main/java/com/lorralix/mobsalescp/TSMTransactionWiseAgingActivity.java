/*
 * Shows a territory aging report as an HTML table in a WebView, with one row per invoice and its
 * outstanding amount split into age brackets. With a network connection the records come from a
 * background server request; otherwise they are read from the local database at once. Either way
 * the static list is replaced and prepareTable rebuilds the whole page from it. A menu item
 * exports the same list to an .xls file, and a dialog then offers to open it. Tapping a table cell
 * calls back into Java through a JavaScript bridge and toasts that column's header.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TSMTransactionWiseAgingActivity extends Activity {

	Context context;
	WebView webView;
	ProgressBar progressBar;
	/**
	 * Written by the background task in doInBackground and read in onPostExecute on the UI thread;
	 * it is a boxed Boolean, so it stays null until a send completes.
	 */
	Boolean flag;
	/**
	 * Holds the records currently on screen and the ones the export menu writes out. It starts
	 * empty, so exporting before an online reply arrives gives a header-only sheet.
	 */
	public static ArrayList<CustomerAging> agingTransactionWiseList;
	TextView txtTitle,txtMessage;
	Button  btnOk,btnCancel;
	ActionBar toolBar;
	
	// TSMCustomerWiseAgingActivity is this screen for the customer-wise table: it sets these and
	// overrides offlineList, parseReply, headerRow, tableRow and exportToExcel.
	int layout = R.layout.activity_tsmtransaction_wise_aging;
	String screenTitle = "Transaction Wise Details";
	/**
	 * Sent as the value of the "req" parameter in the server request.
	 */
	String requestName = "TSM_TRANSACTION_WISE_AGING_DETAILS";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		// The application context is kept so the JavaScript bridge can show toasts without holding
		// the activity.
		context=getApplicationContext();
		toolBar=getActionBar();
		toolBar.setTitle(screenTitle);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		webView = (WebView)findViewById(R.id.webView); 
		webView.getSettings().setJavaScriptEnabled(true);
        // The name "javascript_object" must match the name the page script calls, or cell clicks
        // do nothing.
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");
		           
		agingTransactionWiseList = new ArrayList<CustomerAging>();
		
		// The progress bar is handed over through a static field on WebViewProgressBar rather than
		// through its constructor.
		WebViewProgressBar.progressBar = progressBar;
		webView.setWebViewClient(new WebViewProgressBar());
		
		if (ConnectionChecker.isNetworkAvailable(context)) {
			
			Log.d("TSMTransactionWiseAgingActivity : ", "in online mode.");

			// The progress indicator is shown before the task starts, and onPostExecute dismisses
			// it on both the success and the failure path.
			Progress.doprogress(TSMTransactionWiseAgingActivity.this);
			new CustomertTransactionWiseAgingActivity().execute();
		}else{
			Log.d("TSMTransactionWiseAgingActivity : ", "in offline mode.");
			DataBaseHelper db = new DataBaseHelper(TSMTransactionWiseAgingActivity.this);
			// Offline, the list comes straight from the local database and the table is built
			// synchronously. Online, the page stays blank until the reply is parsed.
			agingTransactionWiseList = offlineList(db);
			Log.d("TSMTransactionWiseAgingActivity list size : ", String.valueOf(agingTransactionWiseList.size())+"");
			prepareTable("TSMTransactionWiseAgingActivity");
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.file_export_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		case R.id.home:
			
			Intent inHome = new Intent(TSMTransactionWiseAgingActivity.this, MasterActivity.class);
			startActivity(inHome);
			break;
			
		case R.id.logout:
			
			Salesperson.logout();

			Intent inLogout = new Intent(TSMTransactionWiseAgingActivity.this,LoginActivity.class);
			startActivity(inLogout);
			break;
			
		case R.id.exportToExcel:
			
			exportToExcel(agingTransactionWiseList);
			break;

		default:
			// Only home, logout and export are consumed here, returning true; any other item goes
			// to the framework.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Called only when no network is available; parseReply is called only after a successful send.
	 */
	ArrayList<CustomerAging> offlineList(DataBaseHelper db){
		return db.getTerritoryAgingTransactionDet();
	}
	
	ArrayList<CustomerAging> parseReply(String reply){
		return DomParser.getTransactionWiseAging(reply);
	}
	
	/**
	 * Builds the whole document as one string (style, click script, an amount caption, header row,
	 * one row per record) and loads it with a null base URL.
	 */
	public void prepareTable(String tableName){
		String str_rows = "";
		
		
		String style="<style>\n"+
						"#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n"+
						"#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n"+
						"#table tr:nth-child(even){background-color: #f2f2f2;}\n"+
						"#table tr:hover {background-color: #ddd;}\n"+
						".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n"+
						".header2{color: black; font-size: 16px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n"+
						"#tableBody {height: 100px; overflow-y: auto;}\n"+
						".fontBold {font-weight: bold;}\n"+
						"</style>\n";

		
			// The click handler takes the clicked cell's index and reads the header cell at the
			// same index in row 0. For example, tapping an amount under "16-30" toasts "16-30".
			String page=	"<!DOCTYPE html>\n"+
					"<html>\n"+
					"<head>\n"+
					style+
					"<script language='javascript'>\n"+
					"window.onload = function(){\n"+
					"document.querySelector('#table').onclick = function(ev) {\n"+
			        "var cellIndex = ev.target.cellIndex;\n"+
			        "var table = document.getElementById('table');\n"+
			        "var val = table.rows[0].cells[cellIndex].innerHTML;\n"+
			        "javascript_object.showToast(val);\n"+
			        "}}\n"+
			        "</script>\n"+
					"</head>\n"+
					"<body>\n"+
					"<table style='width:100%'>\n"+
					  "<tr>\n"+
					  "<th align='right'>Amount (Lakhs)</th>\n"+
					  "</tr>\n"+
					"</table><br/>\n"+
					"<table id='table'>\n"+
					  headerRow();
		
			// An empty list yields a table with only the header row.
			if(agingTransactionWiseList.size()!=0){
				for (CustomerAging customerAging : agingTransactionWiseList) {
					page=page+ tableRow(customerAging);
				}
			}else{
				str_rows = "";
				page=page+str_rows;
			}
		
		
			String pageEnd = "</table>\n"+
							"</body>\n"+
							"</html>";

			// Every row has already been appended to page in the loop, and str_rows is always
			// empty here, so the page is header, rows, then the closing tags.
			webView.loadDataWithBaseURL(null,page+str_rows+pageEnd, "text/html", "utf-8", null);

	}
	
	
	
	/**
	 * The header row of the table, then one row per record. TSMCustomerWiseAgingActivity
	 * overrides both with its own columns.
	 */
	String headerRow(){
		// There are 13 header cells. AR Invoice No is hidden but still counts for cellIndex, so
		// tapping Customer Name (index 2) reads header index 2 and the indexes stay matched with
		// tableRow's cells.
		return "<tr>\n"+
		  "<td width='11%' class='header'>GST Invoice No</td>\n"+										//11%
		  "<td width='11%' class='header' style='display:none;'>AR Invoice No</td>\n"+				//11%
		  "<td width='14%' class='header'>Customer Name</td>\n"+										//14%
		  "<td width='14%' class='header'>Invoice Date</td>\n"+																//14%
		  "<td width='14%' class='header'>Due Date</td>\n"+																//14%
		  "<td width='6%' class='header'>Number of Days of Invoice</td>\n"+											//6%
		  "<td width='5%' class='header'>Out Standing</td>\n"+																	//5%
		  "<td width='7%' class='header'>1-15</td>\n"+																					//7%
		  "<td width='7%' class='header'>16-30</td>\n"+																				//7%
		  "<td width='7%' class='header'>31-60</td>\n"+																				//7%
		  "<td width='7%' class='header'>61-90</td>\n"+																				//7%
		  "<td width='7%' class='header'>91-180</td>\n"+																				//7%
		  "<td width='4%' class='header'>180+ </td>\n"+																			//4%
		  "</tr>\n";
	}
	
	String tableRow(CustomerAging customerAging){
		String strOutStanding ,strPeriod1_15,strPeriod16_30,strPeriod31_60,strPeriod61_90,strPeriod91_180,strPeriod180;
		
		// Only an exact "0.00" is blanked below. A value such as "0" or "0.0" is still displayed.
		strOutStanding = customerAging.getOutstanding();		
		strPeriod1_15 = customerAging.getPeriod_1_15();
		strPeriod16_30 = customerAging.getPeriod_16_30();	
		strPeriod31_60 = customerAging.getPeriod_31_60();	
		strPeriod61_90 = customerAging.getPeriod_61_90();	
		strPeriod91_180 = customerAging.getPeriod_91_180();	
		strPeriod180	= customerAging.getPeriod_181();		
			
		// Zero amounts are shown as empty cells
		if(strOutStanding.equals("0.00")){
			strOutStanding= "";
		}
		
		if(strPeriod1_15.equals("0.00")){
			strPeriod1_15 = "";
		}
		
		if(strPeriod16_30.equals("0.00")){
			strPeriod16_30 = "";
		}
		
		if(strPeriod31_60.equals("0.00")){
			strPeriod31_60 = "";
		}
		
		if(strPeriod61_90.equals("0.00")){
			strPeriod61_90 = "";
		}
		
		if(strPeriod91_180.equals("0.00")){
			strPeriod91_180 = "";
		}
		
		if(strPeriod180.equals("0.00")){
			strPeriod180 = "";
		}

		// The cells must keep the same order and count as headerRow, because the click script maps
		// a cell to its header by position.
		return "<tr>\n"+
				  "<td width='11%' class=''>"+htmlText(customerAging.getGstInvoiceNo())+"</td>\n"+
				  "<td width='11%' class='' style='display:none;'>"+htmlText(customerAging.getArInvoiceNo())+"</td>\n"+
				  "<td width='14%' class=''>"+htmlText(customerAging.getCustomerName())+"</td>\n"+
				  "<td width='14%' class=''>"+htmlText(customerAging.getArInvoiceDate())+"</td>\n"+
				  "<td width='14%' class=''>"+htmlText(customerAging.getDueDate())+"</td>\n"+
				  "<td width='6%' class='fontBold' align='right'>"+htmlText(customerAging.getNoOfInvoiceDays())+"</td>\n"+
				  "<td width='5%' class='fontBold' align='right'>"+htmlText(strOutStanding)+"</td>\n"+
				  "<td width='7%' class='fontBold' align='right'>"+htmlText(strPeriod1_15)+"</td>\n"+
				  "<td width='7%' class='fontBold' align='right'>"+htmlText(strPeriod16_30)+"</td>\n"+
				  "<td width='7%' class='fontBold' align='right'>"+htmlText(strPeriod31_60)+"</td>\n"+
				  "<td width='7%' class='fontBold' align='right'>"+htmlText(strPeriod61_90)+"</td>\n"+
				  "<td width='7%' class='fontBold' align='right'>"+htmlText(strPeriod91_180)+"</td>\n"+
				  "<td width='4%' class='fontBold' align='right'>"+htmlText(strPeriod180)+"</td>\n"+
				  "</tr>\n";
	}
	
	/**
	 * String.valueOf turns a null field into the text "null", and htmlEncode escapes markup
	 * characters, so "A&B" is shown as "A&amp;B" in the source and as A&B on screen.
	 */
	static String htmlText(String value){
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Writes 12 columns. The hidden AR invoice column is left out of both the header list and each
	 * row so they stay aligned. Unlike the table, zero amounts are exported as their raw strings.
	 */
	public void exportToExcel(List<CustomerAging> reportData){
		String reportName = "Territory_Transaction_Wise_Aging_Report"+ReportMethodClass.getReportPostFixName();
		String sheetName = "Transaction Wise Aging";
		
		List<TRChild> headerList = new ArrayList<TRChild>();
		
		headerList.add(new TRChild("GST Invoice No", 1));
		headerList.add(new TRChild("Customer Name", 1));
		headerList.add(new TRChild("Invoice Date", 1));
		headerList.add(new TRChild("Due Date", 1));
		headerList.add(new TRChild("Number of Days of Invoice", 1));
		headerList.add(new TRChild("Out Standing", 1));
		headerList.add(new TRChild("1-15", 1));
		headerList.add(new TRChild("16-30", 1));
		headerList.add(new TRChild("31-60", 1));
		headerList.add(new TRChild("61-90", 1));
		headerList.add(new TRChild("91-180", 1));
		headerList.add(new TRChild("180+ ", 1));
		
		List<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
		
		if(reportData.size()!=0){
			for (int i = 0; i < reportData.size(); i++) {
				CustomerAging customerAging = reportData.get(i);
				
				ArrayList<String> arrayList = new ArrayList<String>();
				
				arrayList.add(customerAging.getGstInvoiceNo());
				arrayList.add(customerAging.getCustomerName());
				arrayList.add(customerAging.getArInvoiceDate());
				arrayList.add(customerAging.getDueDate());
				arrayList.add(customerAging.getNoOfInvoiceDays());
				arrayList.add(customerAging.getOutstanding());
				arrayList.add(customerAging.getPeriod_1_15());
				arrayList.add(customerAging.getPeriod_16_30());
				arrayList.add(customerAging.getPeriod_31_60());
				arrayList.add(customerAging.getPeriod_61_90());
				arrayList.add(customerAging.getPeriod_91_180());
				arrayList.add(customerAging.getPeriod_181());

				dataList.add(arrayList);
			}
		}
		
		// This local flag is separate from the field the background task sets.
		boolean flag = new ReportMethodClass(TSMTransactionWiseAgingActivity.this).exportToExcelComman(headerList, dataList, reportName, sheetName);
		if(flag){
			// Option "2" turns the first button into "Open"; any other option hides it and leaves
			// a single "Ok".
			alertMessage(reportName, "File created successfully on this folder : /MobSalesCP/"+reportName+".xls", "2");
		}else{
			alertMessage(reportName, "File not created successfully", "1");
		}
	}
	
	/**
	 * The dialog view fields are reassigned each time, so they always refer to the most recent
	 * dialog.
	 */
	public void alertMessage(final String fileName,String msg,String option){
		final Dialog dialog = new Dialog(TSMTransactionWiseAgingActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_alert_message_two_button);
		
		txtTitle = (TextView)dialog.findViewById(R.id.txtTitel);
		txtMessage = (TextView)dialog.findViewById(R.id.txtMessage);
		
		btnOk = (Button)dialog.findViewById(R.id.btnOk);
		btnCancel = (Button)dialog.findViewById(R.id.btnCancel);
		
		if(option.equals("2")){
			btnOk.setText("Open");
		}else{
			btnOk.setVisibility(View.GONE);
			btnCancel.setText("Ok");
		}
		
		txtTitle.setText("Alert Message");
		txtMessage.setText(msg);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Rebuilds the path from fileName under external storage, matching the folder
				// named in the success message.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MobSalesCP/"+fileName+".xls";
				try {
					File file = new File (filePath);
					// If the file is not there, the dialog simply closes with no feedback.
					if (file.exists()){
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						
						Uri uri = Uri.fromFile(file);
						intent.setDataAndType(uri,"application/vnd.ms-excel");
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// A second dialog with option "1" reports the failure with only an Ok
							// button.
							alertMessage("", "No application found to view excel file.", "1");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();  
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Sends the report request off the UI thread and then renders the reply or shows an error
	 * dialog.
	 */
	public class CustomertTransactionWiseAgingActivity extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// The reply buffer is cleared first so a stale reply from an earlier request is never
			// parsed.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = requestName;

			try {
				// Produces a form body like
				// "req=TSM_TRANSACTION_WISE_AGING_DETAILS&salesPersonNumber=<number>", with both
				// values URL-encoded.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"+ URLEncoder.encode("salesPersonNumber", "UTF-8")+ "="+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}

			// The task returns null, so onPostExecute relies on this field, not on its result
			// argument.
			flag = CommunicatorClass.send();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (flag) {

				Progress.dismissProgress();
				
				// The parsed reply replaces the list before the table is rebuilt, so the export
				// menu sees the same data.
				agingTransactionWiseList = parseReply(CommunicatorClass.recieve);
				
				prepareTable("TransactionWiseAging");
				
				} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(TSMTransactionWiseAgingActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								dialog.cancel();

							}
						});
	
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	/**
	 * Its methods are called from page script under the bridge name set in onCreate. Only methods
	 * marked with the annotation are reachable from script.
	 */
	public class JavascriptInterface {

		@android.webkit.JavascriptInterface
		public void showToast(String toast) {
			
			// The header text arrives through innerHTML, so a '>' in a header reaches Java encoded
			// as "&gt;"; any text containing it gets the fixed message instead of the raw encoded
			// string.
			if(toast.contains("&gt;")){
				Toast.makeText(context,"> 18 m",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context,toast,Toast.LENGTH_SHORT).show();
			}
			
		}
	}


}
