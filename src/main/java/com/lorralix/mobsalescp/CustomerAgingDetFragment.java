/*
 * Shows one customer's receivables aging report in a WebView and can export the same figures to an
 * .xls file on external storage. onCreateView either starts a background task that makes two
 * server requests in turn or, with no network, reads the aging row from the local database; both
 * paths end in prepareTable. prepareTable builds the HTML from the first list element and stores
 * every total and percentage in instance fields. exportToExcel later reads those fields, not the
 * list, so an export only matches the screen after prepareTable has run. alertMessage shows the
 * result dialogs for exports and can open the saved file.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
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
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@SuppressWarnings("deprecation")
public class CustomerAgingDetFragment extends Fragment {

	/**
	 * Taken from the inflater in onCreateView; used for database access, dialogs and intents, so
	 * it is null until the view is created.
	 */
	Context context;
	/**
	 * Result of the most recent CommunicatorClass.send in the background task; onPostExecute reads
	 * it to choose between rendering and the error dialog.
	 */
	boolean flag;
	ProgressBar progressBar;
	WebView webView;
	/**
	 * Code and name are set by prepareTable. The code is also used in the export file name, where
	 * a null code would appear as the text "null". The average-days string is set by the network
	 * or offline path before prepareTable runs.
	 */
	public String strCustomerName, strCustomerCode, strAverageReceivablesDays = "";
	/**
	 * Amounts are shown under "Lakhs" headers; each field ending in P is a percentage.
	 * prepareTable writes them and exportToExcel reads them, so the spreadsheet repeats the last
	 * rendered figures.
	 */
	double dTotalOutStandig = 0.0, dTotalOutStandigP = 0.0, dTotalCurrent = 0.0, dTotalCurrentP = 0.0, dDueWithin7 = 0.0, dDueWithin7P = 0.0, dTotalOverDue = 0.0, dTotalOverDueP = 0.0,
			   dOverdue1_15 = 0.0,dOverdueP1_15 = 0.0, dOverdue16_30 = 0.0, dOverdueP916_30 = 0.0, dOverdue31_60 = 0.0, dOverdueP31_60 = 0.0, dOverdue61_90 = 0.0, dOverdueP61_90 = 0.0, dOverdue91_180 = 0.0, dOverdueP91_180 = 0.0, dOverdue181 = 0.0, dOverdueP181 = 0.0;
	/**
	 * Five current-aging buckets and their shares of total current, filled the same way as the
	 * overdue fields above.
	 */
	double dCPeriod1 = 0.0, dCPeriodP1 = 0.0, dCPeriod2 = 0.0, dCPeriodP2 = 0.0,dCPeriod3 = 0.0, dCPeriodP3 = 0.0, dCPeriod4 = 0.0, dCPeriodP4 = 0.0,dCPeriod5 = 0.0, dCPeriodP5 = 0.0;
	Button btnOk, btnCancel, btnTransactionWise;
	TextView txtTitle, txtMessage;

	/**
	 * Static, so it is shared by all instances. onCreateView replaces it with a fresh list, and
	 * the export menu action passes it to exportToExcel.
	 */
	public static ArrayList<CustomerAging> customerAgingSList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so the fragment receives onPrepareOptionsMenu and onOptionsItemSelected calls for
		// the export item.
		setHasOptionsMenu(true);
	}
	   
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// findItem returns null when no item with this id is in the menu, so the export item must
		// be inflated by the host before this runs.
		menu.findItem(R.id.exportToExcel).setVisible(true);
	}

	/**
	 * Routes the export item to exportToExcel and returns true to mark it handled. exportToExcel's
	 * own success flag is not returned, and all other items go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag= true;
		switch (item.getItemId()) {

		case R.id.exportToExcel:
			exportToExcel(customerAgingSList);
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Besides inflating the view, this captures the context and sets up the WebView. It then
		// picks the data source: the network when available, otherwise the local database.
		View rootView = inflater.inflate(R.layout.fragment_customer_aging, container, false);
		context=inflater.getContext();
		progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
		webView=(WebView)rootView.findViewById(R.id.webView);
		btnTransactionWise=(Button)rootView.findViewById(R.id.btnTransactionWise);

		// A new empty list for each view, so an earlier customer's rows are not reused if the
		// request returns no data.
		customerAgingSList = new ArrayList<CustomerAging>();

		webView.getSettings().setJavaScriptEnabled(true);
		// The generated page's myFun calls this object by the name "javascript_object", passing
		// the text of the clicked table cell. The two names must stay in step.
		webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");
		// The static progress bar is assigned before the client is installed, so the client can
		// reach this view's bar.
		WebViewProgressBar.progressBar = progressBar;
		webView.setWebViewClient(new WebViewProgressBar());

		// Online, the table is drawn later in onPostExecute. Offline, it is drawn at once from the
		// database.
		if(ConnectionChecker.isNetworkAvailable(context))
		{
			// The progress dialog opened here is dismissed in onPostExecute on both the success
			// and the failure branch.
			Progress.doprogress(context); 
			System.out.println("134 -- customer code : "+Customer.cust_name);
			new CustomertTransactionWiseAgingActivity().execute();
		}
		else
		{
			DataBaseHelper db = new DataBaseHelper(context);
			strAverageReceivablesDays = "";
			customerAgingSList.clear();
			// Customer.cust_name must hold the code in parentheses, for example "Acme (C01)" gives
			// "C01". Without both parentheses, substring throws. This local variable hides the
			// field, which prepareTable sets afterwards.
			String strCustomerCode = Customer.cust_name.substring(Customer.cust_name.indexOf("(")+1, Customer.cust_name.indexOf(")"));
			customerAgingSList = db.getCustomerAgingDet(strCustomerCode);
			
			if(customerAgingSList.size() != 0){
				// The "#" pattern drops decimals with half-even rounding, for example 12.6 becomes
				// "13". An empty result shows "0" days instead.
				strAverageReceivablesDays = new DecimalFormat("#").format(Double.valueOf(customerAgingSList.get(0).getReceivables()));
			}else{
				strAverageReceivablesDays = "0";
			}
			prepareTable("customerAgingDetails");
		}

		btnTransactionWise.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Opens the transaction-wise view. It starts from the stored context, with no data
				// passed in the intent.
				Intent i=new Intent(context,CustomerTransactionWiseAgingActivity.class);
				startActivity(i);
			}
		});

		return rootView;
	}

	/**
	 * Exposed to page script through addJavascriptInterface. Only methods marked with the
	 * annotation can be called from JavaScript.
	 */
	public class JavascriptInterface
	{
		@android.webkit.JavascriptInterface
		public void showToast(String toast){
		}
	}

	/**
	 * Builds one HTML page from three tables (summary, overdue aging, current aging) and loads it
	 * into the WebView. Only element 0 of customerAgingSList is used. With an empty list, every
	 * figure is written as literal 0 and the numeric fields keep their earlier values. The
	 * argument is not read.
	 */
	public void prepareTable(String tableName) {

		StringBuilder strRows = new StringBuilder("");
		CustomerAging customerAging = null;

		DecimalFormat df = new DecimalFormat("##.##");	// to get 2 decimal place 

		if(customerAgingSList.size() != 0)
		{
			// The customer's code and name come from the data row when there is one, so they match
			// the figures shown.
			customerAging = customerAgingSList.get(0);
			strCustomerCode = customerAging.getCustomerCode();
			strCustomerName =  customerAging.getCustomerName();

		}else
		{
			Log.w("no data found" , "list size 0");
			// Fallback parse of "Name (Code)": the code is the text between the parentheses and
			// the name is everything before "(", including any trailing space.
			strCustomerCode = Customer.cust_name.substring(Customer.cust_name.indexOf("(")+1,Customer.cust_name.indexOf(")"));
			strCustomerName = Customer.cust_name.substring(0,Customer.cust_name.indexOf("("));
		}

		// All three tables share the id "table", so the #table rules style each of them. The
		// header class colours the label cells.
		String cssStyle = 	"<style>\n" +
				"#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n"+
				"#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n"+
				"#table tr:nth-child(even){background-color: #f2f2f2;}\n"+
				"#table tr:hover {background-color: #ddd;}\n"+
				".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n" +
				"#tableBody {height: 100px; overflow-y: auto;}\n" +
				".fontBold {font-weight: bold;}\n" +
				"</style>\n";

		// Page header plus the opening of the summary table. Code and name are HTML-encoded before
		// insertion. Any minus sign is stripped from the average days, so "-12" shows as "12".
		String content = "<!DOCTYPE html>\n"+
				"<html>\n"+
				"<head>\n"+cssStyle+
				"<script language='javascript'>\n"+
				"function myFun(e){\n"+
				"javascript_object.showToast(e.target.innerText); }\n"+
				"</script>\n"+
				"</head>\n"+
				"<body>\n"+
				"<table id='table' onclick='myFun(event)'>\n"+
				"<tr>\n"+
				"<td width='40%' class='header'>Customer Code</td>\n"+
				"<td width='60%' class=''>"+TextUtils.htmlEncode(String.valueOf(strCustomerCode))+"</td>\n"+
				"</tr>\n"+
				"<tr>\n"+
				"<td width='40%' class='header'>Customer Name</td>\n"+
				"<td width='60%' class=''>"+TextUtils.htmlEncode(String.valueOf(strCustomerName))+"</td>\n"+
				"</tr>\n"+
				"<tr>\n"+
				"<td width='40%' class='header'>Average Payment Days</td>\n"+
				"<td width='60%' align='right' class='fontBold' >"+strAverageReceivablesDays.replace("-", "")+"</td>\n"+
				"</tr>\n"+
				"</table>\n"+
				"<br/>\n"+
				//	body
				"<table id='table' onclick='myFun(event)' >\n"+
				"<tr>\n"+
				"<td width='30%' class='header'>Outstanding Summary</td>\n"+
				"<td width='35%' class='header'>Total Outstanding (Lakhs)</td>\n"+
				"<td width='35%' class='header'>Total Outstanding (%)</td>\n"+
				"</tr>\n";

		String summaryHtml = "";
		String pageEnd = "";
		String overdueHead = "";
		String overdueHtml = "";
		String currentHtml = "";

		if(customerAgingSList.size() != 0)
		{
			// Total outstanding is the base for the percentages in the rows below, so this row is
			// 100% whenever it is nonzero.
			dTotalOutStandig = Double.valueOf(customerAging.getOutstanding());
			if(dTotalOutStandig != 0.0)
				dTotalOutStandigP = 100.0;
			else
				dTotalOutStandigP = 0.0;

			summaryHtml = 	"<tr>\n"+
					"<td width='30%' class=''>Total Outstanding</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dTotalOutStandig)+"</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dTotalOutStandigP)+"</td>\n"+
					"</tr>\n";
			strRows.append(summaryHtml);

			dTotalCurrent = Double.valueOf(customerAging.getCurrent());
			// Share of outstanding, for example current 4 of outstanding 10 gives 40.0, which
			// "##.##" prints as "40". A zero current amount skips the division.
			if(dTotalCurrent != 0.0)
				dTotalCurrentP = (dTotalCurrent/dTotalOutStandig) * 100.0;
			else
				dTotalCurrentP = 0.0;

			summaryHtml = 	"<tr>\n"+
					"<td width='30%' class=''>Total Current</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dTotalCurrent)+"</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dTotalCurrentP)+"</td>\n"+
					"</tr>\n";

			strRows.append(summaryHtml);

			dDueWithin7 = Double.valueOf(customerAging.getPeriod_1_7());
			// Both branches give 0, so this row's percentage is always 0. The row is hidden with
			// display:none, and the export hides it too.
			if(dDueWithin7 != 0.0)
				dDueWithin7P = 0.0;
			else
				dDueWithin7P = 0.0;

			summaryHtml = 	"<tr style='display:none;' >\n"+
					"<td width='30%' class='' >Due within 7 days</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dDueWithin7)+"</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dDueWithin7P)+"</td>\n"+
					"</tr>\n";
			strRows.append(summaryHtml);

			// Overdue is the sum of the six buckets, for example 2+3+0+0+0+0 = 5. Its share is
			// taken of total outstanding, so 5 of 10 gives 50.
			dTotalOverDue = Double.valueOf(customerAging.getPeriod_1_15()) +
							Double.valueOf(customerAging.getPeriod_16_30()) +
							Double.valueOf(customerAging.getPeriod_31_60()) +
							Double.valueOf(customerAging.getPeriod_61_90()) +
							Double.valueOf(customerAging.getPeriod_91_180()) +
							Double.valueOf(customerAging.getPeriod_181());

			if(dTotalOverDue !=  0.0)
				dTotalOverDueP = (dTotalOverDue/dTotalOutStandig) * 100.0;
			else
				dTotalOverDueP = 0.0;

			summaryHtml = 	"<tr>\n"+
					"<td width='30%' class=''>Total Overdue</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dTotalOverDue)+"</td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dTotalOverDueP)+"</td>\n"+
					"</tr>\n";

			strRows.append(summaryHtml);

		}else{

			// Same four rows as above, including the hidden one, so the layout is identical when
			// there is no data.
			String emptySummaryRows = 	"<tr>\n"+
					"<td width='30%' class=''>Total Outstanding</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>Total Current</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr style='display:none;' >\n"+
					"<td width='30%' class='' >Due within 7 days</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>Total Overdue</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n";
			strRows.append(emptySummaryRows);
		}

		// Closes the summary table. The overdue and current tables follow in the same
		// StringBuilder.
		summaryHtml = "</table>\n"+
				"</br>\n";

		strRows.append(summaryHtml);

		overdueHead = "<table id='table' onclick='myFun(event)' >\n"+
				"<tr>\n"+
				"<td width='30%' class='header'>Overdue Aging</td>\n"+
				"<td width='35%' class='header'>Total Overdue (Lakhs)</td>\n"+
				"<td width='35%' class='header'>Total Overdue (%)</td>\n"+
				"</tr>\n";

		strRows.append(overdueHead);

		if(customerAgingSList.size() != 0)
		{
			// Each overdue bucket is divided by the summed overdue total, not by outstanding. With
			// buckets 2 and 3 the total is 5, giving 40 and 60, so non-negative buckets add up to
			// 100.
			dOverdue1_15= Double.valueOf(customerAging.getPeriod_1_15());
			if(dOverdue1_15 != 0.0)
				dOverdueP1_15 = (dOverdue1_15/dTotalOverDue) * 100.0;
			else
				dOverdueP1_15 = 0.0;

			overdueHtml = 	"<tr>\n"+
					"<td width='30%' class=''>1-15 Days</td>\n"+
					"<td width='35%' align='right' class='fontBold' > "+df.format(dOverdue1_15)+" </td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dOverdueP1_15)+"</td>\n"+
					"</tr>\n";
			strRows.append(overdueHtml);

			dOverdue16_30= Double.valueOf(customerAging.getPeriod_16_30());
			if(dOverdue16_30 != 0.0)
				dOverdueP916_30 = (dOverdue16_30/dTotalOverDue) * 100.0;
			else
				dOverdueP916_30 = 0.0;

			overdueHtml = 	"<tr>\n"+
					"<td width='30%' class=''>16-30 Days</td>\n"+
					"<td width='35%' align='right' class='fontBold' > "+df.format(dOverdue16_30)+" </td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dOverdueP916_30)+"</td>\n"+
					"</tr>\n";
			strRows.append(overdueHtml);

			dOverdue31_60= Double.valueOf(customerAging.getPeriod_31_60());
			if(dOverdue31_60 != 0.0)
				dOverdueP31_60 = (dOverdue31_60/dTotalOverDue) * 100.0;
			else
				dOverdueP31_60 = 0.0;

			overdueHtml = 	"<tr>\n"+
					"<td width='30%' class=''>31-60 Days</td>\n"+
					"<td width='35%' align='right' class='fontBold' > "+df.format(dOverdue31_60)+" </td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dOverdueP31_60)+"</td>\n"+
					"</tr>\n";
			strRows.append(overdueHtml);

			dOverdue61_90= Double.valueOf(customerAging.getPeriod_61_90());
			if(dOverdue61_90 != 0.0)
				dOverdueP61_90 = (dOverdue61_90/dTotalOverDue) * 100.0;
			else
				dOverdueP61_90 = 0.0;

			overdueHtml = 	"<tr>\n"+
					"<td width='30%' class=''>61-90 Days</td>\n"+
					"<td width='35%' align='right' class='fontBold' > "+df.format(dOverdue61_90)+" </td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dOverdueP61_90)+"</td>\n"+
					"</tr>\n";
			strRows.append(overdueHtml);

			dOverdue91_180= Double.valueOf(customerAging.getPeriod_91_180());
			if(dOverdue91_180 != 0.0)
				dOverdueP91_180= (dOverdue91_180/dTotalOverDue) * 100.0;
			else
				dOverdueP91_180= 0.0;

			overdueHtml = 	"<tr>\n"+
					"<td width='30%' class=''>91-180 Days</td>\n"+
					"<td width='35%' align='right' class='fontBold' > "+df.format(dOverdue91_180)+" </td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dOverdueP91_180)+"</td>\n"+
					"</tr>\n";
			strRows.append(overdueHtml);

			dOverdue181= Double.valueOf(customerAging.getPeriod_181());
			if(dOverdue181 != 0.0)
				dOverdueP181 = (dOverdue181/dTotalOverDue) * 100.0;
			else
				dOverdueP181= 0.0;

			overdueHtml = 	"<tr>\n"+
					"<td width='30%' class=''>180+ Days</td>\n"+
					"<td width='35%' align='right' class='fontBold' > "+df.format(dOverdue181)+" </td>\n"+
					"<td width='35%' align='right' class='fontBold' >"+df.format(dOverdueP181)+"</td>\n"+
					"</tr>\n";
			strRows.append(overdueHtml);
		}else{

			// Six zero rows matching the bucket labels of the data branch.
			String emptyOverdueRows = 	"<tr>\n"+
					"<td width='30%' class=''>1-15 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>16-30 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>31-60 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>61-90 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>91-180 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>180+ Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n";
			strRows.append(emptyOverdueRows);
		}

		overdueHtml = "</table>\n"+"</br>\n";
		strRows.append(overdueHtml);

		currentHtml = "<table id='table' onclick='myFun(event)' >\n"+
				"<tr>\n"+
				"<td width='30%' class='header'>Current Aging</td>\n"+
				"<td width='35%' class='header'>Total Current (Lakhs)</td>\n"+
				"<td width='35%' class='header'>Total Current (%)</td>\n"+
				"</tr>\n";
		strRows.append(currentHtml);

		if(customerAgingSList.size() != 0)
		{
				// Current buckets are shares of total current. For example, 1 of a current total
				// of 4 prints as "25". There are five buckets, up to 91-180 days, with no 180+
				// row.
				dCPeriod1 = customerAging.getcPeriod1();
				if(dCPeriod1 != 0.0)
					dCPeriodP1 = (dCPeriod1/dTotalCurrent) * 100.0;
				else
					dCPeriodP1 = 0.0;

				currentHtml = 	"<tr>\n"+
						"<td width='30%' class=''>1-15 Days</td>\n"+
						"<td width='35%' align='right' class='fontBold' > "+df.format(dCPeriod1)+" </td>\n"+
						"<td width='35%' align='right' class='fontBold' >"+df.format(dCPeriodP1)+"</td>\n"+
						"</tr>\n";
				strRows.append(currentHtml);
				

				dCPeriod2 = customerAging.getcPeriod2();
				if(dCPeriod2 != 0.0)
					dCPeriodP2 = (dCPeriod2/dTotalCurrent) * 100.0;
				else
					dCPeriodP2 = 0.0;

				currentHtml = 	"<tr>\n"+
						"<td width='30%' class=''>16-30 Days</td>\n"+
						"<td width='35%' align='right' class='fontBold' > "+df.format(dCPeriod2)+" </td>\n"+
						"<td width='35%' align='right' class='fontBold' >"+df.format(dCPeriodP2)+"</td>\n"+
						"</tr>\n";
				strRows.append(currentHtml);


				dCPeriod3 = customerAging.getcPeriod3();
				if(dCPeriod3 != 0.0)
					dCPeriodP3 = (dCPeriod3/dTotalCurrent) * 100.0;
				else
					dCPeriodP3 = 0.0;

				currentHtml = 	"<tr>\n"+
						"<td width='30%' class=''>31-60 Days</td>\n"+
						"<td width='35%' align='right' class='fontBold' > "+df.format(dCPeriod3)+" </td>\n"+
						"<td width='35%' align='right' class='fontBold'  >"+df.format(dCPeriodP3)+"</td>\n"+
						"</tr>\n";
				strRows.append(currentHtml);

				dCPeriod4 = customerAging.getcPeriod4();
				if(dCPeriod4 != 0.0)
					dCPeriodP4 = (dCPeriod4/dTotalCurrent) * 100.0;
				else
					dCPeriodP4 = 0.0;

				currentHtml = 	"<tr>\n"+
						"<td width='30%' class=''>61-90 Days</td>\n"+
						"<td width='35%' align='right' class='fontBold' > "+df.format(dCPeriod4)+" </td>\n"+
						"<td width='35%' align='right' class='fontBold' >"+df.format(dCPeriodP4)+"</td>\n"+
						"</tr>\n";
				strRows.append(currentHtml);

				dCPeriod5 = customerAging.getcPeriod5();
				if(dCPeriod5 != 0.0)
					dCPeriodP5 = (dCPeriod5/dTotalCurrent) * 100.0;
				else
					dCPeriodP5 = 0.0;

				currentHtml = 	"<tr>\n"+
						"<td width='30%' class=''>91-180 Days</td>\n"+
						"<td width='35%' align='right' class='fontBold' > "+df.format(dCPeriod5)+" </td>\n"+
						"<td width='35%' align='right' class='fontBold' >"+df.format(dCPeriodP5)+"</td>\n"+
						"</tr>\n";
				strRows.append(currentHtml);
	

		}else{

			// Five zero rows matching the current buckets of the data branch.
			String emptyCurrentRows = 	"<tr>\n"+
					"<td width='30%' class=''>1-15 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>16-30 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>31-60 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>61-90 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n"+
					"<tr>\n"+
					"<td width='30%' class=''>91-180 Days</td>\n"+
					"<td width='35%' align='right' > 0 </td>\n"+
					"<td width='35%' align='right' >0</td>\n"+
					"</tr>\n";
			strRows.append(emptyCurrentRows);
		}

		pageEnd = "</table>\n"+
				"</body>\n"+
				"</html>";

		// The page is loaded from a string with no base URL. The three parts must be joined in
		// this order so every opened table and the body are closed.
		webView.loadDataWithBaseURL(null,content+strRows+pageEnd, "text/html","utf-8", null);
	}

	/**
	 * Runs two requests in sequence through the static CommunicatorClass fields (request, data,
	 * recieve). The second request is sent only if the first succeeded. Because these fields are
	 * shared, another request using CommunicatorClass at the same time would overwrite this one's
	 * data.
	 */
	public class CustomertTransactionWiseAgingActivity extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... param) {

			// Clears the shared response buffer before the first request, so no earlier reply is
			// read as this one.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "CUSTOMER_AVERAGE_RECEIVABLES_DAYS";
			try 
			{
				// Builds the form body, for example
				// "req=CUSTOMER_AVERAGE_RECEIVABLES_DAYS&customerId=42", with each name and value
				// URL-encoded. UTF-8 is always supported, so the catch is not reached in practice.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customerId", "UTF-8")	+ "=" + URLEncoder.encode(Customer.cust_id, "UTF-8"); 

			}
			catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			// send reports success. The reply is read from CommunicatorClass.recieve.
			flag = CommunicatorClass.send();
			if(flag)
			{

				// Parsed before the second request, because that request reuses the same buffer
				// and request field.
				strAverageReceivablesDays = DomParser.getCustmorAverageReceivablesDays(CommunicatorClass.recieve);
				CommunicatorClass.recieve = "";

				CommunicatorClass.request = "CUSTOMER_AGING_DETAILS";

				try 
				{
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					// The aging request also sends the salesperson number with the customer id.
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8")	+ "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8"); 
					CommunicatorClass.data += "&" + URLEncoder.encode("customerId", "UTF-8")	+ "=" + URLEncoder.encode(Customer.cust_id, "UTF-8");
				}
				catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				// flag now holds the outcome of the second request, so onPostExecute draws the
				// table only when both succeeded.
				flag = CommunicatorClass.send();
			}
			// The return value is not used; onPostExecute relies on flag and the shared receive
			// buffer.
			return null;
		}

		protected void onPostExecute(String result) {

			if(flag == true)
			{
				Progress.dismissProgress();
				// A reply of "0" leaves the list as onCreateView left it, usually empty, so
				// prepareTable renders the zero rows.
				if(!CommunicatorClass.recieve.equalsIgnoreCase("0")){
					customerAgingSList = DomParser.getCustoerAgingSumDet(CommunicatorClass.recieve);

				}

				prepareTable("customerAgingDetails");

			}else
			{
				Progress.dismissProgress(); 

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);

				builder.setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				// The dialog is shown only while the fragment is attached to an activity.
				if (isAdded())
					alert.show();
			}
		}
	}

	/**
	 * Writes the on-screen report into an .xls workbook under MobSalesCP on external storage and
	 * returns true only when the file write completes. Storage problems and write errors are
	 * reported through alertMessage with option "1"; success uses option "2", which offers to open
	 * the file.
	 */
	public boolean exportToExcel(List<CustomerAging> reportData){

		// The file name combines the customer code from the last render with the suffix from
		// ReportMethodClass. The ".xls" extension is added when the File is created.
		String fileName = "Customer_Aging_Summary_Report_"+strCustomerCode+ReportMethodClass.getReportPostFixName();
		boolean flag = false;
		DecimalFormat df = new DecimalFormat("##.##");

		// Both storage checks return false before any workbook is built.
		if(!ReportMethodClass.isExternalStorageAvailable())
		{
			alertMessage("","External storage not available.","1");
			return flag;
		}

		if(ReportMethodClass.isExternalStorageReadOnly())
		{
			alertMessage("","External storage read only.","1");
			return flag;
		}

		// HSSFWorkbook produces the binary .xls format, matching the extension and the MIME type
		// used to open the file.
		Workbook wb = new HSSFWorkbook();

		Cell cell = null;

		Sheet sheet = null;

		sheet = wb.createSheet("Customer Aging");

		// One Calibri 11 font is shared by a left-aligned style for labels and a right-aligned
		// style for numbers.
		Font font = wb.createFont();

		font.setFontHeightInPoints((short) 11);
		font.setFontName("Calibri");

		CellStyle cellStyle = wb.createCellStyle();

		cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
		cellStyle.setFont(font);

		CellStyle cellStyleAlignRight = wb.createCellStyle();
		cellStyleAlignRight.setAlignment(CellStyle.ALIGN_RIGHT);
		cellStyleAlignRight.setFont(font);


		Row row = null;
		row = sheet.createRow(0);
		cell = row.createCell(0);

		cell.setCellValue("Customer Code");
		cell.setCellStyle(cellStyle);

		// POI column widths are in 1/256ths of a character, so 3000 is about 11.7 characters. Only
		// column 0 is set in this block.
		sheet.setColumnWidth(0, 3000);

		cell = row.createCell(1);
		cell.setCellValue(strCustomerCode);
		cell.setCellStyle(cellStyle);

		sheet.setColumnWidth(0, 3000);

		row = sheet.createRow(1);
		cell = row.createCell(0);

		cell.setCellValue("Customer Name");
		cell.setCellStyle(cellStyle);

		sheet.setColumnWidth(0, 3000);

		cell = row.createCell(1);
		cell.setCellValue(strCustomerName);
		cell.setCellStyle(cellStyle);

		sheet.setColumnWidth(0, 3000);

		row = sheet.createRow(2);
		cell = row.createCell(0);

		cell.setCellValue("Average Payment Days");
		cell.setCellStyle(cellStyle);

		sheet.setColumnWidth(0, 3000);

		cell = row.createCell(1);
		// Minus signs are stripped here too, so the sheet matches the page.
		cell.setCellValue(strAverageReceivablesDays.replace("-", ""));
		cell.setCellStyle(cellStyleAlignRight);

		sheet.setColumnWidth(0, 3000);

		// One list is reused for all three header rows and cleared after each, so each header row
		// gets only its own three titles.
		List<TRChild> headerList = new ArrayList<TRChild>();
		headerList.add(new TRChild("Outstanding Summary", 1));
		headerList.add(new TRChild("Total Outstanding (Lakhs)", 1));
		headerList.add(new TRChild("Total Outstanding (%)", 1));

		// Rows 3 and 4 are left empty as a gap. The summary header is row 5, and its data is in
		// rows 6 to 9.
		row = sheet.createRow(5);
		int column = 0;
		for (TRChild trChild : headerList) {

			cell = row.createCell(column);
			cell.setCellValue(trChild.getColumnName());
			cell.setCellStyle(cellStyle);

			sheet.setColumnWidth(column, 3000);
			column++;
		}

		headerList.clear();

		// This method reads the totals and percentages that prepareTable left in the fields, not
		// the rows of reportData; before prepareTable has run they are all 0. Element 0 is read
		// only when reportData has one.
		CustomerAging customerAging = reportData.isEmpty() ? null : reportData.get(0);

		// outstanding 
		row = sheet.createRow(6);
		// Values go through the same "##.##" format as the page, so the sheet shows the same
		// rounded text.
		new ReportMethodClass().getCell(row, 0, "Total Outstanding", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dTotalOutStandig)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dTotalOutStandigP)), cellStyleAlignRight);

		row = sheet.createRow(7);
		new ReportMethodClass().getCell(row, 0, "Total Current", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dTotalCurrent)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dTotalCurrentP)), cellStyleAlignRight);

		row = sheet.createRow(8);
		new ReportMethodClass().getCell(row, 0, "Due within 7 days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dDueWithin7)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dDueWithin7P)), cellStyleAlignRight);
		// A zero-height row hides the "Due within 7 days" line, matching its display:none row on
		// the page.
		row.setZeroHeight(true);

		row = sheet.createRow(9);
		new ReportMethodClass().getCell(row, 0, "Total Overdue", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dTotalOverDue)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dTotalOverDueP)), cellStyleAlignRight);


		// overdue
		headerList.add(new TRChild("Overdue Aging", 1));
		headerList.add(new TRChild("Total Overdue (Lakhs)", 1));
		headerList.add(new TRChild("Total Overdue (%)", 1));

		// The overdue block starts at row 12 after a two-row gap. Its six buckets are in rows 13
		// to 18.
		row = sheet.createRow(12);
		column = 0;
		for (TRChild trChild : headerList) {

			cell = row.createCell(column);
			cell.setCellValue(trChild.getColumnName());
			cell.setCellStyle(cellStyle);

			sheet.setColumnWidth(column, 3000);
			column++;
		}

		headerList.clear();

		row = sheet.createRow(13);
		new ReportMethodClass().getCell(row, 0, "1-15 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dOverdue1_15)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dOverdueP1_15)), cellStyleAlignRight);

		row = sheet.createRow(14);
		new ReportMethodClass().getCell(row, 0, "16-30 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dOverdue16_30)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dOverdueP916_30)), cellStyleAlignRight);

		row = sheet.createRow(15);
		new ReportMethodClass().getCell(row, 0, "31-60 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dOverdue31_60)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dOverdueP31_60)), cellStyleAlignRight);


		row = sheet.createRow(16);
		new ReportMethodClass().getCell(row, 0, "61-90 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dOverdue61_90)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dOverdueP61_90)), cellStyleAlignRight);

		row = sheet.createRow(17);
		new ReportMethodClass().getCell(row, 0, "91-180 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dOverdue91_180)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dOverdueP91_180)), cellStyleAlignRight);

		row = sheet.createRow(18);
		new ReportMethodClass().getCell(row, 0, "180+ Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dOverdue181)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dOverdueP181)), cellStyleAlignRight);

		sheet.setColumnWidth(5, 4500);

		///// current 

		headerList.add(new TRChild("Current Aging", 1));
		headerList.add(new TRChild("Total Current (Lakhs)", 1));
		headerList.add(new TRChild("Total Current (%)", 1));

		// The current block starts at row 21. Its five buckets are in rows 22 to 26.
		row = sheet.createRow(21);
		column = 0;
		for (TRChild trChild : headerList) {

			cell = row.createCell(column);
			cell.setCellValue(trChild.getColumnName());
			cell.setCellStyle(cellStyle);

			sheet.setColumnWidth(column, 3000);
			column++;
		}

		headerList.clear();

		row = sheet.createRow(22);
		new ReportMethodClass().getCell(row, 0, "1-15 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dCPeriod1)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dCPeriodP1)), cellStyleAlignRight);

		row = sheet.createRow(23);
		new ReportMethodClass().getCell(row, 0, "16-30 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dCPeriod2)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dCPeriodP2)), cellStyleAlignRight);

		row = sheet.createRow(24);
		new ReportMethodClass().getCell(row, 0, "31-60 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dCPeriod3)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dCPeriodP3)), cellStyleAlignRight);


		row = sheet.createRow(25);
		new ReportMethodClass().getCell(row, 0, "61-90 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dCPeriod4)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dCPeriodP4)), cellStyleAlignRight);

		row = sheet.createRow(26);
		new ReportMethodClass().getCell(row, 0, "91-180 Days", cellStyle);
		new ReportMethodClass().getCell(row, 1, String.valueOf(df.format(dCPeriod5)), cellStyleAlignRight);
		new ReportMethodClass().getCell(row, 2, String.valueOf(df.format(dCPeriodP5)), cellStyleAlignRight);

		//Create a path where we will place our Excel file on external storage
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + "MobSalesCP" + "/";

		//Creating a file Java object which specifies an abstract pathname
		File folder = new File(path);

		//Return true if folder exists, otherwise false
		if(!folder.exists()){

			//Create folder
			folder.mkdirs();
		}

		// Saved under MobSalesCP on external storage. alertMessage rebuilds this same path from
		// the name, so the two must stay in step.
		File file = new File(folder, fileName + ".xls" );
		FileOutputStream os = null;

		try{

			os = new FileOutputStream(file);
			// flag becomes true only after the whole workbook has been written without an
			// exception.
			wb.write(os);

			flag = true;

		} catch (IOException e) {

			// IOException is caught before the general Exception, so file write errors show this
			// message and anything else shows "Failed to save file."
			alertMessage("","Something wrong, try again.","1");

		} catch (Exception e) {
			alertMessage("","Failed to save file.","1");
		
		} finally {

			// The stream is closed on every path. Errors while closing are ignored and do not
			// change flag.
			try {
				if (null != os)
					os.close();
			} catch (Exception ex) {
			}
		}

		if(flag == true)
		{
			// Option "2" makes the dialog offer Open, using fileName without the extension to find
			// the file.
			alertMessage(fileName, "File created successfully on this folder : /MobSalesCP/"+fileName+".xls","2");
		}
		return flag;
	}

	/**
	 * Shows a custom two-button dialog. With option "2" the OK button is relabelled Open and opens
	 * the exported .xls file. With any other option it is hidden and Cancel acts as the single Ok
	 * button. The title and button fields are reassigned for each dialog shown.
	 */
	public void alertMessage(String fileName, String message, String option){

		final String pFileName = fileName, pMessage = message, pOption = option;
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_alert_message_two_button);

		txtTitle = (TextView) dialog.findViewById(R.id.txtTitel);
		txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);

		btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		if(pOption.equals("2")){
			btnOk.setText("Open");
		}else{
			btnOk.setVisibility(View.GONE);
			btnCancel.setText("Ok");
		}

		txtTitle.setText("Alert Message");
		txtMessage.setText(pMessage);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialog.dismiss();

				// The path is rebuilt from the name passed in and must match the folder and
				// extension used in exportToExcel.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"MobSalesCP"+"/"+pFileName+".xls";
				// File with you choice to open
				try {
					File file = new File(filePath);
					// If the file is not found, the click only dismisses the dialog.
					if(file.exists()) {
						Intent intent =  new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(file);
						intent.setDataAndType(uri, "application/vnd.ms-excel");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// Calls itself with option "1" to show a one-button notice when no
							// installed app handles the .xls type.
							alertMessage("", "No application found to view excel file.","1");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
