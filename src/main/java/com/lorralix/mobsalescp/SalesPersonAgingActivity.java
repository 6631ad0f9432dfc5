/*
 * Shows a territory's receivables aging summary as an HTML page in a WebView and can export the
 * same figures to an .xls workbook. On creation it either fetches data from the server through the
 * inner AsyncTask, when a network is available, or reads it from the local database. Both paths
 * end in prepareTable, which fills the amount and percentage fields from the static list and
 * renders three tables. exportToExcel later reads those same fields, so it reflects whatever
 * prepareTable last computed. alertMessage shows each message dialog, and its Open button launches
 * a viewer for an exported file.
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

public class SalesPersonAgingActivity extends Activity {

	/**
	 * Holds the most recently created instance, set in onCreate; getActivityInstance returns null
	 * until onCreate has run.
	 */
	public static SalesPersonAgingActivity salesPersonAgingActivity;
	public static SalesPersonAgingActivity getActivityInstance() {
		return salesPersonAgingActivity;
	}

	WebView webView;
	/**
	 * Static, so it is shared across instances; it is replaced whole by the database read in
	 * offline mode or by the server parse in onPostExecute. When non-empty, index 0 holds the
	 * amounts and index 1 holds the outstanding percentage.
	 */
	public static ArrayList<CustomerAging> SalesPersonAgingSumList;
	Context c;
	String activityName;
	Button btnTransactionWise,btnCustomerWise, btnOk, btnCancel;
	public String strAverageReceivablesDays = "";
	TextView txtTitle, txtMessage;
	/**
	 * Amounts and percentages filled by prepareTable and read back by exportToExcel; they keep
	 * their earlier values (zero for a new instance) when the list is empty.
	 */
	double dTotalCurrent,dDueWithin7,dOverdue1_15,dOverdue16_30,dOverdue31_60,dOverdue61_90, dOverdue91_180,dTotalOutStandig,dTotalCurrentP, dDueWithin7P,dOverdueP1_15, dOverdueP31_60, dOverdueP61_90, dOverdueP916_30, dOverdueP91_180, dTotalOutStandigP;
	double dTotalOverDue = 0.0D, dTotalOverDueP = 0.0D, dOverdueP181 = 0.0D, dOverdue181 = 0D;

	String strReceivables;
	String strTerritory;
	ActionBar toolBar;
	/**
	 * Set by doInBackground to the result of the last CommunicatorClass.send and read in
	 * onPostExecute to choose between rendering and the error dialog.
	 */
	Boolean flag;


	/**
	 * Bridge object exposed to page script; the table onclick handler myFun calls showToast with
	 * the text of the clicked cell.
	 */
	public class JavascriptInterface
	{
		@android.webkit.JavascriptInterface
		public void showToast(String toast)
		{

		}
	}
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_person_aging);

		// Published before any data load so other classes can reach this instance through
		// getActivityInstance.
		salesPersonAgingActivity = this;
		c = getApplicationContext();

		// For ToolBar setup
		toolBar = getActionBar();
		toolBar.setTitle("TSM Summary");

		activityName="SalesPersonAgingActivity";

		webView= (WebView)findViewById(R.id.webView);
		btnTransactionWise= (Button)findViewById(R.id.btnTransactionWise);
		btnCustomerWise= (Button)findViewById(R.id.btnCustomerWise);
		// JavaScript must be enabled for the page's onclick handler to reach the bridge registered
		// next under the name javascript_object, the same name used by the page script and by
		// onDestroy.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new JavascriptInterface(),"javascript_object");

		// Starts from an empty list so prepareTable and the menu export see a non-null list while
		// the online request is still running.
		SalesPersonAgingSumList=new ArrayList<>();
		// Any exception from the connectivity check, the database read or the offline render is
		// caught below and shown as a generic alert.
		try {
			if(ConnectionChecker.isNetworkAvailable(SalesPersonAgingActivity.this))
			{
				// The progress indicator started here is dismissed in onPostExecute on both the
				// success and the failure path.
				Progress.doprogress(SalesPersonAgingActivity.this); 
				Log.d("SalesPersonAgingActivity : ","in online mode.");
				new SalesPersonAgingDataActivity().execute();
			}
			else 
			{
				DataBaseHelper db;
				db = new DataBaseHelper(SalesPersonAgingActivity.this);

				 SalesPersonAgingSumList = db.getTerritoryAgingDet();

				Log.d("SalesPersonAgingActivity : ","in offline mode.");
				Log.d("SalesPersonAgingSumList size : ",String.valueOf(SalesPersonAgingSumList.size()));

				// The receivables days come from the first entry of the cached list; an empty
				// cache leaves the value blank.
				if(SalesPersonAgingSumList.size()!=0)
				{
					CustomerAging c= SalesPersonAgingSumList.get(0);
					strAverageReceivablesDays=c.getReceivables();
				}
				else
				{
					strAverageReceivablesDays="";
				}
				prepareTable("salesPersonAgingSummary");
			}
		}

		catch(Exception e){ e.printStackTrace(); alertMessage("","Something wrong, try again.","1", this);}

		btnTransactionWise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(SalesPersonAgingActivity.this, TSMTransactionWiseAgingActivity.class);
				startActivity(intent);

			}
		});
		btnCustomerWise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(SalesPersonAgingActivity.this, TSMCustomerWiseAgingActivity.class);
				startActivity(intent);

			}
		});
	}
	@Override
	protected void onDestroy() {
		// Unregisters the bridge added in onCreate before the activity is torn down.
		webView.removeJavascriptInterface("javascript_object");
		super.onDestroy();
	}

	//creating menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.file_export_menu, menu);
		return true;
	}

	// To handle Home, logout and export buttons
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true; //true if to be consumed, false if to continue for other operations

		switch (item.getItemId()) {

		case R.id.home:
			Intent intent = new Intent(SalesPersonAgingActivity.this,MasterActivity.class);
			startActivity(intent);
			break;
		case R.id.logout: 
			Salesperson.logout();
			Intent i = new Intent(SalesPersonAgingActivity.this,LoginActivity.class);
			startActivity(i);
			break;
		// Exports the figures already computed by prepareTable, so the page must have been
		// rendered first for the file to hold data.
		case R.id.exportToExcel:
			exportToExcel(SalesPersonAgingSumList);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Builds the whole HTML page as one string and loads it into the WebView. When the list is
	 * non-empty it reads entries 0 and 1, so a non-empty list needs at least two entries; with an
	 * empty list only the territory block and the two table headers render.
	 */
	@SuppressWarnings({ "unused", "resource" })
	public void prepareTable(String tableType)
	{
		String cssStyle, content, summaryHtml, pageEnd,overdueHeader,overdueRow;
		StringBuilder strRows = new StringBuilder("");
		CustomerAging customerAging=null,customerAgingPer=null;

		// Prints at most two fraction digits and no trailing zeros, with an unlimited integer
		// part: 1234.5 prints as 1234.5, 3.14159 as 3.14 and 20.0 as 20.
		DecimalFormat df = new DecimalFormat("##.##");

		if(SalesPersonAgingSumList.size() !=0 )
		{
			customerAging = SalesPersonAgingSumList.get(0);
			// The second entry supplies only the outstanding percentage; every amount below comes
			// from the first entry.
			customerAgingPer=SalesPersonAgingSumList.get(1);
			strTerritory = customerAging.getTerritory();
		}
		else
		{
			strTerritory = "";
		}

		cssStyle = "<style>\n"+
				"#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +

				"#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n" +

				"#table tr:nth-child(even){background-color: #f2f2f2;}\n" +
				"#table tr:hover {background-color: #ddd;}\n" +

				".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n" +

				"#tableBody {height: 100px; overflow-y: auto;}\n" +
				".fontBold {font-weight: bold;}\n"+
				"</style>\n";

		content = "<!DOCTYPE html>\n" +
				"<html>\n" +
				"<head>\n" +
				cssStyle +
				"<script language='javascript'>\n" +
				"function myFun(e){\n" +
				"javascript_object.showToast(e.target.innerText); }\n" +
				"</script>\n" +
				"</head>\n" +
				"<body>\n";
		// The territory is HTML-escaped, and String.valueOf renders a null territory as the text
		// null. Minus signs are removed from the average days, so -45 displays as 45. All three
		// tables share the id table, so the #table CSS rules style each of them.
		content +="<table id='table' onclick='myFun(event)'>\n" +
			"<tr>\n" +
			"<td width='40%' class='header'>Territory</td>\n" +
			"<td width='60%' class=''>"+TextUtils.htmlEncode(String.valueOf(strTerritory))+"</td>\n" +
			"</tr>\n" +

			"<tr>\n" +
			"<td width='40%' class='header'>Average Payment Days</td>\n" +
			"<td width='60%' class='fontBold' align='right' >"+TextUtils.htmlEncode(strAverageReceivablesDays.replace("-",""))+"</td>\n" +
			"</tr>\n" +		
			"</table>\n" +
			"<br/>\n"+
			"<table id='table' onclick='myFun(event)' >\n" +
			"<tr>\n" +
			"<td width='30%' class='header'>Outstanding Summary</td>\n" +
			"<td width='35%' class='header'>Total Outstanding (Lakhs)</td>\n" +
			"<td width='35%' class='header'>Total Outstanding (%)</td>\n" +
			"</tr>\n";
		if(SalesPersonAgingSumList.size()!=0)
		{
			dTotalOutStandig= Double.valueOf(customerAging.getOutstanding());
			if(dTotalOutStandig != 0)
			{
				// The outstanding percentage is taken directly from the second entry rather than
				// computed, and falls back to 0 when the outstanding amount is zero.
				dTotalOutStandigP = Double.valueOf(customerAgingPer.getOutstanding());
			}
			else
			{
				dTotalOutStandigP = 0.0D;
			}
			summaryHtml = "<tr>\n" +
					"<td width='30%' class=''>Total Outstanding</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dTotalOutStandig)+"</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dTotalOutStandigP)+"</td>\n" +
					"</tr>\n";
			strRows.append(summaryHtml);

			dTotalCurrent= Double.valueOf(customerAging.getCurrent());
			if(dTotalCurrent != 0)
			{
				// Share of outstanding that is current: 50 current of 200 outstanding gives (50 /
				// 200) * 100 = 25. The guard tests only the current amount itself.
				dTotalCurrentP=(dTotalCurrent / dTotalOutStandig) * 100.00D;
			}
			else
			{
				dTotalCurrentP = 0.0D;
			}
			summaryHtml = "<tr>\n" +
					"<td width='30%' class=''>Total Current</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dTotalCurrent)+"</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dTotalCurrentP)+"</td>\n" +
					"</tr>\n";
			strRows.append(summaryHtml);

			dDueWithin7= Double.valueOf(customerAging.getPeriod_1_7());
			if(dDueWithin7 != 0)
			{
				dDueWithin7P = 0;
			}
			else
			{
				dDueWithin7P = 0.0D;
			}
			// This row is rendered hidden
			summaryHtml = "<tr style='display:none;' >\n" +
					"<td width='30%' class=''>Due within 7 days</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dDueWithin7)+"</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dDueWithin7P)+"</td>\n" +
					"</tr>\n";
			strRows.append(summaryHtml);

			// Total overdue sums the six buckets from 1-15 days to 181+ days; the 1-7 day amount
			// and the current amount are not part of it. Buckets of 30, 40, 20, 10, 30 and 20 give
			// 150.
			dTotalOverDue= Double.valueOf(customerAging.getPeriod_1_15())+
			Double.valueOf(customerAging.getPeriod_16_30())+ 
			Double.valueOf(customerAging.getPeriod_31_60())+ 
			Double.valueOf(customerAging.getPeriod_61_90())+ 
			Double.valueOf(customerAging.getPeriod_91_180())+ 
			Double.valueOf(customerAging.getPeriod_181());

			if(dTotalOverDue != 0)
			{
				// With 150 overdue of 200 outstanding this gives 75. As with the rows above, the
				// guard checks only the overdue amount itself.
				dTotalOverDueP = (dTotalOverDue / dTotalOutStandig) * 100.00D;
			}
			else
			{
				dTotalOverDueP = 0.0D;
			}
			
			summaryHtml = "<tr>\n" +
					"<td width='30%' class=''>Total Overdue</td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dTotalOverDue)+"</td>\n" + 
					"<td width='35%' class='fontBold' align='right'>"+df.format(dTotalOverDueP)+"</td>\n" +
					"</tr>\n";
			strRows.append(summaryHtml);
		}
		// The closing tag is appended even for an empty list, so the header-only table is still
		// closed before the next one opens.
		summaryHtml = "</table>\n" +
				"</br>\n";
		strRows.append(summaryHtml);

		overdueHeader = "<table id='table' onclick='myFun(event)' >\n" +
		"<tr>\n" +
		"<td width='30%' class='header'>Overdue Aging</td>\n" +
		"<td width='35%' class='header'>Total Overdue (Lakhs)</td>\n" +
		"<td width='35%' class='header'>Total Overdue (%)</td>\n" +
		"</tr>\n";
		strRows.append(overdueHeader);

		if(SalesPersonAgingSumList.size()!=0)
		{
			dOverdue1_15= Double.valueOf(customerAging.getPeriod_1_15());
			if(dOverdue1_15 != 0)
			{
				// Bucket percentages are shares of total overdue, not of total outstanding, so the
				// six rows add up to about 100: 30 of 150 gives 20. They rely on dTotalOverDue
				// having been computed earlier in this same call.
				dOverdueP1_15 = (dOverdue1_15 / dTotalOverDue) * 100.00D;
			}
			else
			{
				dOverdueP1_15 = 0.0D;
			}
			
			overdueRow = "<tr>\n" +
					"<td width='30%' class=''>1-15 Days</td>\n" +
					"<td width='35%' class='fontBold' align='right'> "+df.format(dOverdue1_15)+" </td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dOverdueP1_15)+"</td>\n" +
					"</tr>\n";
			strRows.append(overdueRow);

			dOverdue16_30= Double.valueOf(customerAging.getPeriod_16_30());
			if(dOverdue16_30 != 0)
			{
				dOverdueP916_30 = (dOverdue16_30 / dTotalOverDue) * 100.00D;
			}
			else
			{
				dOverdueP916_30 = 0.0D;
			}
			overdueRow = "<tr>\n" +
					"<td width='30%' class=''>16-30 Days</td>\n" +
					"<td width='35%' class='fontBold' align='right'> "+df.format(dOverdue16_30)+" </td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dOverdueP916_30)+"</td>\n" +
					"</tr>\n";
			strRows.append(overdueRow);

			dOverdue31_60= Double.valueOf(customerAging.getPeriod_31_60());
			if(dOverdue31_60 != 0)
			{
				dOverdueP31_60 = (dOverdue31_60 / dTotalOverDue) * 100.00D;
			}
			else
			{
				dOverdueP31_60 = 0.0D;
			}
			overdueRow = "<tr>\n" +
					"<td width='30%' class=''>31-60 Days</td>\n" +
					"<td width='35%' class='fontBold' align='right'> "+df.format(dOverdue31_60)+" </td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dOverdueP31_60)+"</td>\n" + 
					"</tr>\n";
			strRows.append(overdueRow);

			dOverdue61_90= Double.valueOf(customerAging.getPeriod_61_90());
			if(dOverdue61_90 != 0)
			{
				dOverdueP61_90 = (dOverdue61_90 / dTotalOverDue) * 100.00D;
			}
			else
			{
				dOverdueP61_90 = 0.0D;
			}
			
			overdueRow = "<tr>\n" +
					"<td width='30%' class=''>61-90 Days</td>\n" +
					"<td width='35%' class='fontBold' align='right'> "+df.format(dOverdue61_90)+" </td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dOverdueP61_90)+"</td>\n" +
					"</tr>\n";
			strRows.append(overdueRow);

			dOverdue91_180= Double.valueOf(customerAging.getPeriod_91_180());
			if(dOverdue91_180 != 0)
			{
				dOverdueP91_180 = (dOverdue91_180 / dTotalOverDue) * 100.00D;
			}
			else
			{
				dOverdueP91_180 = 0.0D;
			}
			
			overdueRow = "<tr>\n" +
					"<td width='30%' class=''>91-180 Days</td>\n" +
					"<td width='35%' class='fontBold' align='right'> "+df.format(dOverdue91_180)+" </td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dOverdueP91_180)+"</td>\n" +
					"</tr>\n";
			strRows.append(overdueRow);

			// The 180+ Days row shows the 181 bucket, the same bucket included in the overdue
			// total.
			dOverdue181= Double.valueOf(customerAging.getPeriod_181());
			if(dOverdue181 != 0)
			{
				dOverdueP181 = (dOverdue181 / dTotalOverDue) * 100.00D;
			}
			else
			{
				dOverdueP181 = 0.0D;
			}
			
			overdueRow = "<tr>\n" +
					"<td width='30%' class=''>180+ Days</td>\n" +
					"<td width='35%' class='fontBold' align='right'> "+df.format(dOverdue181)+" </td>\n" +
					"<td width='35%' class='fontBold' align='right'>"+df.format(dOverdueP181)+"</td>\n" +
					"</tr>\n";
			strRows.append(overdueRow);
		}

		pageEnd = "</table>\n" +
				"</body>\n" +
				"</html>";

		// The page is loaded straight from the assembled string as UTF-8 HTML with no base URL.
		webView.loadDataWithBaseURL(null,content+strRows+pageEnd,"text/html","utf-8",null);

	}

	/**
	 * Writes a one-sheet .xls file under MobSalesCP on external storage and returns true only when
	 * the workbook was fully written. Cell values come from the amount and percentage fields last
	 * set by prepareTable.
	 */
	public boolean exportToExcel(List<CustomerAging> reportData) {

		boolean success = false;

		// The suffix from ReportMethodClass is appended to the fixed report name; the same name is
		// passed to the success dialog so its Open button can rebuild the path.
		String fileName = "Territory_Aging_Summary_Report"+ReportMethodClass.getReportPostFixName();

		DecimalFormat df = new DecimalFormat("##.##");

		// Check for SD Card
		if (!ReportMethodClass.isExternalStorageAvailable()) {
			alertMessage("","External storage not available.","1", this);
			return false;
		} else {
			// Check for read only
			if (ReportMethodClass.isExternalStorageReadOnly()) {
				alertMessage("","External storage read only.","1", this);
				return false;
			}

			// Create new workbook
			Workbook wb = new HSSFWorkbook();

			// Create new sheet into workbook
			Sheet sheet = wb.createSheet("Territory Aging");

			// create Font Object
			Font font = wb.createFont();;
			font.setFontHeightInPoints((short) 11);
			font.setFontName("Calibri");

			// Cell style for left alignment.
			CellStyle cellStyle = wb.createCellStyle();
			cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
			cellStyle.setFont(font);

			// Cell style for right alignment.
			CellStyle cellStyleAlignRight = wb.createCellStyle();
			cellStyleAlignRight.setAlignment(CellStyle.ALIGN_RIGHT);
			cellStyleAlignRight.setFont(font);

			// Rows 0 and 1 hold the territory and the average days; rows 2-3 and 9-10 are left
			// empty as spacing between the blocks.
			Row rowDepoName=sheet.createRow((0));

			Cell c=rowDepoName.createCell(0);
			c.setCellValue("Territory");
			c.setCellStyle(cellStyle);
			sheet.setColumnWidth(0, 3000);

			c=rowDepoName.createCell(1);
			c.setCellValue(strTerritory);
			c.setCellStyle(cellStyle);
			sheet.setColumnWidth(0, 3000);

			Row rowAverageRD=sheet.createRow((1));

			c=rowAverageRD.createCell(0);
			c.setCellValue("Average Payment Days");
			c.setCellStyle(cellStyle);
			sheet.setColumnWidth(0, 3000);

			c=rowAverageRD.createCell(1);
			// Minus signs are stripped here as on the HTML page, so both outputs show the same
			// value.
			c.setCellValue(strAverageReceivablesDays.replace("-",""));
			c.setCellStyle(cellStyleAlignRight);
			sheet.setColumnWidth(0, 3000);
			/*
			 * Create Grid1 heading
			 */
			List<TRChild> headerList = new ArrayList<>();
			headerList.add(new TRChild("Outstanding Summary", 1));
			headerList.add(new TRChild("Total Outstanding (Lakhs)", 1));
			headerList.add(new TRChild("Total Outstanding (%)", 1));

			// Header of the first grid at row 4; each TRChild's column name fills one cell, left
			// to right from column 0, and its data occupies rows 5 to 8.
			Row headerRow = sheet.createRow(4);

			int n = 0;
			for (TRChild trChild : headerList) {
				Cell cell = headerRow.createCell(n);
				cell.setCellValue(trChild.getColumnName());
				cell.setCellStyle(cellStyle);
				sheet.setColumnWidth(n, 3000);
				n++;
			}
			// Cleared so the same list can be refilled for the second grid header.
			headerList.clear();


			/*
			 * Insert Data into Grid1
			 */

			Row rowTotalOutstanding=sheet.createRow((5));
			new ReportMethodClass().getCell(rowTotalOutstanding, 0, "Total Outstanding", cellStyle);	
			new ReportMethodClass().getCell(rowTotalOutstanding, 1, String.valueOf(df.format(dTotalOutStandig)), cellStyleAlignRight);	
			new ReportMethodClass().getCell(rowTotalOutstanding, 2, String.valueOf(df.format(dTotalOutStandigP)), cellStyleAlignRight);

			Row rowTotalCurrent=sheet.createRow((6));
			new ReportMethodClass().getCell(rowTotalCurrent, 0, "Total Current", cellStyle);	
			new ReportMethodClass().getCell(rowTotalCurrent, 1, String.valueOf(df.format(dTotalCurrent)), cellStyleAlignRight);	
			new ReportMethodClass().getCell(rowTotalCurrent, 2, String.valueOf(df.format(dTotalCurrentP)), cellStyleAlignRight);

			Row rowDuewithin7=sheet.createRow((7));
			new ReportMethodClass().getCell(rowDuewithin7, 0, "Due within 7 days", cellStyle);	
			new ReportMethodClass().getCell(rowDuewithin7, 1, String.valueOf(df.format(dDueWithin7)), cellStyleAlignRight);	
			new ReportMethodClass().getCell(rowDuewithin7, 2, String.valueOf(df.format(dDueWithin7P)), cellStyleAlignRight);
			// Zero height hides this row, matching the display:none row on the HTML page.
			rowDuewithin7.setZeroHeight(true);

			Row rowTotalOverdue=sheet.createRow((8));	
			new ReportMethodClass().getCell(rowTotalOverdue, 0, "Total Overdue", cellStyle);	
			new ReportMethodClass().getCell(rowTotalOverdue, 1, String.valueOf(df.format(dTotalOverDue)), cellStyleAlignRight);	
			new ReportMethodClass().getCell(rowTotalOverdue, 2, String.valueOf(df.format(dTotalOverDueP)), cellStyleAlignRight);

			/*
			 * Create Grid2 heading
			 */

			headerList.add(new TRChild("Overdue Aging", 1));
			headerList.add(new TRChild("Total Overdue (Lakhs)", 1));
			headerList.add(new TRChild("Total Overdue (%)", 1));

			// Header of the second grid at row 11, with its six bucket rows on rows 12 to 17.
			headerRow = sheet.createRow(11);

			n = 0;
			for (TRChild trChild : headerList) {
				Cell cell = headerRow.createCell(n);
				cell.setCellValue(trChild.getColumnName());
				cell.setCellStyle(cellStyle);
				sheet.setColumnWidth(n, 3000);
				n++;
			}
			headerList.clear();


			/*
			 * Insert Data into Grid2
			 */
			Row row1_15=sheet.createRow((12));

			new ReportMethodClass().getCell(row1_15, 0, "1-15 Days", cellStyle);
			new ReportMethodClass().getCell(row1_15, 1, String.valueOf(df.format(dOverdue1_15)), cellStyleAlignRight);
			new ReportMethodClass().getCell(row1_15, 2, String.valueOf(df.format(dOverdueP1_15)), cellStyleAlignRight);

			Row row16_30=sheet.createRow((13));

			new ReportMethodClass().getCell(row16_30, 0, "16-30 Days", cellStyle);
			new ReportMethodClass().getCell(row16_30, 1, String.valueOf(df.format(dOverdue16_30)), cellStyleAlignRight);
			new ReportMethodClass().getCell(row16_30, 2, String.valueOf(df.format(dOverdueP916_30)), cellStyleAlignRight);

			Row row31_60=sheet.createRow((14));

			new ReportMethodClass().getCell(row31_60, 0, "31-60 Days", cellStyle);
			new ReportMethodClass().getCell(row31_60, 1, String.valueOf(df.format(dOverdue31_60)), cellStyleAlignRight);
			new ReportMethodClass().getCell(row31_60, 2, String.valueOf(df.format(dOverdueP31_60)), cellStyleAlignRight);

			Row row61_90=sheet.createRow((15));

			new ReportMethodClass().getCell(row61_90, 0, "61-90 Days", cellStyle);
			new ReportMethodClass().getCell(row61_90, 1, String.valueOf(df.format(dOverdue61_90)), cellStyleAlignRight);
			new ReportMethodClass().getCell(row61_90, 2, String.valueOf(df.format(dOverdueP61_90)), cellStyleAlignRight);

			Row row91_180=sheet.createRow((16));

			new ReportMethodClass().getCell(row91_180, 0, "91-180 Days", cellStyle);
			new ReportMethodClass().getCell(row91_180, 1, String.valueOf(df.format(dOverdue91_180)), cellStyleAlignRight);
			new ReportMethodClass().getCell(row91_180, 2, String.valueOf(df.format(dOverdueP91_180)), cellStyleAlignRight);

			Row row_180=sheet.createRow((17));

			new ReportMethodClass().getCell(row_180, 0, "180+ Days", cellStyle);
			new ReportMethodClass().getCell(row_180, 1, String.valueOf(df.format(dOverdue181)), cellStyleAlignRight);
			new ReportMethodClass().getCell(row_180, 2, String.valueOf(df.format(dOverdueP181)), cellStyleAlignRight);

			//Increase Column Size For GridDetails.
			sheet.setColumnWidth(5, 4500);

			// Folder on external storage where the report is saved
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MobSalesCP/";

			// The folder is created on the first export; an existing file of the same name is
			// overwritten by the FileOutputStream.
			File dir = new File(path);
			if(!dir.exists())
				dir.mkdirs();
			File file = new File(dir, fileName+".xls");
			FileOutputStream os = null;

			try {
				os = new FileOutputStream(file);
				// success becomes true only after the whole workbook is written; an IOException
				// shows the generic message and any other exception the save-failed message.
				wb.write(os);
				success = true;
			} catch (IOException e) {

				alertMessage("","Something wrong, try again.","1", this);
			} catch (Exception e) {

				alertMessage("","Failed to save file.","1", this);
			} finally {
				// Close failures are ignored, so they cannot change the outcome already recorded
				// in success.
				try {
					if (null != os)
						os.close();
				} catch (Exception ex) {
				}
			}

			if (success) {
				// Button mode 2 gives the dialog an Open button for this file.
				alertMessage(fileName,"File created successfully on this folder : "+"/MobSalesCP/"+fileName+".xls","2", this);

			}
		}
		// This returns false when the storage checks or the write fail.
		return success;
	}

	/**
	 * Shows an untitled custom dialog with the given message. A button value of 2 relabels OK as
	 * Open, which opens the exported .xls named by fileName; any other value hides that button and
	 * relabels Cancel as Ok, leaving one close button. The title, message and button views go into
	 * the shared fields, so each call replaces the earlier references.
	 */
	public void alertMessage(final String fileName, String msg, String button, Context context)
	{
		final Context pContext=context;
		final String pMessage = msg;
		final String pFileName = fileName;
		final String pButton = button;
		final Dialog dialog = new Dialog(pContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_alert_message_two_button);
		txtTitle=(TextView)dialog.findViewById(R.id.txtTitel);
		txtMessage=(TextView)dialog.findViewById(R.id.txtMessage);
		btnOk=(Button)dialog.findViewById(R.id.btnOk);
		btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

		if(pButton.equals("2"))
			btnOk.setText("Open");
		else
		{
			btnOk.setVisibility(View.GONE);
			btnCancel.setText("Ok");
		}

		txtTitle.setText("Alert Message");
		txtMessage.setText(pMessage);

		btnOk.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The path is rebuilt from the file name the same way exportToExcel builds it, so
				// the two must stay in step.
				String f = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MobSalesCP/"+pFileName+".xls";
				File file;
				try
				{
					file = new File(f);
					// If the file is missing, nothing happens beyond closing the dialog.
					if(file.exists())
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The legacy Excel type, matching the .xls format the file is written in.
						String type = "application/vnd.ms-excel";
						Uri uri = Uri.fromFile(file);
						intent.setDataAndType(uri, type);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// With no viewer installed, a second single-button alert explains why
							// the file did not open.
							alertMessage("","No application found to view excel file.","1",pContext);
						}
					}

				}catch(Exception e){e.printStackTrace();}

			}
		});
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Runs the two server requests off the main thread. Both go through static CommunicatorClass
	 * fields, so request and data must be set before each send, and the first reply has to be
	 * parsed before the second request clears recieve.
	 */
	public class SalesPersonAgingDataActivity extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {

			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "TERRITORY_AVERAGE_RECEIVABLES_DAYS";
			try {
				// Form body of the shape
				// req=TERRITORY_AVERAGE_RECEIVABLES_DAYS&salesPersonNumber=<number>, with each
				// part URL-encoded.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesPersonNumber", "UTF-8")
						+ "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The summary request below is only sent when this one succeeds, and flag then holds
			// the summary request's result.
			flag = CommunicatorClass.send();
			if (flag)
			{
				System.out.println("server response "+CommunicatorClass.recieve);
				if(activityName.equals("SalesPersonAgingActivity"))
				{

				}
				// Stored in the activity field so prepareTable and the export can show it once the
				// summary arrives.
				strAverageReceivablesDays =DomParser.getAverageReceivablesDays(CommunicatorClass.recieve);

				String strTemp = strAverageReceivablesDays;
				strTemp.replace("-", "");
				
				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SALESPERSON_AGING_SUMMARY";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&"
							+ URLEncoder.encode("salesPersonNumber", "UTF-8")
							+ "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				flag = CommunicatorClass.send();
			}
			// The result string is not used; onPostExecute reads the reply from
			// CommunicatorClass.recieve.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {

			// Runs on the main thread, so it may update the WebView; the progress indicator from
			// onCreate is dismissed on both paths.
			if (flag) {
				Progress.dismissProgress();
				if(activityName.equals("SalesPersonAgingActivity"))
				{
					// Replaces the list with the parsed summary and renders it; the else branch
					// instead stores the raw reply and the days value in the database held by
					// MasterActivity's instance.
					SalesPersonAgingSumList = DomParser.getSalesPersonAgingSumDet(CommunicatorClass.recieve);
					prepareTable("salesPersonAgingSummary");
				}
				else
				{
					Log.d("Insert: ", "Inserting territory aging..");

					MasterActivity.getActivityInstance().db.addTerritoryAgingDet(CommunicatorClass.recieve,strAverageReceivablesDays);
				}
			}
			else
			{
				Progress.dismissProgress();
				// A failure in either request ends here, with a cancellable error dialog and no
				// page rendered.
				AlertDialog.Builder builder = new AlertDialog.Builder(SalesPersonAgingActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.create().show();
			}
		}
	}



}
