package com.lorralix.mobsalescp;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class CustomerSalesHistoryActivity extends Activity{
	
	public static ArrayList<CustomerOverDue> customerOverDueList, customerOverSalesList;	
	
	Context context;
	ActionBar toolBar ;
	ProgressBar progressBar;
	WebView webView, webView2;
	Boolean flag;
	static String sFebFirstDate, sFebLastDate, sFromYear, sToYear;
	
	//Dialog for alert dialog
	TextView txtTitle, txtMessage;
	Button btnOk, btnCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_sales_history);
		context=getApplicationContext();
		
		toolBar=getActionBar();
		toolBar.setTitle("Customer Sales and Overdue");
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		webView = (WebView)findViewById(R.id.webView);	
		webView2 = (WebView)findViewById(R.id.webView2);
		
		//Creating the instance of ArrayList
		customerOverDueList = new ArrayList<CustomerOverDue>();	
		customerOverSalesList = new ArrayList<CustomerOverDue>();
		
		// The progress bar is handed over through a static field, so it must be set before the
		// WebView client can use it.
		WebViewProgressBar.progressBar = progressBar;
		webView.setWebViewClient(new WebViewProgressBar());//Webview Progress bar
		webView.getSettings().setJavaScriptEnabled(true);
		// The name "javascript_object" must match the name the page script calls showToast on;
		// renaming one side breaks the header click toast.
		webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");
		
		//To assign current date
		final Calendar calendar = Calendar.getInstance();  
  	    int mYear = calendar.get(Calendar.YEAR);
  	    int mMonth = calendar.get(Calendar.MONTH)+1;
  	    
  	    //Last day of the February of the current financial year (April to March), which falls in
  	    //the next calendar year from April to December
  	    Calendar febCalendar = Calendar.getInstance();
  	    febCalendar.set(mMonth < 4 ? mYear : mYear + 1, Calendar.FEBRUARY, 1);
  	    // getActualMaximum accounts for leap years, so the last February date is 29 in a leap year
  	    // and 28 otherwise, for example "2024-02-29" and "2025-02-28".
  	    int mFebLastDay = febCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
  	    
  	    String sMonth;
  	    // Month is one-based here, so January is 1; values below 10 get a leading zero, for
  	    // example 3 becomes "03".
  	    if(mMonth<10)
  		   sMonth = "0"+mMonth;
  	    else
  		   sMonth = String.valueOf(mMonth);
  	   
  	    sFebFirstDate = febCalendar.get(Calendar.YEAR)+"-02-01";
  	    sFebLastDate = febCalendar.get(Calendar.YEAR)+"-02-"+mFebLastDay;
  	    
  	    // Year range runs April to March: January to March 2024 gives 2023 to 2024, while April
  	    // 2024 onward gives 2024 to 2025.
  	    if(mMonth < 4){//Before April, the year range starts from the previous year
  	    	sFromYear = String.valueOf(mYear-1);
  	    	sToYear = String.valueOf(mYear);
  	    }else{
  	    	sFromYear = String.valueOf(mYear);
  	    	sToYear= String.valueOf(mYear+1);
  	    }
		
		// Online, data arrives asynchronously: the overdue task runs first, then chains the sales
		// task, and only that one builds the table. Offline, both lists come straight from the
		// local database and the table is built at once.
		if(ConnectionChecker.isNetworkAvailable(context)){//If network connection is available
			Progress.doprogress(CustomerSalesHistoryActivity.this);//Calling for Progress dialog
			new CustomerDataActivity().execute();//Asynctask,for retriiving the customer overdue data
		}else{//Network connection not available
			System.out.println("142 -- offline : customer sales & overdue ");
			customerOverDueList.clear();//Clearing the arraylist
			customerOverSalesList.clear();//Clearing the arraylist
			
			DataBaseHelper DB = new DataBaseHelper(CustomerSalesHistoryActivity.this);
			// The lists are replaced with new instances from the database, so the clear calls
			// above only affect the old lists.
			customerOverDueList = DB.getTerritoryCustoerOverdueDet("");
			customerOverSalesList = DB.getTerritoryCustoerSalesDet("");
			
			prepareTable("customerOverDue");	
		}
		
	}	
	
	
	/**
	 * Builds the sales table followed by the overdue table from the two static lists; both are
	 * sorted in place, so the export later sees the same order. The argument is not read.
	 */
	public void prepareTable(String s){
		StringBuilder strRows = new StringBuilder("");
		DecimalFormat twoDForm = new DecimalFormat("#.##");
			
		String headingStyle = "<style>\n"
				+ "#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n"
				+ "#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n"
				+ "#table tr:nth-child(even){background-color: #f2f2f2;}\n"
				+ "#table tr:hover {background-color: #90ee90;}\n"
				+ ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n"
				+ ".titleHeader{background: #1abc9c; color: white; font-size: 20px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n"
				+ "#tableBody {height: 100px; overflow-y: auto;}\n"
				+ ".fontBold {font-weight: bold;}\n"						
				+ "</style>\n";

		//Customer Sales
		StringBuilder salesRows = new StringBuilder("");
		String salesTableHead = "<!DOCTYPE html>\n"+						
				"<html>\n"+
				"<head>\n"+
				"<script language='javascript'>\n"+
				"window.onload = function(){\n"+
				"document.querySelector('#table').onclick = function(ev) {\n"+						
				"var cellIndex = ev.target.cellIndex;\n"+
				"var table = document.getElementById('table');\n"+
				"var val = table.rows[0].cells[cellIndex].innerHTML;\n"+
				"javascript_object.showToast(val);\n"+
				"}}\n"+
				"</script>\n"+
				headingStyle+
				"</head>\n"+
				"<body>\n"+
				"<div class= 'titleHeader' >Customerwise Sales</div>\n"+
				"<table id=\"table\">\n"+
				"<tr>\n"+
				"<td width='15%' class='header'>Customer Code</td>\n"+
				"<td width='70%' class='header'>Customer Name</td>\n"+
				"<td width='15%' class='header'>Sales YTD (Lakhs)</td>\n"+
				"</tr>\n";
		
		String salesTableView = "";
		if(customerOverSalesList.size()!=0){
			Collections.sort(customerOverSalesList, new OverdueComparator());
			// Sorted ascending by the comparator, then walked from the last index down, so the
			// table shows the highest value first; dropping the reverse loop flips the order.
			for (int i=customerOverSalesList.size()-1; i>=0; i--){//Loop means for each customer
				String salesTableRow, sSales;
				CustomerOverDue cust = customerOverSalesList.get(i);	
				
				// Zero and negative amounts render as an empty cell rather than a number; only
				// positive amounts are formatted, to at most two decimals (for example 12.345
				// shows as 12.35 and 5.0 as 5).
				if(Double.valueOf(cust.getAmount())==0 || Double.valueOf(cust.getAmount())<0)
					sSales = "";
				else
					sSales = twoDForm.format(Double.valueOf(cust.getAmount()));	
					
				salesTableRow = "<tr>\n"+
						"<td width='15%'>"+TextUtils.htmlEncode(String.valueOf(cust.getCustomerNo()))+"</td>\n"+
						"<td width='70%'>"+TextUtils.htmlEncode(String.valueOf(cust.getCustomerName()))+"</td>\n"+
						"<td width='15%' align='right' class='fontBold' >"+sSales+"</td>\n"+
						"</tr>\n";
				salesRows.append( salesTableRow );	
			}			
		}else{
			strRows.append( salesTableView );
		}
		salesTableView = salesRows.toString();
		
		String salesTableFoot = "</table>\n"+						
				"</body>\n"+
				"</html>";
		
		//Customer Overdue
		String tableHead = "<!DOCTYPE html>\n"+
				"<html>\n"+
				"<head>\n"+
				headingStyle+
				"<script language='javascript'>\n"+//To get the selected field of the html page.
				"window.addEventListener('load', function(){\n"+
				"document.querySelector('.table').onclick = function(ev) {\n"+
				"var cellIndex = ev.target.cellIndex;\n"+
				"var table = this;\n"+
				"var val = table.rows[0].cells[cellIndex].innerHTML;\n"+
				"javascript_object.showToast(val);\n"+//calling javascript function
				"}});\n"+
				"</script>\n"+
				"</head>\n"+
				"<body>\n"+
				"<br/><br/>\n"+
				"<div class= 'titleHeader' >Customerwise Overdue</div>\n"+
				"<table id=\"table\" class='table'>\n"+
				"<tr>\n"+
				"<td width='15%' class='header'>Customer Code</td>\n"+
				"<td width='70%' class='header'>Customer Name</td>\n"+
				"<td width='15%' class='header'>Overdue (Lakhs)</td>\n"+
				"</tr>\n";
		
		String tableROW = "";
		if(customerOverDueList.size()!=0){
			Collections.sort(customerOverDueList, new OverdueComparator());			
			// Same reverse walk as the sales table: after the ascending sort, the largest entry is
			// rendered first.
			for (int i=customerOverDueList.size()-1; i>=0; i--){//Loop means for each customer
				String sOverdue;
				CustomerOverDue cust = customerOverDueList.get(i);				
				
				if(Double.valueOf(cust.getAmount())==0 || Double.valueOf(cust.getAmount())<0)
					sOverdue = "";
				else
					sOverdue = twoDForm.format(Double.valueOf(cust.getAmount()));		
				
				tableROW = "<tr>\n"+
						"<td width='15%'>"+TextUtils.htmlEncode(String.valueOf(cust.getCustomerNo()))+"</td>\n"+
						"<td width='70%'>"+TextUtils.htmlEncode(String.valueOf(cust.getCustomerName()))+"</td>\n"+
						"<td width='15%' align='right' class='fontBold' >"+sOverdue+"</td>\n"+
						"</tr>\n";
				strRows.append( tableROW );	
			}			
		}else{
			strRows.append( tableROW );
		}
		// strRows holds only overdue rows; the empty-list branches append empty strings, so with
		// no data each table shows just its header row.
		tableROW =strRows.toString();//Concate the String
		
		String tableFoot = "</table>\n"+
				"</body>\n"+
				"</html>";
		
		// Both documents are concatenated into one page, so the overdue head, style and script
		// follow the sales table's closing html tag. Both tables carry the same id, so the overdue
		// handler reads the header of its own table (this), and it is added as a load listener
		// so that it does not replace the sales table's window.onload.
		webView.loadDataWithBaseURL(null, salesTableHead+salesTableView+salesTableFoot+tableHead+tableROW+tableFoot, "text/html", "utf-8", null);
	}//END OF THE METHOD
	

/**
 * Fetches overdue data, then starts the sales task on success, so both requests run one after the
 * other and never overlap on the shared CommunicatorClass fields.
 */
public class CustomerDataActivity extends AsyncTask<String, Void, String>{

	//Retrieves the customer overdue data from the server
	@Override
	protected String doInBackground(String... params) {
		
		// CommunicatorClass holds request state in static fields, so these are reset before each
		// send; two requests running at once would overwrite each other.
		CommunicatorClass.recieve = "";
		CommunicatorClass.request = "CUSTOMER_OVERDUE";
		
		try {
			CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
			
			//Salesperson number
			CommunicatorClass.data = CommunicatorClass.data + "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
					
		}// END OF TRY OPERATION

		catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}// END OF CATCH OPERATION

		// Calling the send method from CommunicatorClass
		flag = CommunicatorClass.send();
		
		return null;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		if (flag) {	
			Progress.dismissProgress();
			// A response of "0" leaves the list empty instead of parsing it, so the table shows
			// only its header row.
			if(!CommunicatorClass.recieve.equalsIgnoreCase("0"))
				customerOverDueList = DomParser.customerOverDue(CommunicatorClass.recieve);	
			
			new CustomerSalesDataActivity().execute();
			
		}else{//If error while connection
			Progress.dismissProgress();
			AlertDialog.Builder builder = new AlertDialog.Builder(CustomerSalesHistoryActivity.this);	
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
            alert.show();			
		}				
	}	//END OF POSTEXECUTE METHOD	
}//END OF CLASS


/**
 * Second step of the chain: sends the salesperson, the April to March year pair and the February
 * range computed in onCreate, then renders both tables.
 */
public class CustomerSalesDataActivity extends AsyncTask<String, Void, String>{

	//Retrieves the customer sales data from the server
	@Override
	protected String doInBackground(String... params) {
		
		CommunicatorClass.recieve = "";
		CommunicatorClass.request = "CUSTOMER_SALES";
		
		try {
			CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
			
			//Salesperson number and the date range
			CommunicatorClass.data = CommunicatorClass.data + "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
					
			CommunicatorClass.data = CommunicatorClass.data + "&" + URLEncoder.encode("sFromYear", "UTF-8") + "=" + URLEncoder.encode(sFromYear, "UTF-8");
			CommunicatorClass.data = CommunicatorClass.data + "&" + URLEncoder.encode("sToYear", "UTF-8") + "=" + URLEncoder.encode(sToYear, "UTF-8");
			CommunicatorClass.data = CommunicatorClass.data + "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
			CommunicatorClass.data = CommunicatorClass.data + "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder.encode(sFebLastDate, "UTF-8");
					
		}// END OF TRY OPERATION

		catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}// END OF CATCH OPERATION

		// Calling the send method from CommunicatorClass
		flag = CommunicatorClass.send();
		
		return null;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		if (flag) {	
			Progress.dismissProgress();
			// Same "0" check as the overdue request; on failure the sales list keeps what it had
			// and no table is rebuilt.
			if(!CommunicatorClass.recieve.equalsIgnoreCase("0"))
				customerOverSalesList = DomParser.customerSales(CommunicatorClass.recieve);		
			
			prepareTable("customerOverDue");
			
		}else{//If error while connection
			Progress.dismissProgress();
			AlertDialog.Builder builder = new AlertDialog.Builder(CustomerSalesHistoryActivity.this);	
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
            alert.show();			
		}				
	}	//END OF POSTEXECUTE METHOD	
}//END OF CLASS
	

/**
 * Methods run on a WebView binder thread, not the UI thread; Toast uses the application context
 * kept in context.
 */
public class JavascriptInterface {	
	//For showing the toast for the selected title header in the webView
	@android.webkit.JavascriptInterface
    public void showToast(String toast) {
        // The text shown is the header cell of the clicked column, taken from row 0 by the page
        // script.
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}


//Menu
@Override
public boolean onCreateOptionsMenu(Menu menu) {		
	
	getMenuInflater().inflate(R.menu.file_export_menu, menu);
	return true;
}// END OF THE METHOD

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	boolean result = true;
	
	switch (item.getItemId()) {
	case R.id.home:
		Intent homeActIntent = new Intent(CustomerSalesHistoryActivity.this, MasterActivity.class);
		startActivity(homeActIntent);
		break;
		
	case R.id.logout:
		Salesperson.logout();
		Intent logoutIntent = new Intent(CustomerSalesHistoryActivity.this, LoginActivity.class);		
		startActivity(logoutIntent);
		break;
		
	case R.id.exportToExcel:
		exportToExcel();
        break;

    default:
        result = super.onOptionsItemSelected(item);
        break;
	
	}// END OF SWITCH CASE

	return result;
}//END OF THE ONOPTION MENU METHOD

/*---------------------------File Export -------------------------------------*/
public boolean exportToExcel() {
	//Whether the file was written
	boolean success = false;	
	// The post-fix from ReportMethodClass makes each export a separate file name; the same name is
	// rebuilt in alertMessage to open the file.
	String fileName = "Customer_Sales_and_Overdue_Report"+ReportMethodClass.getReportPostFixName();
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	if(!ReportMethodClass.isExternalStorageAvailable()){//Checking external storage
		alertMessage("", "External storage not available.","1");
		return false;
	}
	 
	if(ReportMethodClass.isExternalStorageReadOnly()){//Checking external storage read only, then do not continue
		alertMessage("", "External storage read only.","1");
		return false;
	}
	
	 
	Workbook wb = new HSSFWorkbook();//Creating instance of workbook
	
	Font font = wb.createFont();//Creating instance of font class
	font.setFontHeightInPoints((short)11);
	font.setFontName("Calibri");
	
	CellStyle cellStyle = wb.createCellStyle();//Creating an instance for cellstyle 
	cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
	cellStyle.setFont(font);//Setting the font
	
	CellStyle cellStyleAlignRight = wb.createCellStyle();//Creating an instance for cellstyle 
	cellStyleAlignRight.setAlignment(CellStyle.ALIGN_RIGHT);
	cellStyleAlignRight.setFont(font);//Setting the font
	
	
	Sheet salesSheet = wb.createSheet("Customer Sales");
	List<TRChild> tableHeading = new ArrayList<TRChild>();//Column headers of the table	
	
	tableHeading.add(new TRChild("Customer Code", 1));//Column header
	tableHeading.add(new TRChild("Customer Name", 1));//Column header
	tableHeading.add(new TRChild("Sales YTD (Lakhs)", 1));//Column header
	
	int rownum=0;//Row number for the excel
	int cellnum=0;//Cell number for the excel, means column number.
	
	Row salesHeaderRow = salesSheet.createRow(rownum++);	
	for (TRChild ch : tableHeading){//Creating the heading cell	
	    Cell cell = salesHeaderRow.createCell(cellnum);
	    cell.setCellValue(ch.getColumnName());
	    cell.setCellStyle(cellStyle);
	    salesSheet.setColumnWidth(cellnum++, 3000);//Setting the column width
	}		
	tableHeading.clear();//Clearing the table head
	
	List<ArrayList<String>> tableData = new ArrayList<ArrayList<String>>();//ArrayList for storing the data
	
	if(customerOverSalesList.size()!=0){//If no data available, then do not show any thing in the report
		Collections.sort(customerOverSalesList, new OverdueComparator());
		for(int i=customerOverSalesList.size()-1; i>=0; i--){
			CustomerOverDue co = customerOverSalesList.get(i);
			
			ArrayList<String> tableDataRow = new ArrayList<String>();			
			
			tableDataRow.add(co.getCustomerNo());
			tableDataRow.add(co.getCustomerName());
			// Sales amounts are formatted to two decimals as text, while overdue amounts are
			// written as the raw string, so the two sheets can differ in precision; all cells hold
			// strings, not numbers.
			tableDataRow.add(twoDForm.format(Double.valueOf(co.getAmount())));
			
			tableData.add(tableDataRow);		
		}
	}
	

	for(int k=0; k<tableData.size(); k++){//Assigning the data to the cell which is in the database AL
		Row row = salesSheet.createRow(rownum++);
		for( int l=0; l <tableData.get(k).size(); l++ ){	
			try {
				Cell cell = row.createCell(l);			        
		        cell.setCellValue(tableData.get(k).get(l));//Setting cell value
		        
		        //To align the column
		        if(l==2)
		        	cell.setCellStyle(cellStyleAlignRight);
		        else
		        	cell.setCellStyle(cellStyle);
		        
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Width is set by data row index k, not column, so the first three columns end up 7500
		// wide once at least three rows exist, overriding the 3000 set for the headers.
		salesSheet.setColumnWidth(k, 7500);//Setting the column width
	}
	
	//2nd Sheet
	Sheet overdueSheet = wb.createSheet("Customer Overdue");
	
	Row headerRow = overdueSheet.createRow(0);
	
	tableHeading.add(new TRChild("Customer Code", 1));//Column header
	tableHeading.add(new TRChild("Customer Name", 1));//Column header
	tableHeading.add(new TRChild("Overdue (Lakhs)", 1));//Column header
	
	// Row 0 holds the headers, so data starts at row 1.
	rownum=1;//Row number for the excel
	cellnum=0;//Cell number for the excel, means column number.
		
	for (TRChild ch : tableHeading){//Creating the heading cell	
	    Cell cell = headerRow.createCell(cellnum);
	    cell.setCellValue(ch.getColumnName());
	    cell.setCellStyle(cellStyle);
	    overdueSheet.setColumnWidth(cellnum++, 3000);//Setting the column width
	}		
	tableHeading.clear();//Clearing the table head
	tableData.clear();
	
	if(customerOverDueList.size()!=0){//If no data available, then do not show any thing in the report
		Collections.sort(customerOverDueList, new OverdueComparator());
		for(int i=customerOverDueList.size()-1; i>=0; i--){
			CustomerOverDue co = customerOverDueList.get(i);
			
			ArrayList<String> tableDataRow = new ArrayList<String>();			
			
			tableDataRow.add(co.getCustomerNo());
			tableDataRow.add(co.getCustomerName());
			tableDataRow.add(co.getAmount());
			
			tableData.add(tableDataRow);		
		}
	}
	
	
	for(int k=0; k<tableData.size(); k++){//Assigning the data to the cell which is in the database AL
		Row row = overdueSheet.createRow(rownum++);
		for( int l=0; l <tableData.get(k).size(); l++ ){	
			try {
				Cell cell = row.createCell(l);			        
		        cell.setCellValue(tableData.get(k).get(l));//Setting cell value
		        
		      //To align the column
		        if(l==2)
		        	cell.setCellStyle(cellStyleAlignRight);
		        else
		        	cell.setCellStyle(cellStyle);
		        
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Same row-indexed widths as the sales sheet.
		overdueSheet.setColumnWidth(k, 7500);//Setting the column width
	}
	
	//------------------------------Exporting the file -----------------------------------------------
	
	String file_path = Environment.getExternalStorageDirectory().getAbsolutePath()	+ "/MobSalesCP/";
	
	File dir = new File(file_path);
	if (!dir.exists())//Creating path for the file
		dir.mkdirs();
	
	File file = new File(dir, fileName+".xls");//Creating new file

	FileOutputStream os = null;

	try {
		os = new FileOutputStream(file);
		wb.write(os);
		success = true;	//Success message
	}catch (IOException e) {
		alertMessage("", "Something wrong, try again.","1");//Failure message
	}catch (Exception e) {
		alertMessage("", "Failed to save file.","1");	//Failure message	
	}finally { try {os.close();}catch (Exception ex) {}}
	
	if(success!=false){
		alertMessage(fileName, "File created successfully on this folder : /MobSalesCP/"+fileName+".xls","2");
	}
	
	// Returns true even when writing failed; only the dialog tells the user about the failure.
	return true;
}//END OF THE METHOD

/**
 * sOption "2" shows an Open button for the exported file; any other value hides it and relabels
 * Cancel as Ok. fileName is used only by the Open action.
 */
public void alertMessage(final String fileName, String sMesg, final String sOption) {
	final Dialog dialog = new Dialog(CustomerSalesHistoryActivity.this);//Creating instance of dialog class
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	dialog.setContentView(R.layout.layout_alert_message_two_button);
	 
	txtTitle = (TextView)dialog.findViewById(R.id.txtTitel);
	txtMessage = (TextView)dialog.findViewById(R.id.txtMessage);
	btnOk = (Button)dialog.findViewById(R.id.btnOk);
	btnCancel = (Button)dialog.findViewById(R.id.btnCancel);
	
	if(sOption.equals("2"))
		btnOk.setText("Open");
	else{
		btnOk.setVisibility(View.GONE);
		btnCancel.setText("Ok");
	}
				
	txtTitle.setText("Alert Message");
	txtMessage.setText(sMesg);
	
	btnOk.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
						
			dialog.dismiss();
			// Must match the folder and extension used in exportToExcel, or the file won't be
			// found and nothing opens.
			String filePath	= Environment.getExternalStorageDirectory().getAbsolutePath()	+ "/MobSalesCP/"+fileName+".xls";
	        
	        try { 
	            File file = new File(filePath);
	            if (true == file.exists()) {
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
	            	
	            	Uri uri = Uri.fromFile(file);
	            	// The file is written in the older .xls format by HSSFWorkbook, so it is announced
	            	// with that format's MIME type; viewer matching depends on it.
	            	intent.setDataAndType(uri, "application/vnd.ms-excel");
	            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	
	            	try {
	            	    startActivity(intent);
	            	} catch (ActivityNotFoundException e) {
	            		// Reuses this dialog method with option "1", so the message shows with
	            		// only the Ok button.
	            		alertMessage("", "No application found to view excel file.","1");
	            	}  	    
	            }
	        } catch (Exception e) {e.printStackTrace();} 
		}
	});
	
	  btnCancel.setOnClickListener(new View.OnClickListener() {

          public void onClick(View v) {
        	  dialog.dismiss();
          }
      });
	 
		

	dialog.show();
}//END OF THE METHOD





}//End of the main class
