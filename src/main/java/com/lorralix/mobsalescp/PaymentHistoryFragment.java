/*
 * Shows the current customer's receipts in a list and lets the user narrow them by receipt number
 * and a date range. onCreateView starts a background request keyed on Customer.cust_id; when it
 * returns, the parsed receipts go into cust_receipts, are copied into filteredReceipts and bound
 * to the list. The filter dialog writes the three filter strings, calls filterdataStatus to
 * rebuild filteredReceipts from cust_receipts, then puts a new adapter on the list. The filter
 * strings live on the fragment, so each new dialog opens with the last values applied.
 */
package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PaymentHistoryFragment extends Fragment {

	ListView listView;
	
	LayoutInflater mLayoutInflater;

	Context context;
	
	PaymentArrayAdapter adapter;
	
	Boolean flag;

	/**
	 * Receipts currently shown. filterdataStatus replaces this list with a new object, so an
	 * adapter built over the old list no longer sees the changes.
	 */
	ArrayList<Receipt> filteredReceipts;

	/**
	 * Full set of receipts from the server. It stays empty when the request fails or the reply is
	 * "0", and filtering always starts from this list.
	 */
	ArrayList<Receipt> cust_receipts = new ArrayList<Receipt>();
	
	EditText receiptfilter;
	EditText from;
	EditText to;
	
	/**
	 * Filters kept as the text the user last applied; an empty string turns that filter off. Dates
	 * use the dd-MM-yyyy form that filterdataStatus parses.
	 */
	String receiptNoFilter="";
	String fromDateFilter="";
	String toDateFilter="";
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_payment_history,
				container, false);

		filteredReceipts = new ArrayList<Receipt>();

		context = inflater.getContext();
		
		mLayoutInflater = inflater;
		
		// Without a network the request is never sent, so the list gets no adapter and shows
		// nothing.
		if (ConnectionChecker.isNetworkAvailable(context)) {
		    Progress.doprogress(context);
	    	// onPostExecute runs on the main thread only after this method has returned, so
	    	// listView is already assigned by the time prepareListData uses it.
	    	new CustomerPaymentActivity().execute();
		}
		
		listView = (ListView) rootView.findViewById(R.id.listView1);

		// Attach a click listener to the button
		final Button button = (Button) rootView
				.findViewById(R.id.receiptfilterbutton);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						inflater.getContext());
				builder.setTitle("Filter Receipts");

				builder.setIcon(R.drawable.filterlarge);
				
				View dialogView = inflater.inflate(R.layout.filter_layout_receipt,
						null);

				builder.setView(dialogView);

				// The fields are reassigned for each dialog, so the date and button listeners
				// below act on the views of the dialog currently shown.
				receiptfilter = (EditText) dialogView
							.findViewById(R.id.receiptfilter);
				from = (EditText) dialogView.findViewById(R.id.fdate);
				to = (EditText) dialogView.findViewById(R.id.tdate);
				
				from.setText(fromDateFilter);
				to.setText(toDateFilter);
				
				from.setOnClickListener(new View.OnClickListener(){

	        		public void onClick(View v) {

	        			// The picker opens on today's date rather than on any date already in the
	        			// field.
	        			Calendar mcurrentDate = Calendar.getInstance();
	        			int mYear = mcurrentDate.get(Calendar.YEAR);
	        			int mMonth = mcurrentDate.get(Calendar.MONTH);
	        			int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

	        			DatePickerDialog mDatePicker;
	         
	        			mDatePicker = new DatePickerDialog(builder.getContext(),
	        					new DatePickerDialog.OnDateSetListener() {
	        						@Override
	        						public void onDateSet(DatePicker datepicker,
	        								int selectedyear, int selectedmonth,
	        								int selectedday) {
	        						      
	        						    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
	        						    try
	        						    {
	        						        // The picker gives a zero-based month, hence the +1.
	        						        // Parsing and then formatting pads the parts, so day 5
	        						        // and month index 2 give 5-3-year and end as
	        						        // 05-03-year, the pattern filterdataStatus parses.
	        						        Date startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
	        						        String newDateString = df.format(startDate);
	        						        from.setText(newDateString);
	        						    }
	        						    catch(ParseException e)
	        						    {
	        						        e.printStackTrace();
	        						    }
	        						}
	        					}, mYear, mMonth, mDay);
	        			mDatePicker.setTitle("Set From Date");
	        			mDatePicker.show();

	        		}
				});
				
				to.setOnClickListener(new View.OnClickListener(){

	        		public void onClick(View v) {

	        			Calendar mcurrentDate = Calendar.getInstance();
	        			int mYear = mcurrentDate.get(Calendar.YEAR);
	        			int mMonth = mcurrentDate.get(Calendar.MONTH);
	        			int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

	        			DatePickerDialog mDatePicker;
	         
	        			mDatePicker = new DatePickerDialog(builder.getContext(),
	        					new DatePickerDialog.OnDateSetListener() {
	        						@Override
	        						public void onDateSet(DatePicker datepicker,
	        								int selectedyear, int selectedmonth,
	        								int selectedday) {
	        						      
	        						    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
	        						    try
	        						    {
	        						        Date startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
	        						        String newDateString = df.format(startDate);
	        						        to.setText(newDateString);
	        						    }
	        						    catch(ParseException e)
	        						    {
	        						        e.printStackTrace();
	        						    }

	        						}
	        					}, mYear, mMonth, mDay);
	        			mDatePicker.setTitle("Set To Date");
	        			mDatePicker.show();

	        		}
				});
				
				receiptfilter.setText(receiptNoFilter);
				from.setText(fromDateFilter);
				to.setText(toDateFilter);
				
				builder.setPositiveButton("Filter",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								// The dialog text is copied into the fragment's filters before
								// filtering, so the values outlive the dialog.
								receiptNoFilter = receiptfilter.getText().toString();
								fromDateFilter = from.getText().toString();
								toDateFilter = to.getText().toString();

								filterdataStatus();
								
								// A new adapter is needed because filterdataStatus put a new list
								// object in filteredReceipts.
								adapter = new PaymentArrayAdapter(inflater.getContext(),filteredReceipts);
								
								listView.setAdapter(adapter);

								adapter.notifyDataSetChanged();
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.setNeutralButton("Reset",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								// Reset empties all three filters, so filterdataStatus keeps every
								// receipt and the full list returns.
								receiptfilter.setText(""); 
								
								from.setText("");
								to.setText("");

								receiptNoFilter = receiptfilter.getText().toString();
								fromDateFilter = from.getText().toString();
								toDateFilter = to.getText().toString();

								filterdataStatus();
								
								adapter = new PaymentArrayAdapter(inflater.getContext(),filteredReceipts);
								
								listView.setAdapter(adapter);

								adapter.notifyDataSetChanged();
							}
						});

				builder.show();

			}
		});

		
		return rootView;
	}

	/**
	 * Copies each downloaded receipt into filteredReceipts and binds that list to the view. It
	 * appends, so it relies on filteredReceipts being the empty list created in onCreateView.
	 */
	private void prepareListData() {

		int total_receipts = cust_receipts.size();

		for (int i = 0; i < total_receipts; i++) {

			filteredReceipts.add(new Receipt(cust_receipts.get(i).receipt_no,
					cust_receipts.get(i).receipt_date, cust_receipts.get(i).receipt_amt));
		}
		System.out.println("receipts size : " + filteredReceipts.size());
		adapter = new PaymentArrayAdapter(context, filteredReceipts);

		listView.setAdapter(adapter);
	}
	
	/**
	 * Fetches the customer's receipts off the main thread and fills the list on return. It talks
	 * to the server only through the static fields of CommunicatorClass, so request, data and
	 * recieve are overwritten by each request.
	 */
	public class CustomerPaymentActivity extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
								
			// recieve is cleared before sending, so text from an earlier request is not read as
			// this reply.
			CommunicatorClass.recieve="";
			CommunicatorClass.request="CUSTOMER_RECEIPTS";
			
			try {
				// The body is form encoded as req=CUSTOMER_RECEIPTS&customer_id=<id>, with each
				// name and value URL-encoded in UTF-8.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request,
								"UTF-8");
					
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("customer_id",
								"UTF-8")
						+ "="
						+ URLEncoder.encode(
								Customer.cust_id+"",
								"UTF-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
			
	    	flag = CommunicatorClass.send();
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// flag holds what send() returned, and the reply is read only on success. Both paths
			// close the progress dialog first.
			if (flag) {
				
				Progress.dismissProgress();
				
				// A reply of "0" is not parsed, so cust_receipts keeps its empty list and
				// prepareListData binds an empty adapter.
				if (!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
				
					cust_receipts = DomParser
							.customer_receipts_parsing(CommunicatorClass.recieve);
				
				}
				
				prepareListData();

			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				// The alert is shown only while the fragment is still attached, since the task can
				// finish after the user has left the screen.
				if (isAdded())
					alert.show();
			}
		}
	}
	
	/**
	 * Rebuilds filteredReceipts from cust_receipts, keeping a receipt only when it passes all
	 * three filters. An empty filter passes every receipt.
	 */
	public void filterdataStatus() {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date fromdate = null;
		Date todate = null;
		try {
			// A from date that fails to parse leaves both bounds null, because the to date parse
			// is then skipped. A bad to date on its own leaves only the upper bound off.
			if(!fromDateFilter.equalsIgnoreCase(""))
				fromdate = sdf.parse(fromDateFilter);
			if(!toDateFilter.equalsIgnoreCase(""))
				todate = sdf.parse(toDateFilter);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		filteredReceipts = new ArrayList<Receipt>();

		int total_receipts = cust_receipts.size();

		for (int i = 0; i < total_receipts; i++) {

			Boolean inflag = true;

			Date checkdate = null;
			try {
				checkdate = sdf.parse(cust_receipts.get(i).receipt_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The number must equal the filter, ignoring case, so a partial number matches
			// nothing.
			if (!cust_receipts
					.get(i).receipt_no.equalsIgnoreCase(receiptNoFilter)
					&& !receiptNoFilter.equalsIgnoreCase("")) {
				inflag = false;
			}

			// compareTo <= 0 together with != 0 reduces to < 0, so only dates strictly before the
			// from date are dropped and a receipt dated on the from date stays.
			if ((fromdate != null)
					&& (checkdate.compareTo(fromdate) <= 0 && checkdate
							.compareTo(fromdate) != 0)) {

				inflag = false;
			}

			// Likewise, only dates strictly after the to date are dropped, which makes the range
			// inclusive at both ends.
			if ((todate != null)
					&& (checkdate.compareTo(todate) >= 0 && checkdate
							.compareTo(todate) != 0)) {

				inflag = false;
			}
			if (inflag) {
				filteredReceipts.add(new Receipt(cust_receipts
						.get(i).receipt_no, cust_receipts.get(i)
						.receipt_date, cust_receipts.get(i).receipt_amt));
			}
		}

	}
}
