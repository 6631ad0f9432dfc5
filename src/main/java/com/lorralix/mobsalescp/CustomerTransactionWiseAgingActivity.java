/*
 * Shows one customer's invoice-level aging buckets as an HTML table in a WebView and can export
 * the same rows to a spreadsheet. Online, onCreate starts an AsyncTask that sends a request
 * through CommunicatorClass's static fields, parses the reply with DomParser into the static
 * customerAgingTranList, and then calls prepareTable. Offline, it reads the rows from the local
 * DataBaseHelper, using the code found between the parentheses of Customer.cust_name. prepareTable
 * rebuilds the whole page on each call, and tapping a cell sends that column's header text back
 * through the JavaScript bridge to a toast. The export menu item turns the loaded list into
 * spreadsheet rows for ReportMethodClass, then shows a dialog that can open the saved file.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CustomerTransactionWiseAgingActivity extends Activity {

	WebView webView;
	Context c;
	/**
	 * Set by doInBackground from CommunicatorClass.send() and read afterwards in onPostExecute to
	 * choose between rendering and the error dialog.
	 */
	boolean flag;
	/**
	 * Static, so it is shared by all instances; onCreate replaces it, and it is replaced again
	 * when the offline lookup or the server reply arrives.
	 */
	public static ArrayList<CustomerAging> customerAgingTranList;
	String strCustomerCode;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_transaction_wise_aging);

		// The application context is used only for the bridge's toasts.
		c = getApplicationContext();
		webView = (WebView) findViewById(R.id.webView);

		// Starts empty, so an export chosen before the server reply arrives produces a sheet with
		// only the header.
		customerAgingTranList = new ArrayList<CustomerAging>();

		webView.getSettings().setJavaScriptEnabled(true);
		// The page script in prepareTable calls this object by the name "javascript_object", so
		// the two names must stay equal.
		webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");

		if (ConnectionChecker.isNetworkAvailable(c)) {
			Progress.doprogress(CustomerTransactionWiseAgingActivity.this);
			new CustomertTransactionWiseAgingActivity().execute();
		} else {
			DataBaseHelper helper = new DataBaseHelper(CustomerTransactionWiseAgingActivity.this);
			// For a name like "Acme (C001)", startIndex is 6 and endIndex is 10, giving "C001".
			// With no ")", endIndex is -1 and substring throws StringIndexOutOfBoundsException.
			int startIndex=Customer.cust_name.indexOf("(")+1;
			int endIndex=Customer.cust_name.indexOf(")");
			String strCustomerCode=Customer.cust_name.substring(startIndex, endIndex);
			customerAgingTranList=helper.getCustomerTransactionAgingDetS(strCustomerCode);
			// The offline path renders at once and shows no progress dialog.
			prepareTable("");
		}
	}

	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void showToast(String toast) {
			// Called from the page with a header cell's innerHTML, where ">" arrives encoded as
			// "&gt;". Any such text is replaced by the fixed label.
			if(toast.contains("&gt;")){
				Toast.makeText(c, "> 18 m", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(c, toast, Toast.LENGTH_SHORT).show();
			}

		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.file_export_menu, menu);
		return true;
	}

	/**
	 * The home, logout and export items return true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home and logout branches start their target activity without finishing this one.
		switch (item.getItemId()) {
		case R.id.home:
			Intent homeIntent = new Intent(this, MasterActivity.class);
			startActivity(homeIntent);
			break;
		case R.id.logout:
			Salesperson.logout();
			Intent logoutIntent = new Intent(this, LoginActivity.class);
			startActivity(logoutIntent);
			break;
		case R.id.exportToExcel:
			// Exports whatever list is loaded at the moment the item is chosen.
			exportToExcel(customerAgingTranList);
			break;
		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	@SuppressWarnings("deprecation")
	public void prepareTable(String str) {
		StringBuilder sb = new StringBuilder("");
		String strRows = "";

		String cssStyle="<style>\n" +
				"#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
				"#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n" +
				"#table tr:nth-child(even){background-color: #f2f2f2;}\n" +
				"#table tr:hover {background-color: #ddd;}\n" +
				".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n" +
				".header2{color: black; font-size: 16px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n" +
				".titleHeader{background: #1abc9c; color: white; font-size: 20px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n" +
				"#tableBody {height: 100px; overflow-y: auto;}\n" +
				".fontBold {font-weight: bold;}" +
				"</style>\n";


		// On load, the script attaches a click handler to #table that reads the clicked cell's
		// cellIndex and sends the innerHTML of the header cell at that index in row 0. Tapping an
		// amount under "31-60" therefore toasts "31-60". The hidden AR Invoice No cell exists in
		// both the header and data rows, so the indexes still line up.
		String pageStart="<!DOCTYPE html>\n" +
				"<html>\n" +
				"<head>\n" + cssStyle +
				"<script language='javascript'>\n" +
				"window.onload = function(){\n" +
				"document.querySelector('#table').onclick = function(ev) {\n" +
				"var cellIndex = ev.target.cellIndex;\n" +
				"var table = document.getElementById('table');\n" +
				"var val = table.rows[0].cells[cellIndex].innerHTML;\n" +
				"javascript_object.showToast(val);\n" +
				"}}\n" +
				"</script>\n" +
				"</head>\n" +
				"<body>\n" +
				"<table style='width:100%'>\n"+
				"<tr>\n"+
				"<th align='right'>Amount (Lakhs)</th>\n"+
				"</tr>\n"+
				"</table><br/>\n"+
				"<table id='table' onclick='myFun(event)' >\n"+
				"<tr>\n" +
				"<td width='11%' class='header'>GST Invoice No</td>\n"+
				"<td width='11%' class='header' style='display:none;' >AR Invoice No</td>\n"+
				"<td width='15%' class='header'>Invoice Date</td>\n"+
				"<td width='15%' class='header'>Due Date</td>\n"+
				"<td width='5%' class='header'>Out Standing</td>\n"+
				"<td width='5%' class='header'>Current</td>\n"+
				"<td width='7%' class='header'>1-15</td>\n"+
				"<td width='7%' class='header'>16-30</td>\n"+
				"<td width='7%' class='header'>31-60</td>\n"+
				"<td width='7%' class='header'>61-90</td>\n"+
				"<td width='7%' class='header'>91-180</td>\n"+
				"<td width='7%' class='header'>180+</td>\n" +
				"</tr>\n";



		// With an empty list, the page holds only the header row.
		if (customerAgingTranList.size() != 0) {

			for (CustomerAging customerAging : customerAgingTranList){
				String strOutStanding= customerAging.getOutstanding();
				String strCurrent= customerAging.getCurrent();
				String strPeriod1_15= customerAging.getPeriod_1_15();
				String strPeriod16_30= customerAging.getPeriod_16_30();
				String strPeriod31_60= customerAging.getPeriod_31_60();
				String strPeriod61_90= customerAging.getPeriod_61_90();
				String strPeriod91_180= customerAging.getPeriod_91_180();
				String strPeriod180= customerAging.getPeriod_181();

				// Only the exact text "0.00" is blanked, so "12.50" stays and "0.00" becomes an
				// empty cell. Values such as "0" or "0.0" would still be shown.
				if (strOutStanding.equals("0.00")) {
					strOutStanding="";
				}
				if (strCurrent.equals("0.00")) {
					strCurrent="";
				}
				if (strPeriod1_15.equals("0.00")) {
					strPeriod1_15="";
				}
				if (strPeriod16_30.equals("0.00")) {
					strPeriod16_30="";
				}
				if (strPeriod31_60.equals("0.00")) {
					strPeriod31_60="";
				}
				if (strPeriod61_90.equals("0.00")) {
					strPeriod61_90="";
				}
				if (strPeriod91_180.equals("0.00")) {
					strPeriod91_180="";
				}
				if (strPeriod180.equals("0.00")) {
					strPeriod180="";
				}

				// Every value goes through escapeHtml, so text containing "<" or "&" stays inside
				// its cell. A null getter shows as "null".
				strRows = "<tr>\n" +
						"<td width='11%' class=''>"+ escapeHtml(customerAging.getGstInvoiceNo()) +"</td>\n" +
						"<td width='11%' class='' style='display:none;' >"+ escapeHtml(customerAging.getArInvoiceNo()) +"</td>\n" +
						"<td width='15%' class=''>"+ escapeHtml(customerAging.getArInvoiceDate()) +"</td>\n" +
						"<td width='15%' class=''>"+ escapeHtml(customerAging.getDueDate()) +"</td>\n" +
						"<td width='5%' class='fontBold' align='right'>"+ escapeHtml(strOutStanding) +"</td>\n" +
						"<td width='5%' class='fontBold' align='right'>"+ escapeHtml(strCurrent) +"</td>\n" +
						"<td width='7%' class='fontBold' align='right'>"+ escapeHtml(strPeriod1_15) +"</td>\n" +
						"<td width='7%' class='fontBold' align='right'>"+ escapeHtml(strPeriod16_30) +"</td>\n" +
						"<td width='7%' class='fontBold' align='right'>"+ escapeHtml(strPeriod31_60) +"</td>\n" +
						"<td width='7%' class='fontBold' align='right'>"+ escapeHtml(strPeriod61_90) +"</td>\n" +
						"<td width='7%' class='fontBold' align='right'>"+ escapeHtml(strPeriod91_180) +"</td>\n" +
						"<td width='7%' class='fontBold' align='right'>"+ escapeHtml(strPeriod180) +"</td>\n" +
						"</tr>\n";

				sb.append(strRows);
			}
		} else {
			strRows = "";
			sb.append(strRows);
		}
		String pageEnd="</table>\n" +
				"</body>\n" +
				"</html>";
		// A null base URL and a fresh full document mean each call replaces the whole previous
		// page.
		webView.loadDataWithBaseURL(null, (pageStart + sb + pageEnd), "text/html", "utf-8",
				null);
	}

	/**
	 * String.valueOf turns a null field into the literal text "null" before encoding. Values like
	 * "A&B" become "A&amp;B".
	 */
	private static String escapeHtml(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * The request and reply travel through CommunicatorClass's static fields rather than through
	 * parameters or the return value, and the return value is always null.
	 */
	public class CustomertTransactionWiseAgingActivity extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Clears any earlier reply before this request is built.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "CUSTOMER_TRANSACTION_WISE_AGING_DETAILS";
			try {
				// Builds a form-encoded body of the shape
				// req=CUSTOMER_TRANSACTION_WISE_AGING_DETAILS&salesPersonNumber=…&customerId=…,
				// with every key and value URL-encoded. UTF-8 is always supported, so the catch
				// does not fire in practice.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("customerId", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (flag) {
				Progress.dismissProgress();
				if (CommunicatorClass.recieve.equalsIgnoreCase("0")) {

				}
				// The parsed reply replaces the static list, and it is this list that export later
				// reads.
				customerAgingTranList  = DomParser.getCustomerTransactionWiseAging(CommunicatorClass.recieve);
				prepareTable("customerTransactionWiseAging");
			} else {
				// On failure the list stays as it was, empty on first load, and only a cancelable
				// alert is shown.
				Progress.dismissProgress();

				// Show message on page
				AlertDialog.Builder builder = new AlertDialog.Builder(CustomerTransactionWiseAgingActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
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
	 * The file name is "Customer_Aging_Report_", plus the customer code taken from inside the
	 * parentheses in the same way as the offline branch, plus ReportMethodClass's postfix. Without
	 * a ")", this throws the same exception.
	 */
	public void exportToExcel(List<CustomerAging> reportData) {

		String fileNameTemp="Customer_Aging_Report_";
		fileNameTemp+= Customer.cust_name.substring(Customer.cust_name.indexOf("(")+1,Customer.cust_name.indexOf(")"));
		fileNameTemp+= ReportMethodClass.getReportPostFixName();
		//Report Default filename define
		final String fileName=fileNameTemp;
		String sheetName="Customer Aging";

		//Report Header define
		List<TRChild> headerList=new ArrayList<TRChild>();
		// Eleven headers, with AR Invoice No left out. Their order must match the eleven values
		// added to each row below.
		headerList.add(new TRChild("GST Invoice No",1));
		headerList.add(new TRChild("Invoice Date",1));
		headerList.add(new TRChild("Due Date",1));
		headerList.add(new TRChild("Out Standing (Lakhs)",1));
		headerList.add(new TRChild("Current",1));
		headerList.add(new TRChild("1-15",1));
		headerList.add(new TRChild("16-30",1));
		headerList.add(new TRChild("31-60",1));
		headerList.add(new TRChild("61-90",1));
		headerList.add(new TRChild("91-180",1));
		headerList.add(new TRChild("180+ ",1));

		//Set Data in table
		List<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
		//loop for set all rows in table
		if(reportData.size()!=0){
			// Rows carry the raw strings, so "0.00" is exported as is rather than blanked as on
			// screen.
			for(int i=0;i<reportData.size();i++){
				CustomerAging customerAging = reportData.get(i);
				ArrayList<String> l=new ArrayList<String>();
				l.add(customerAging.getGstInvoiceNo());
				l.add(customerAging.getArInvoiceDate());
				l.add(customerAging.getDueDate());
				l.add(customerAging.getOutstanding());
				l.add(customerAging.getCurrent());
				l.add(customerAging.getPeriod_1_15());
				l.add(customerAging.getPeriod_16_30());
				l.add(customerAging.getPeriod_31_60());
				l.add(customerAging.getPeriod_61_90());
				l.add(customerAging.getPeriod_91_180());
				l.add(customerAging.getPeriod_181());

				dataList.add(l);
			}
		}

		//check file created successfully or not
		ReportMethodClass reportMethodClass=new ReportMethodClass(CustomerTransactionWiseAgingActivity.this);
		// The outcome picks the dialog mode. "2" offers Open and Cancel; "1" shows a single Ok
		// button.
		boolean successfullCreated = reportMethodClass.exportToExcelComman(headerList, dataList, fileName, sheetName);

		if(successfullCreated){
			// The folder named in this message is the same one alertMessage rebuilds under
			// external storage when Open is pressed.
			alertMessage(fileName,"File created successfully on this folder : /MobSalesCP/"+fileName+".xls","2");
		}
		else{
			alertMessage(fileName,"File not created successfully","1");
		}

	}

	TextView txtTitle,txtMessage;
	Button btnOk,btnCancel;
	/**
	 * Any pOption other than "2" hides the Open button and relabels Cancel as "Ok". The view
	 * fields are overwritten by each call, including the nested call made when no viewer exists.
	 */
	public void alertMessage(final String pFileName,final String pMessage,String pOption) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_alert_message_two_button);

		txtTitle=(TextView)dialog.findViewById(R.id.txtTitel);
		txtMessage=(TextView)dialog.findViewById(R.id.txtMessage);
		btnOk=(Button)dialog.findViewById(R.id.btnOk);
		btnCancel=(Button)dialog.findViewById(R.id.btnCancel);


		if(pOption.equals("2")){
			btnOk.setText("Open");
		}else {
			btnOk.setVisibility(View.GONE);
			btnCancel.setText("Ok");
		}

		txtTitle.setText("Alert Message");
		txtMessage.setText(pMessage);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// The path must match where ReportMethodClass saved the file; otherwise the exists
				// check fails.
				String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/MobSalesCP/"+pFileName+".xls";
				try {

					//Open exel file
					File file = new File(filePath);
					// If the file is missing, the press does nothing beyond closing the dialog.
					if (file.exists()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(file);
						intent.setDataAndType(uri, "application/vnd.ms-excel");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// The empty file name is harmless here because option "1" hides the
							// Open button.
							alertMessage("", "No application found to view excel file.", "1");
						}
					}
				}catch(Exception e) {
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

}
