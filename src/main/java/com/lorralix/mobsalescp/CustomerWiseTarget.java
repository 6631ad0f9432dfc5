/*
 * Shows each customer's target against sales for the current April to March financial year as an
 * HTML table in a WebView. onCreate works out the year bounds and the February date range into
 * static fields. It then fetches rows from the server through an AsyncTask when a network is
 * available, or reads them from the local database when it is not. Either way the rows end up in
 * the static customerTodSalesList, which prepareTable reads to build the page. Request and reply
 * travel through static fields of CommunicatorClass, and tapping a cell calls back into showToast
 * through the JavaScript bridge.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CustomerWiseTarget extends Activity {
WebView webView;
Context c;
ActionBar toolBar;
/**
 * Result of the last server send, written in doInBackground and read in onPostExecute to choose
 * between drawing the table and showing the error dialog.
 */
Boolean flag;
/**
 * Shared between the fetch and prepareTable, and replaced wholesale by each load rather than
 * appended to.
 */
public static ArrayList<CustomerAging> customerTodSalesList;
/**
 * Filled in onCreate before the AsyncTask starts, because doInBackground reads them to build the
 * request.
 */
static String sFromYear, sToYear, sFebFirstDate, sFebLastDate;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_wise_target);
		
		// Application context kept for the Toasts raised by the JavaScript bridge.
		c=getApplicationContext();
		
		// For Setting the Title Of ActionBar
		toolBar = getActionBar();
		toolBar.setTitle("Customer TOD Vs Sales");
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page script calls this object by the name "javascript_object", and onDestroy removes
		// it by the same name.
		webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");
		// Starts empty so that a server reply of "0" still renders a table with only its header
		// row.
		customerTodSalesList = new ArrayList<CustomerAging>();
		
		Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12 for the comparisons with 4
        // (April) below.
        int mMonth = calendar.get(Calendar.MONTH)+1;
        // Last day of the February of the current financial year (April to March), which falls
        // in the next calendar year from April to December
        Calendar feb = Calendar.getInstance();
        // Setting the day to 1 keeps the date inside February, so getActualMaximum returns 28 or,
        // in a leap year, 29.
        feb.set(mMonth < 4 ? mYear : mYear + 1, Calendar.FEBRUARY, 1);
        int mFebLastDay = feb.getActualMaximum(Calendar.DAY_OF_MONTH);
        String sCurrentMonth="";
        if(mMonth < 10)
        sCurrentMonth= "0"+mMonth; else sCurrentMonth= String.valueOf(mMonth);
    
        // The February bounds lie in the financial year whose years are sent: in January 2024 the
        // range is 2024-02-01 to 2024-02-29, in May 2024 it is 2025-02-01 to 2025-02-28.
        sFebFirstDate=feb.get(Calendar.YEAR)+"-02-01";
        sFebLastDate=feb.get(Calendar.YEAR)+"-02-"+mFebLastDay;
        // Financial year runs April to March
        if(mMonth < 4){
        	// For example, in March 2024 the years sent are 2023 and 2024.
        	sFromYear= String.valueOf(mYear-1);
        	sToYear=String.valueOf(mYear);
        } else{
        	// For example, in April 2024 the years sent are 2024 and 2025.
        	sFromYear=String.valueOf(mYear);
        	sToYear= String.valueOf(mYear+1);
        }
		if (ConnectionChecker.isNetworkAvailable(c)) 
		{   Log.d("CustomerWiseTarget : ", "in online mode.");
			// The progress dialog shown here is dismissed in both branches of onPostExecute.
			Progress.doprogress(this);
	        //Request for Customer Wise Target vs Sales
			new CustomerTODActivity().execute();
		 } else 
         {	 Log.d("CustomerWiseTarget : ", "in offline mode.");
      	     // Get the CustomerTargetDetails data offline
      	   DataBaseHelper db =new DataBaseHelper(this);
      	   customerTodSalesList= db.getCustomerTargetSalesDet();
      	   Log.d("customerTodSalesList size : ", String.valueOf(customerTodSalesList.size()));
      	   prepareTable("CustomerWiseTarget");
         }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.general_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;


		switch (item.getItemId()) {

		case (R.id.home):
			Intent home =new Intent(CustomerWiseTarget.this,MasterActivity.class);
			startActivity(home);
			break;

		case (R.id.logout):
			// Logs out through Salesperson before opening the login screen.
			Salesperson.logout();
			Intent logout =new Intent(CustomerWiseTarget.this,LoginActivity.class);
			startActivity(logout);
			break;

		default:
			// Any other item is left to the framework's default handling.
			result = super.onOptionsItemSelected(item);
			break;
		}


		return result;
	}

	@Override
	protected void onDestroy() {
		// Detaches the bridge before teardown so the page can no longer call showToast.
		webView.removeJavascriptInterface("javascript_object");
		super.onDestroy();
	}
	
	public class CustomerTODActivity extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... args) {
			// Clears the shared reply first so an earlier response is not parsed as this one.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "CUSTOMER_TOD_SALES";
			try 
			{
				// Builds a form-encoded body such as
				// req=CUSTOMER_TOD_SALES&salesPersonNumber=...&sFromYear=2024&sToYear=2025&sFebFirstDate=2025-02-01&sFebLastDate=2025-02-28.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8")+ "="+ URLEncoder.encode(Salesperson.salesperson_num,"UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFromYear", "UTF-8")+ "="+ URLEncoder.encode(sFromYear,"UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sToYear", "UTF-8")+ "="+ URLEncoder.encode(sToYear,"UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8")+ "="+ URLEncoder.encode(sFebFirstDate,"UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8")+ "="+ URLEncoder.encode(sFebLastDate,"UTF-8");
			} catch (UnsupportedEncodingException e) 
			{e.printStackTrace();}

			// send() works from CommunicatorClass.data, and the reply is read afterwards from
			// CommunicatorClass.recieve, so the task itself returns null.
			flag =CommunicatorClass.send();
			return null;
			}

		// Once we get the response from server
		@Override
		protected void onPostExecute(String result) 
		{
			if (flag) 
			{
				Progress.dismissProgress();	
				// A reply of "0" keeps the current list, which after onCreate is empty, so only
				// the headers are drawn.
				if (!CommunicatorClass.recieve.equalsIgnoreCase("0")) 
				{
					customerTodSalesList= DomParser.getCustomerTodSalesDetails(CommunicatorClass.recieve);
				} 
				prepareTable("tod");
			}
			else 
			{
				Progress.dismissProgress();

				// On failure no table is loaded; the dialog only reports the error and can be
				// dismissed.
				AlertDialog.Builder builder = new AlertDialog.Builder(CustomerWiseTarget.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

			}
		}
	}
	
	public void prepareTable(String source) 
	{
		// Table title Headers
		String tableTitle = "Customerwise TOD Target vs Sales";
		String tableTitleH1 = "Customer Name";
		String tableTitleH2 = "TOD Target (FY-Lakhs)";
		String tableTitleH3 = "YTD Sales (Lakhs)";
		String tableTitleH4 = "Achieve ment(%)";
		String tableTitleH5 = "Average Payment Days";
		
		// Prepare Html doc
		StringBuilder strRows = new StringBuilder("");

		String cssStyle = "<style>\n"
				+ "#table {"
				+ "font-family: Arial, Helvetica, sans-serif;"
				+ " border-collapse: collapse;"
				+ "width: 100%;"
				+ "}\n"
				+ ""
				+ "#table td, #table th {"
				+ "border: 1px solid #ddd;"
				+ "padding: 8px;"
				+ "}\n"
				+ ""
				+ "#table tr:nth-child(even){background-color: #f2f2f2;}\n"
				+ ""
				+ "#table tr:hover {background-color: #90ee90;}\n"
				+ ""
				+ ".header{"
				+ "padding-top: 12px;"
				+ "padding-bottom: 12px;"
				+ "text-align: left;"
				+ "background-color: #4CAF50;"
				+ "color: white;"
				+ "}\n"
				+ ""
				+ ".titleHeader{"
				+ "background: #1abc9c; "
				+ "color: white; "
				+ "font-size: 20px; "
				+ "padding-left: 5px; "
				+ "padding-top: 5px; "
				+ "padding-bottom: 5px; "
				+ ";margin-bottom:2px;"
				+ "}\n"
				+ "#tableBody {height: 100px; overflow-y: auto;}\n"
				+ ".fontBold {font-weight: bold;}\n" + "</style>\n";
		
		// On a click, the script takes the clicked cell's column index and passes the header
		// cell's innerHTML from row 0 to showToast. This shows the full column title even when the
		// column is narrow.
		String content = "<!DOCTYPE html>\n" +
				
				  "<html>\n" + "<head>\n" + cssStyle + //finished head
				  				
				  "<script language='javascript'>\n" +
				  "window.onload = function(){\n"+ 
		    	  		"document.querySelector('#table').onclick = function(ev) {\n"+
		    	  		"var cellIndex = ev.target.cellIndex;\n" + 
		    	  		"var table = document.getElementById('table');\n" +
		    	  		"var val = table.rows[0].cells[cellIndex].innerHTML;\n"
		    	  		+ "javascript_object.showToast(val);\n" + "}" +
		    	  	  "}\n" + "</script>\n" + "</head>\n" + //finished script
		    	  "<body>\n" + "<div class= 'titleHeader' >" + tableTitle + "</div>\n"; //finished body
						

		// The header row must stay the first row, because the click script reads titles from
		// rows[0].
		content += "<table id='table' >\n" + "<tr>\n" + "<td width='65%' class='header'>"+ tableTitleH1 + "</td>\n"
							+ "<td width='10%' class='header'>" + tableTitleH2 +"</td>\n"
							+ "<td width='10%' class='header'>"+ tableTitleH3 +"</td>\n"
							+ "<td width='5%' class='header'>"+ tableTitleH4 +"</td>\n" 
							+ "<td width='10%' class='header'>"+ tableTitleH5 +"</td>\n" +
							"</tr>\n"; // finished table headers	

		// preparing table data
		DecimalFormat df = new DecimalFormat("#.##");
		if (customerTodSalesList.size()!= 0) 
		{  for (CustomerAging customerTODSales: customerTodSalesList) 
		   {  String sTarget, sSales, sAchievement, sNod;
				
		      // A zero target is shown blank; any other target is rounded to a whole number, so
		      // "12.6" becomes 13.
		      if(customerTODSales.getTarget().equals("0.00") || customerTODSales.getTarget().equals("0"))
			  sTarget="";
			  else sTarget= String.valueOf(Math.round(Double.valueOf(customerTODSales.getTarget())));
		       	
			  // Sales keep up to two decimals, so 3.456 shows as "3.46"; only the exact string
			  // "0.00" is blanked.
			  if(customerTODSales.getSales().equals("0.00"))  sSales= "";
			  else 	sSales = df.format(Double.valueOf(customerTODSales.getSales())); 

			  // The receivables value fills the Average Payment Days column and is rounded to
			  // whole days.
			  if(customerTODSales.getReceivables().equals("0.00") || customerTODSales.getReceivables().equals("0") || customerTODSales.getReceivables().equals(""))
			  sNod= ""; 
			  else sNod=String.valueOf(Math.round(Double.valueOf(customerTODSales.getReceivables())));
				
			  // These parses expect numeric strings; a non-numeric sales or target value throws
			  // NumberFormatException.
			  Double dSales =Double.valueOf(customerTODSales.getSales());
			  Double dTarget =Double.valueOf(customerTODSales.getTarget());
				
			  if (dSales <= 0 && dTarget <= 0) sAchievement= "";
			  else{ 		
				   if (dTarget <=0) sAchievement= ""; // avoid dividing by zero
                   else{	
					   // Example: sales 45 and target 60 give 75; sales 90 and target 60 give 150,
					   // which is capped to "100".
					   Double dAchievement= ((Double.valueOf(customerTODSales.getSales()))/(Double.valueOf(customerTODSales.getTarget())))*100;
					   if (dAchievement==0 || dAchievement <0) sAchievement="";
					   else {
						    if(dAchievement>100) sAchievement="100" ;
						    else sAchievement= String.valueOf(df.format(dAchievement));
					   	   }
				   }
 			 } //achievement values set!
			 		// The customer name is HTML-escaped before insertion, while the other cells
			 		// hold only formatted numbers or blanks.
			 		String row = "<tr>\n" + 
			 		"<td width='65%'> " + TextUtils.htmlEncode(String.valueOf(customerTODSales.getCustomerName()))+ " </td>\n" +
						"<td width='10%' align='right' class='fontBold' >" + sTarget	+ "</td>\n" +
						"<td width='10%' align='right' class='fontBold' >" + sSales + "</td>\n" +
						"<td width='5%' align='right' class='fontBold' >" + sAchievement+ "</td>\n" +
						"<td width='10%' align='right' class='fontBold' >" + sNod+	"</td>\n" + 
						"</tr>\n";
	           strRows.append(row);					
			}
		 } else strRows.append("");
	 
	     content += strRows;
	     content += "</table>\n" + //finished closes table rows
							"</body>\n" +
							"</html>"; //finished closes the html file

					// With a null base URL the page is loaded straight from the string as UTF-8
					// HTML.
					webView.loadDataWithBaseURL(null, content, "text/html","utf-8", null);
	}
	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void showToast(String str) 
		{	if(str.contains("&gt;"))
				Toast.makeText(c, "> 18 m", Toast.LENGTH_SHORT).show();
			else
			Toast.makeText(c, str, Toast.LENGTH_SHORT).show();
		}

	}

}
