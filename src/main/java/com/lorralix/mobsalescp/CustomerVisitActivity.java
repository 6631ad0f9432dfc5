/*
 * Drives a salesperson's day on one screen: check in, mark a visited place, check out, and view
 * the visit log. Each button press may read a GPS fix, then checks the network, shows a progress
 * dialog and starts an AsyncTask. The task writes its whole request into the static
 * CommunicatorClass fields and calls send. The result goes into the shared flag field, and
 * onPostExecute dismisses the progress dialog and shows an alert. Button states follow a fixed
 * order: a successful check-in enables marking, and a successful mark enables check-out. The
 * starting state comes from the "currentVisit" intent extra.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomerVisitActivity  extends Activity{

	/**
	 * flag holds the result of the latest send. Whichever task last ran doInBackground writes it,
	 * and that task's onPostExecute reads it.
	 */
	Boolean flag, markLocationFlag, checkInflag, checkOutFlag;
	Intent intent;
	Button btnCheckin, btnLocationMark, btnCheckout;
	/**
	 * currentVisit picks the starting button state. sPlaceName is set by the place dialog's OK
	 * button. sCurrrentLocation comes from the GPS name lookup and is sent with both check-in and
	 * location mark.
	 */
	String currentVisit,sPlaceName, sCurrrentLocation;
	GPSTracker gps;
	/**
	 * Both stay 0.0 until a GPS read succeeds. Each check-in or mark press overwrites them, so a
	 * location mark sends the coordinates read at the mark press, not at check-in.
	 */
	double latitude=0.0, longitude=0.0;
	EditText txtPlace;
	Button btnOk, btnCancel, btnViewLog;
	WebView webView;
	/**
	 * True while the log page is shown; btnViewLog flips it on each press.
	 */
	Boolean webViewVisibility;
	/**
	 * Starts empty and is later replaced as a whole by the parsed reply of VisitDetailsActivity,
	 * never appended to.
	 */
	ArrayList<Customer> salesPersonVisitList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_visit);
		
		btnCheckin = (Button)findViewById(R.id.btnCheckin);
		btnLocationMark = (Button)findViewById(R.id.btnLocationMark);
		btnCheckout = (Button)findViewById(R.id.btnCheckout);
		btnViewLog = (Button)findViewById(R.id.btnViewLog);
		
		webView = (WebView) findViewById(R.id.webView);
		// The log page's script calls showToast on "javascript_object" when a cell is tapped.
		webView.getSettings().setJavaScriptEnabled(true);
		// The name must match the one the script in getTable calls, or taps on the table do
		// nothing.
		webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");
		webViewVisibility = false;
		
		intent = getIntent();
		currentVisit = intent.getStringExtra("currentVisit");
		System.out.println("current visit :"+currentVisit + "--");
		salesPersonVisitList = new ArrayList<Customer>();
		
		
		// Three states are possible. With CV_NO_LOCATION_MARK the user is checked in but has
		// marked no place, so check-in is locked, mark is on and check-out is off. With
		// CV_LOCATION_MARK, mark and check-out are both on. Any other value leaves only check-in
		// usable. currentVisit must not be null, because equalsIgnoreCase is called on it.
		if(currentVisit.equalsIgnoreCase("CV_NO_LOCATION_MARK")){
			btnCheckin.setEnabled(false);
			btnCheckin.setBackgroundResource(R.drawable.drawable_button_red);
			btnCheckin.setText("Today IN");
			btnLocationMark.setBackgroundResource(R.drawable.drawable_button_style);
			btnLocationMark.setEnabled(true);
			btnCheckout.setBackgroundResource(R.drawable.drawable_button_disable);
			btnCheckout.setTextColor(Color.GRAY);
			btnCheckout.setEnabled(false);
			System.out.println("IN -- CV_NO_LOCATION_MARK");
		}else if(currentVisit.equalsIgnoreCase("CV_LOCATION_MARK")){
			btnCheckin.setEnabled(false);
			btnCheckin.setBackgroundResource(R.drawable.drawable_button_red);
			btnCheckin.setText("Today IN");
			btnLocationMark.setBackgroundResource(R.drawable.drawable_button_style);
			btnLocationMark.setEnabled(true);
			btnCheckout.setEnabled(true);
			System.out.println("IN -- CV_LOCATION_MARK");
		}else{
			btnLocationMark.setBackgroundResource(R.drawable.drawable_button_disable);
			btnLocationMark.setTextColor(Color.GRAY);
			btnLocationMark.setEnabled(false);
			btnCheckout.setBackgroundResource(R.drawable.drawable_button_disable);
			btnCheckout.setTextColor(Color.GRAY);
			btnCheckout.setEnabled(false);
			System.out.println("IN -- OTHER");
		}
		
		btnCheckin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A fresh tracker is made on each press. Coordinates are read only when
				// canGetLocation is true; otherwise the settings alert appears and no request is
				// sent.
				gps = new GPSTracker(CustomerVisitActivity.this);
				if(gps.canGetLocation()){
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					sCurrrentLocation = gps.getLocationName(latitude, longitude);
					System.out.println("current visit : "+sCurrrentLocation);
					
					// Checking internet connection before sending check-in
					if (ConnectionChecker.isNetworkAvailable(CustomerVisitActivity.this)) {
						// The progress dialog is shown before execute, and every branch of each
						// task's onPostExecute dismisses it.
						Progress.doprogress(CustomerVisitActivity.this);
						new CheckinActivity().execute();
					}
				}else{
					gps.showSettingsAlert();
				}
			}
		});
		
		btnLocationMark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				gps = new GPSTracker(CustomerVisitActivity.this);
				if(gps.canGetLocation()){
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					sCurrrentLocation = gps.getLocationName(latitude, longitude);
					
					// The coordinates are held in fields at this point. The request itself goes
					// out only after the dialog's OK button is pressed with a non-empty name.
					visitingPlace();
				}else{
					gps.showSettingsAlert();
				}
			}
		});
		
		
		btnCheckout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Checking internet connection before sending check-out
				if (ConnectionChecker.isNetworkAvailable(CustomerVisitActivity.this)) {
					Progress.doprogress(CustomerVisitActivity.this);
					// Check-out sends no coordinates. Whether it is accepted depends on the
					// server's reply, which CheckOutActivity inspects.
					new CheckOutActivity().execute();
				}
			}
		});
		
		
		btnViewLog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The same button both opens and closes the log; its label tells which action
				// comes next.
				if(webViewVisibility){
					btnViewLog.setText("View Log");
					
					webView.removeAllViews();
					webView.setVisibility(View.GONE);
					webViewVisibility = false;
					
					System.out.println("Visibility on -- off "+webViewVisibility);
				}else{
					webViewVisibility = true;
					btnViewLog.setText("Close Log");
					
					webView.setVisibility(View.VISIBLE);
					// With no network the view is still made visible with whatever page it last
					// held, and the label already reads "Close Log".
					if (ConnectionChecker.isNetworkAvailable(CustomerVisitActivity.this)) {
						Progress.doprogress(CustomerVisitActivity.this);
						new VisitDetailsActivity().execute();
					}
					System.out.println("Visibility off -- on "+webViewVisibility);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customer_visit, menu);
		return true;
	}
	
	/**
	 * Builds the whole log page as one string: the style block, the click script, the header row,
	 * one row per Customer and the closing tags. It then loads the page into webView. It is called
	 * after salesPersonVisitList has been replaced.
	 */
	public void getTable(){
		
		StringBuilder strRows = new StringBuilder("");
    	DecimalFormat df = new DecimalFormat("#.##");
    	String cssStyle = "<style>\n#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n#table tr:nth-child(even){background-color: #f2f2f2;}\n#table tr:hover {background-color: #90ee90;}\n.header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n.titleHeader{background: #1abc9c; color: white; font-size: 20px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n#tableBody {height: 100px; overflow-y: auto;}</style>\n";
		
    	// The script reads the tapped cell's column index and takes the header cell at that index
    	// from row 0. For example, tapping any cell in the second column sends "Day" to showToast.
    	String content = "<!DOCTYPE html>\n<html>\n<head>\n"+cssStyle+
    			"<script language='javascript'>\nwindow.onload = function(){\n" +
    			"document.querySelector('.table').onclick = function(ev) {\n" +
    			"var cellIndex = ev.target.cellIndex;\n" +
    			"var table = document.getElementById('table');\n" +
    			"var val = table.rows[0].cells[cellIndex].innerHTML;\n" +
    			"javascript_object.showToast(val);\n" +
    			"}}\n"
    			+ "</script>\n"+"</head>\n<body>\n"
    			+ "<table id=\"table\" class='table'>\n" +
    			"<tr>\n" +
    			"<td width='20%' class='header'>Visit Nme</td>\n" +
    			"<td width='20%' class='header'>Day</td>\n" +
    			"<td width='20%' class='header'>In Time</td>\n" +
    			"<td width='20%' class='header'>Out Time</td>\n" +
    			"</tr>\n";
    	
    	
    	// An empty list yields a table with only the header row.
    	if(salesPersonVisitList.size()!=0){
    		for(Customer c : salesPersonVisitList){
    			
    			// Each value is HTML-escaped so server text shows as literal text and is not
    			// parsed as markup. For example, a place "A&B" is written as "A&amp;B".
    			String row = "<tr>\n" +
    					"<td width='20%' class=''>"+escapeHtml(c.getPlaceName())+"</td>\n" +
    	    			"<td width='20%' class=''>"+escapeHtml(c.getVisitDay())+"</td>\n" +
    	    			"<td width='20%' class=''>"+escapeHtml(c.getInTime())+"</td>\n" +
    	    			"<td width='20%' class=''>"+escapeHtml(c.getOutTime())+"</td>\n" +
    	    			"</tr>\n";
    			
    			strRows.append(row);
    		}
    	}else{
    		strRows.append("");
    	}
    	
    	String pageEnd = "</table>\n</body>\n</html>";
    	
    	// The page is loaded with a null base URL and UTF-8 encoding, straight from the string
    	// with no network fetch.
    	webView.loadDataWithBaseURL(null, content+strRows+pageEnd, "text/html", "utf-8",null);
	}
	
	public class JavascriptInterface {
		// Shows the header text of the tapped cell's column.
		@android.webkit.JavascriptInterface
		public void showToast(String toast) {
			// The application context is used, so the toast does not depend on this activity's
			// window.
			Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * String.valueOf turns a null value into the text "null", so a missing field shows as that
	 * word. htmlEncode replaces <, >, & and quotes with entities.
	 */
	private static String escapeHtml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	
	// background activity to send check-in and location details to server
	public class CheckinActivity extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(String... params) {

			// The CommunicatorClass fields are static and shared by every task. Each task rewrites
			// request, clears recieve and rebuilds data in full before send. For example, latitude
			// 12.5, longitude 77.25 and location "Main St" give
			// "req=SALESPERSON_CHECK_IN&salesPersonNumber=…&latitude=12.5&longitude=77.25&currrentLocation=Main+St".
			CommunicatorClass.request = "SALESPERSON_CHECK_IN";
			CommunicatorClass.recieve = "";

			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

				CommunicatorClass.data += "&" + URLEncoder.encode("latitude", "UTF-8") + "="
						+ URLEncoder.encode(latitude + "", "UTF-8");

				CommunicatorClass.data += "&" + URLEncoder.encode("longitude", "UTF-8") + "="
						+ URLEncoder.encode(longitude + "", "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("currrentLocation", "UTF-8") + "="
						+ URLEncoder.encode(sCurrrentLocation + "", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// send's result is kept in a field for onPostExecute; AsyncTask makes values set in
			// doInBackground visible on the UI thread.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The button changes run only when OK is pressed. The dialog is cancelable, so
			// dismissing it with back or an outside tap leaves the buttons as they were until the
			// screen is reopened.
			if (flag) {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
		        builder.setMessage("Checked IN !! Have a nice day !!");
		        builder.setCancelable(true);
		        builder.setPositiveButton(
		                "OK",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	// This leaves the buttons in the same state as the
		                    	// CV_NO_LOCATION_MARK start case.
		                    	btnCheckin.setText("Today IN");
		                    	btnCheckin.setEnabled(false);
		                    	btnCheckin.setBackgroundResource(R.drawable.drawable_button_red);
		                    	btnLocationMark.setBackgroundResource(R.drawable.drawable_button_style);
		            			btnLocationMark.setEnabled(true);
		            			btnLocationMark.setTextColor(Color.WHITE);
		                        dialog.cancel();
		                    }
		                });
		        AlertDialog alert = builder.create();
		        alert.show();
		        
			}else{
				Progress.dismissProgress();
				 AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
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
		}
	}
	
	// background activity to send location details to server
		public class LocationMarkActivity extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
			}

			protected String doInBackground(String... params) {
				
				CommunicatorClass.request = "SALESPERSON_LOCATION_MARK";
				CommunicatorClass.recieve = "";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
							+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

					CommunicatorClass.data += "&" + URLEncoder.encode("latitude", "UTF-8") + "="
							+ URLEncoder.encode(latitude + "", "UTF-8");

					CommunicatorClass.data += "&" + URLEncoder.encode("longitude", "UTF-8") + "="
							+ URLEncoder.encode(longitude + "", "UTF-8");

					CommunicatorClass.data += "&" + URLEncoder.encode("placeName", "UTF-8") + "="
							+ URLEncoder.encode(sPlaceName + "", "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("currrentLocation", "UTF-8") + "="
							+ URLEncoder.encode(sCurrrentLocation + "", "UTF-8");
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
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
			        builder.setMessage("Location Marked.");
					builder.setCancelable(true);
			        builder.setPositiveButton(
			                "OK",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
			                    	// After a mark, check-out becomes usable, matching the
			                    	// CV_LOCATION_MARK start case.
			                    	btnCheckout.setEnabled(true);
			                    	btnCheckout.setBackgroundResource(R.drawable.drawable_button_style);
			            			btnCheckout.setTextColor(Color.WHITE);
			                        dialog.cancel();
			                    }
			                });
			        AlertDialog alert = builder.create();
			        alert.show();
			        
				}else{
					Progress.dismissProgress();
					 AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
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
			}
		}
	
		public class CheckOutActivity extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
			}

			protected String doInBackground(String... params) {

				CommunicatorClass.request = "SALESPERSON_CHECK_OUT";
				CommunicatorClass.recieve = "";

				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
							+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");


				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				flag = CommunicatorClass.send();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {

				if (flag) {
					
					// A successful send can still be refused. A reply of MARK_LOCATION_FIRST,
					// compared ignoring case, shows a prompt and leaves every button unchanged.
					if(CommunicatorClass.recieve.equalsIgnoreCase("MARK_LOCATION_FIRST")){
						Progress.dismissProgress();
						
						AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
				        builder.setMessage("Mark Location First");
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
					}else{
						Progress.dismissProgress();
						
						AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
				        builder.setMessage("Checked Out !! Have a nice day !!");
				        builder.setCancelable(true);
				        builder.setPositiveButton(
				                "OK",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int id) {
				                    	
				                    	// After check-out all three buttons are locked for the
				                    	// rest of the screen's life.
				                    	btnCheckin.setText("Today In");
				                    	btnCheckin.setEnabled(false);
				                    	btnCheckin.setBackgroundResource(R.drawable.drawable_button_red);
				                    	btnLocationMark.setEnabled(false);
				                    	btnLocationMark.setBackgroundResource(R.drawable.drawable_button_disable);
				                    	btnCheckout.setEnabled(false);
				                    	btnCheckout.setBackgroundResource(R.drawable.drawable_button_red);
				                    	btnCheckout.setText("Today Out");
				                        dialog.cancel();
				                    }
				                });
				        AlertDialog alert = builder.create();
				        alert.show();
					}
				}else{
					Progress.dismissProgress();
					
					 AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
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
			}
		}
	
	// visiting place info
		public void visitingPlace() {
			
			// A new dialog is built on each call, and txtPlace, btnOk and btnCancel are pointed at
			// this dialog's views.
			final Dialog dialog = new Dialog(CustomerVisitActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_alert_with_edittext);

			txtPlace = (EditText) dialog.findViewById(R.id.txtPlace);
			btnOk = (Button) dialog.findViewById(R.id.btnOk);
			btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					sPlaceName = txtPlace.getText().toString();
					// An empty name shows a toast and keeps the dialog open, so the user can retry
					// without re-reading GPS.
					if (sPlaceName.equals("") || sPlaceName == null) {
						Toast.makeText(getApplicationContext(),
								"Please enter place name.", Toast.LENGTH_LONG)
								.show();
					} else {
						// The dialog closes before the network check, so with no network the typed
						// name is not sent and must be entered again from a new mark press.
						dialog.dismiss();
						System.out.println("sPlaceName:"+sPlaceName+"---");
						// Checking internet connection before sending the location mark
						if (ConnectionChecker.isNetworkAvailable(CustomerVisitActivity.this)) {
							Progress.doprogress(CustomerVisitActivity.this);
							new LocationMarkActivity().execute();
						}
					}
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	
		// background activity to fetch visit details from server
		public class VisitDetailsActivity extends AsyncTask<String, Void, String> {

			protected String doInBackground(String... params) {
				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SALESPERSON_VISIT_DETAILS";
				try {
					
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
							+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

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
					
					System.out.println("visit response "+CommunicatorClass.recieve);
					System.out.println("salesPersonVisitList : "+salesPersonVisitList.size());
					// The list is replaced by the parsed reply and the table is rebuilt from it;
					// the size printed just above is the size before this replacement.
					salesPersonVisitList = DomParser.getSalesPersonVisitDetails(CommunicatorClass.recieve);
					getTable();
				}else{
					Progress.dismissProgress();
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomerVisitActivity.this);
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
			}
		}
		
		
		@Override
		public void onBackPressed() {
			// Because super.onBackPressed is not called, back does not finish this activity; it
			// opens MasterActivity on top of it.
			Intent inte = new Intent(CustomerVisitActivity.this, MasterActivity.class);
			startActivity(inte);
		}
	
}
