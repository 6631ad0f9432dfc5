/*
 * Lets a salesperson plan a route for one day: pick a date, enter a start and an end location,
 * then add intermediate stops one at a time. Each stop passes getParamas before it joins the
 * static locationList. Every change redraws the whole route in the WebView through
 * setLocationList, as an HTML table of legs. A remove cell in that table calls back into
 * JavascriptInterface. Save joins the stops and runs RoutePlanData, which reads the activity's
 * string fields on a background thread, posts them through CommunicatorClass and reports the
 * server reply in a dialog.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TMRoutePlanActivity extends Activity {
	WebView					webView;
	Button					btnAddLocation,btnSave,btnReset,btnOk,btnRoutePlan;
	EditText				txtFromLocation,txtToLocation,txtLocation;
	TextView				txtRouteDate,txtRouteDay,txtTitle,txtMessage;
	/**
	 * Intermediate stops in the order they were added, without the start and end locations;
	 * onCreate replaces it with a new empty list.
	 */
	public static List<String> locationList;
	
	/**
	 * Filled by the date picker, getParamas and setLocationList, and read by RoutePlanData;
	 * sLocation holds the typed stop while adding and the "|"-joined stop list after Save.
	 */
	String				sRouteDate,sRouteDay,sFromLocation,sToLocation,sLocation;
	private int 		mYear, mMonth, mDay,mHours,mMinute,mSecond,mDayName;
	Context				appContext;
	/**
	 * Set in the background by CommunicatorClass.send() and read in onPostExecute to choose
	 * between the reply dialog and the connection-error dialog.
	 */
	boolean 			flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmroute_plan);
		
		appContext = getApplicationContext();
		//--- Set form elements
		txtRouteDate =(TextView) findViewById(R.id.txtRouteDate);
		txtRouteDay =(TextView) findViewById(R.id.txtRouteDay);		
		txtFromLocation = (EditText)findViewById(R.id.txtFromLocation);
		txtToLocation = (EditText)findViewById(R.id.txtToLocation);
		txtLocation = (EditText)findViewById(R.id.txtLocation);		
		btnAddLocation = (Button)findViewById(R.id.btnAddLocation);		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnReset = (Button)findViewById(R.id.btnReset);
		btnRoutePlan = (Button)findViewById(R.id.btnRoutePlan);
		
		//--- WebView integration here
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The page script reaches removeLine under the name javascript_object, so this name must
		// match the one used in setLocationList's script and in onDestroy.
		webView.addJavascriptInterface(new JavascriptInterface(),"javascript_object");
		
		locationList = new ArrayList<String>();
		

		
		txtRouteDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCalendar();
			}
		});
		
		btnAddLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// A stop is added only when a date is chosen, all three text fields are non-blank,
				// and the new stop differs from both ends, ignoring case.
				if (getParamas()) {
					sLocation = txtLocation.getText().toString(); 
					locationList.add(sLocation);
					txtLocation.setText("");
					setLocationList();
				}

			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save checks only that at least one stop exists; date, from and to are taken from
				// whatever the fields last held.
				if (locationList.size() != 0) {
					StringBuilder sbLocation = new StringBuilder("");
					// Joins the stops with "|" and no trailing separator, e.g. [A, B, C] becomes
					// "A|B|C", which is sent as "locations".
					for (int i = 0; i < locationList.size(); i++) {
						if (i == locationList.size() - 1) {
							sbLocation.append(locationList.get(i));
						} else {
							sbLocation.append(locationList.get(i) + "|");
						}
					}
					sLocation = sbLocation.toString();
					System.out.println("133 -- ssLocation : " + sLocation +"---"+locationList.size());

					if(ConnectionChecker.isNetworkAvailable(TMRoutePlanActivity.this)){
						// The progress indicator shown here is dismissed in
						// RoutePlanData.onPostExecute on both outcomes.
						Progress.doprogress(TMRoutePlanActivity.this);
						new RoutePlanData().execute();

					}else{
						Progress.dismissProgress();
						AlertDialog.Builder builder = new AlertDialog.Builder(TMRoutePlanActivity.this);
						builder.setMessage("Check connection and try again.");
						builder.setCancelable(true);

						builder.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				} else {
					alertMessage("location", "Please enter location first.");
				}
			}
		});
		
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetField();
			}
		});
		
		btnRoutePlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(TMRoutePlanActivity.this,TMRoutePlanDetActivity.class);
				startActivity(intent);
				
			}
		});
		
		// The list is still empty here, so the page shows only the header row.
		setLocationList();
		
		txtFromLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Editing the start or end text changes the first row's "from" and the last row's
				// "to", so the table is redrawn; with no stops there are no rows to update.
				if(locationList.size() != 0) {
					setLocationList();
				}
			}
		});
		
		txtToLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(locationList.size() != 0) {
					setLocationList();
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tmroute_plan, menu);
		return true;
	}
	
	public void getCalendar(){
        // The calendar is captured when the dialog opens, so the hour, minute and second read in
        // onDateSet are those of that moment, not of the pick.
        final Calendar calendar = Calendar.getInstance();
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mMonth = calendar.get(Calendar.MONTH);
        mYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
        		new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {

                    	mHours = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
						mSecond = calendar.get(Calendar.SECOND);
						
						// Only the month is zero-padded for display: 5 March 2024 shows as
						// "5/03/2024".
						if(monthOfYear+1 < 10){
							txtRouteDate.setText(dayOfMonth+"/"+"0"+(monthOfYear+1) +"/" + year);
						}else{
							txtRouteDate.setText(dayOfMonth+"/"+(monthOfYear+1) +"/" + year);
						}
						// Stored for the server without padding: 5 March 2024, picked at 9:07:03,
						// gives "2024-3-5 9:7:3".
						sRouteDate = year+"-"+(monthOfYear+1) +"-"+dayOfMonth+" "+mHours+":"+mMinute+":"+mSecond;
						//-- Now calculate day
						try{
							SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the full name of the day of the week
							// Parses the same day, month and year back into a Date, so that "EEEE"
							// can give the weekday name in the default locale; if parsing fails,
							// sRouteDay and its label keep their earlier values.
							Date date=new SimpleDateFormat("dd/M/yyyy").parse(dayOfMonth+"/"+(monthOfYear+1) +"/" + year);
							sRouteDay = simpleDateformat.format(date);
							txtRouteDay.setText(sRouteDay);
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
	}
	
	public boolean getParamas(){
		// Checks run in order and the first failure shows one alert; its field name decides which
		// view gets focus. Blank means only "" or a single space.
		boolean flag = false;
		sFromLocation = txtFromLocation.getText().toString();
		sToLocation = txtToLocation.getText().toString();
		sLocation = txtLocation.getText().toString();
		
		// "DD/MM/YYYY" is the placeholder that resetField restores, so it counts as no date
		// chosen.
		if(txtRouteDate.getText().equals("") || txtRouteDate.getText().equals(" ") || txtRouteDate.getText().equals("DD/MM/YYYY")){
			alertMessage("routeDate", "Please select route date.");
			
		}else if(sFromLocation.equals("") || sFromLocation.equals(" ")){
			alertMessage("fromLocation", "Please enter from location.");
		
		}else if(sToLocation.equals("") || sToLocation.equals(" ")){
			alertMessage("toLocation", "Please enter end location.");
		}else if(sLocation.equals("") || sLocation.equals(" ")){
			alertMessage("location", "Please enter location first.");
		}else{
			
			// Comparisons ignore case, so "Depot" and "depot" count as the same place; a new stop
			// is compared only with from and to, not with earlier stops.
			if(sFromLocation.equalsIgnoreCase(sToLocation)){
				alertMessage("locationSame", "From location and to location must be different.");
			
			}else if(sLocation.equalsIgnoreCase(sFromLocation)){
				alertMessage("locationSame", "Location and from location must be different.");
				
			}else if(sLocation.equalsIgnoreCase(sToLocation)){
				alertMessage("locationSame", "Location and to location must be different.");
				
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/** CODE START for Alert Message */
	public void alertMessage(String fieldName, String message){
		// Each call builds a fresh untitled dialog. The field name decides what OK does: it
		// focuses the matching input, opens TMRoutePlanDetActivity for "submitOk", or only
		// dismisses for "submitFailed" and unknown names.
		final String fName = fieldName;
		final Dialog dialog = new Dialog(TMRoutePlanActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_alert_message);
		
		// These activity fields are overwritten on each call, so they refer to the views of the
		// most recent dialog.
		txtTitle = (TextView)dialog.findViewById(R.id.txtTitel);
		txtMessage = (TextView)dialog.findViewById(R.id.txtMessage);
		btnOk	= (Button)dialog.findViewById(R.id.btnOk);
		
		txtTitle.setText("Alert Message");
		txtMessage.setText(message);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(fName.equalsIgnoreCase("routeDate")){
					txtRouteDate.requestFocus();
					
				}else if(fName.equalsIgnoreCase("fromLocation")){
					txtFromLocation.requestFocus();
					
				}else if(fName.equalsIgnoreCase("toLocation")){
					txtToLocation.requestFocus();
				
				}else if(fName.equalsIgnoreCase("location")){
					txtLocation.requestFocus();
				
				}else if(fName.equalsIgnoreCase("submitOk")){
					Intent intent =new Intent(TMRoutePlanActivity.this,TMRoutePlanDetActivity.class);
					startActivity(intent);
				
				}else if(fName.equalsIgnoreCase("submitFailed")){
					// nothing more to do
				}
			}
		});
				
		dialog.show();
	}
	
	//-- Reset Fields
	public void resetField(){

		// Setting the from and to text fires their watchers while the list still has items, so the
		// table may redraw before the list is cleared.
		sRouteDate = "";
		sRouteDay = "";
		sFromLocation = "";
		sToLocation = "";
		sLocation = "";

		txtRouteDate.setText("DD/MM/YYYY");
		txtRouteDay.setText("Day");
		txtFromLocation.setText("");
		txtToLocation.setText("");
		txtLocation.setText("");

		// Cleared after the fields so that this last redraw shows the header only.
		locationList.clear();
		setLocationList();
	}
	
	
	public void setLocationList() {
		// Rebuilds the full page on every call, then loads it into the WebView. N stops give N+1
		// legs: from→s1, s1→s2, … sN→to.
		String cssStyle = "<style>\n"
				+ "#myTable {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n"
				+ "#myTable td, #myTable th {border: 1px solid #ddd;padding: 8px;}\n"
				+ "#myTable tr:nth-child(even){background-color: #f2f2f2;}\n"
				+ "#myTable tr:hover {background-color: #ddd;}\n"
				+ ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n"
				+ ".header2{color: black; font-size: 16px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n"
				+ "#tableBody {height: 100px; overflow-y: auto;}\n"
				+ ".square {border: solid 1px red;width: 15px;height: 15px;background:red;color:white;font-size: 20px;}\n"
				+ "</style>\n";

		// A click on the fifth cell (cellIndex 4) of any non-header row passes that row's hidden
		// first cell, the list index, to removeLine.
		String content = "<!DOCTYPE html>\n" + 
				"<html>\n" + 
				"<head>\n" + 
				cssStyle +
				"<script language='javascript'>\n" + 
				"window.onload = function(){\n"+
				"document.querySelector('#myTable').onclick = function(ev) {\n" +  
				"var rowIndex = ev.target.parentElement.rowIndex;\n" +  
				"var cellIndex = ev.target.cellIndex;\n" +  
				"var table = document.getElementById('myTable');\n" +  
				"var val = table.rows[rowIndex].cells[0].innerHTML;\n" +  
				"if(cellIndex == 4 && rowIndex != 0){\n" +
				"javascript_object.removeLine(val);}\n"+
				"}}\n" + 
				"</script>\n" + 
				"</head>\n" + 
				"<body>\n" + 
				"<table id='myTable'>\n" + 
				"<tr>\n" + 
				"<td width='10%' class='header' style='display:none;' >Index</td>\n" + 
				"<td width='10%' class='header'>No</td>\n" + 
				"<td width='35%' class='header'>From Location</td>\n" + 
				"<td width='35%' class='header'>To Location</td>\n" + 
				"<td width='20%' class='header'>Remove</td>\n" + 
				"</tr>\n";
		
				StringBuilder strRows = new StringBuilder("");
				String rowHtml;

				if (locationList.size() != 0) {
					StringBuilder sbFromLocation = new StringBuilder("");
					StringBuilder sbToLocation = new StringBuilder("");
					// Reads the text boxes directly, which also refreshes sFromLocation and
					// sToLocation for a later Save.
					sFromLocation = txtFromLocation.getText().toString();
			    	sToLocation = txtToLocation.getText().toString();
					int i;
					
					for (i = 0; i < locationList.size(); i++) {
						sbFromLocation.delete(0, sbFromLocation.length());
						sbToLocation.delete(0, sbToLocation.length());
						
						// Example: from "Depot", stops [A, B], to "Shop" gives row 0 Depot→A and
						// row 1 A→B; the closing row below is B→Shop, numbered 3.
						if(i == 0){
							sbFromLocation.append(sFromLocation);
						}else{
							sbFromLocation.append(locationList.get(i-1));
						}
						sbToLocation.append(locationList.get(i));

						// user text is escaped so it cannot inject markup or script into the page
						rowHtml = "<tr>\n" + 
						"<td width='0%' style='display:none;' > "+ i + " </td>\n" + 
						"<td width='10%'> "+ (i+1) + " </td>\n" + 
						"<td width='35%'> "+ TextUtils.htmlEncode(sbFromLocation.toString()) + " </td>\n" +
						"<td width='35%'> "+ TextUtils.htmlEncode(sbToLocation.toString()) + " </td>\n" + 
						"<td width='20%' class='square' align='center'>&#10006;</td>\n" +
						"</tr>\n"; 
						
						strRows.append(rowHtml);
					}
					
					// After the loop i equals the list size. The closing leg carries hidden index
					// i-1, the same as the row above it, so removing from either row drops the
					// last stop.
					rowHtml = "<tr>\n" + 
						"<td width='0%' style='display:none;' > "+ (i-1) + " </td>\n" + 
						"<td width='10%'> "+ (i+1) + " </td>\n" + 
						"<td width='35%'> "+ TextUtils.htmlEncode(locationList.get(i-1)) + " </td>\n" + 
						"<td width='35%'> "+ TextUtils.htmlEncode(sToLocation) + " </td>\n" + 
						"<td width='20%' class='square' align='center'>&#10006;</td>\n" +
						"</tr>\n"; 
						strRows.append(rowHtml);
				}else{
					strRows.append("");
				}
				
				String footer = "</table>\n" + 
						"</body>\n" + 
						"</html>";
				
				webView.removeAllViews();
				// The HTML is loaded as data with no base URL.
				webView.loadDataWithBaseURL(null, content + strRows + footer, "text/html", "utf-8",
						null);
			}
	
	@Override
	protected void onDestroy() {
		// Detaches the bridge before the activity is torn down, using the name registered in
		// onCreate.
		webView.removeJavascriptInterface("javascript_object");
		
		super.onDestroy();
	}
	
	public class JavascriptInterface {
		
		@android.webkit.JavascriptInterface
		public void removeLine(String listIndex){
			System.out.println("558 -- remove location index : "+listIndex);
			// Whitespace is removed because the cell text is " 2 "-style; a non-numeric value
			// makes Integer.valueOf throw a NumberFormatException.
			final int index = Integer.valueOf(listIndex.replaceAll("\\s", ""));
			// JavaScript interface methods are not called on the UI thread, so the removal and the
			// WebView redraw are posted back to it, where the list is read.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The size check skips an index that no longer exists, e.g. when the page was
					// built before an earlier removal redrew it.
					if(locationList.size() > index){
						locationList.remove(index);
						setLocationList();
					}
				}
			});
		}
	}
	
	

	//-- Submit Route Plan data class
		public class RoutePlanData extends AsyncTask<String, Void, String> {
			@Override
			protected String doInBackground(String... params) {
				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "TM_ROUTE_PLAN_SUBMIT";
				
				System.out.println("467 -- post data : " + sLocation);
				
				try {
					// Keys and values are URL-encoded as UTF-8 and joined as key=value pairs with
					// "&"; for example, "A|B" is sent as "A%7CB".
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
							+ "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8")
							+ "="
							+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("routeDate", "UTF-8") 
							+ "="
							+ URLEncoder.encode(sRouteDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("routeDay", "UTF-8") 
							+ "="
							+ URLEncoder.encode(sRouteDay, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("fromLocation", "UTF-8")
							+ "="
							+ URLEncoder.encode(sFromLocation, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("endLocation", "UTF-8") 
							+ "="
							+ URLEncoder.encode(sToLocation, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("locations", "UTF-8")
							+ "="
							+ URLEncoder.encode(sLocation, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				flag = CommunicatorClass.send();
				// The result is unused; the outcome reaches onPostExecute through the flag field.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// The reply is compared after all whitespace is removed and ignoring case, so "
				// route_plan_submit\n" still counts as success.
				if (flag) {
					Progress.dismissProgress();
					
					System.out.println("497 -- response data : " + CommunicatorClass.recieve.replaceAll("\\s", "")+"123");
					
					if (CommunicatorClass.recieve.replaceAll("\\s", "").equalsIgnoreCase("ROUTE_PLAN_SUBMIT")) {
						alertMessage("submitOk", "Your route plan submitted.");
					} else if(CommunicatorClass.recieve.replaceAll("\\s", "").equalsIgnoreCase("RP_FOUND_FOR_DATE")){
						alertMessage("submitFailed", "Route plan already submitted for this date.");
						
					}else{
						//Fail
						alertMessage("submitFailed", "Something wrong, try again.");
					}
					// The form and the stop list are cleared after any server reply, including
					// "already submitted" and unknown replies.
					resetField();
					
				} else {
					// This branch covers only a false result from send(); the reply text is not
					// examined here.
					Progress.dismissProgress();
					AlertDialog.Builder builder = new AlertDialog.Builder(TMRoutePlanActivity.this);
					builder.setMessage("Server connection error. Check connection and try again.");
					builder.setCancelable(true);

					builder.setPositiveButton(
							"OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}// On PostExecute end here
		}// AsyncTask End here
		
		
}
