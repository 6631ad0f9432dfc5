/*
 * Shows a customer's profile from static fields held in Customer: the name, address and overall
 * limit, plus overdue, outstanding and due-this-month amounts, with negative amounts shown as
 * zero. A button sends a CUSTOMER_TK request in the background through CommunicatorClass's shared
 * static request, data and recieve fields. If the send succeeds, the reply is parsed and
 * Customer_visiting is opened; if it fails, an error dialog is shown. The flag field carries the
 * send result from the background thread to onPostExecute.
 */
package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CustomerProfileFragment extends Fragment {

	TextView cname, cadd, cmno,os,od,sales,pay;
	/**
	 * Set in doInBackground and unboxed in onPostExecute, so it must be set before the task
	 * finishes.
	 */
	Boolean flag;
	Button vst;
	/**
	 * Taken from the inflater and reused for the network check, the progress display, the Intent
	 * and the AlertDialog.
	 */
	Context context;
	TextView txtNod; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_customer_profile,
				container, false);

	 vst= (Button)rootView.findViewById(R.id.custtk);
		txtNod= (TextView)rootView.findViewById(R.id.txtNod);
		
	 int red=Color.rgb(255, 0, 0);
	 int green=Color.rgb(66, 140, 4);
	 int yellow=Color.rgb(227, 227, 23);

		context = inflater.getContext();
		
	 TextView outstandingLabel=(TextView)rootView.findViewById(R.id.textView10);
	 outstandingLabel.setTextColor(green);
	 
	 TextView outstandingView=(TextView)rootView.findViewById(R.id.outstnd);
	 outstandingView.setTextColor(green);
	 
	 TextView overdueView=(TextView)rootView.findViewById(R.id.overdue);
	 overdueView.setTextColor(red);
	 
	 TextView overdueLabel=(TextView)rootView.findViewById(R.id.textView8);
	 overdueLabel.setTextColor(red);
	 
	 
	 TextView dueMonthLabel=(TextView)rootView.findViewById(R.id.duemonthlable);
	 dueMonthLabel.setTextColor(yellow);
	 
	 TextView dueMonthView=(TextView)rootView.findViewById(R.id.duemonth);
	 dueMonthView.setTextColor(yellow);
	 
	 
	 // Uses en-IN currency formatting for grouping and decimals. The currency symbol is then
	 // replaced with an empty string, so only the number is printed.
	 NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
		
	     DecimalFormat decimalFormat = (DecimalFormat) format;
	     // getDecimalFormatSymbols returns a copy, so the edited symbols take effect only after
	     // they are set back on the format.
	     DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
	     symbols.setCurrencySymbol("");
	     decimalFormat.setDecimalFormatSymbols(symbols);
	 
		TextView nameView = (TextView) rootView.findViewById(R.id.textView3);
		nameView.setText(Customer.cust_name);
		TextView addressView = (TextView) rootView.findViewById(R.id.textView13);
		addressView.setText("" + Customer.cust_address);
		
		 TextView overalllimit= (TextView)rootView.findViewById(R.id.overalllimit);
		 // Unlike the amounts below, the overall limit is not clamped, so a negative value prints
		 // as negative.
		 overalllimit.setText(format.format(Double.valueOf(Customer.cust_overall_limit)));
			
		// Negative amounts are shown as zero
		if((Double.valueOf(Customer.cust_total_od)>0)||(Double.valueOf(Customer.cust_total_od)==0)){
			// For example, a cust_total_od of -250 takes the else branch and shows 0 formatted as
			// 0.00.
			overdueView.setText("" + format.format(Double.valueOf(Customer.cust_total_od)));
		}else if((Double.valueOf(Customer.cust_total_od)<0)){
			overdueView.setText("" + format.format(Double.valueOf(0.00)));
		}
		
		if((Double.valueOf(Customer.cust_total_od)>0)||(Double.valueOf(Customer.cust_total_od)==0)){
            // This text is replaced below by the cust_total_dftm value, so the due-this-month view
            // ends up showing that value.
            dueMonthView.setText("" +format.format(Double.valueOf(Customer.cust_total_od)));
        }else if((Double.valueOf(Customer.cust_total_od)<0)){
            dueMonthView.setText("" + format.format(Double.valueOf(0.00)));
        }


		if((Double.valueOf(Customer.cust_total_os)>0)||(Double.valueOf(Customer.cust_total_os)==0)){
			outstandingView.setText("" + format.format(Double.valueOf(Customer.cust_total_os)));
		}else if((Double.valueOf(Customer.cust_total_os)<0)){
			outstandingView.setText("" + format.format(Double.valueOf(0.00)));
		}
		
		if((Double.valueOf(Customer.cust_total_dftm)>0)||(Double.valueOf(Customer.cust_total_dftm)==0)){
			dueMonthView.setText("" + format.format(Double.valueOf(Customer.cust_total_dftm)));
		}else if((Double.valueOf(Customer.cust_total_dftm)<0)){
			dueMonthView.setText("" + format.format(Double.valueOf(0.00)));
		} 
		
		txtNod.setText(Customer.nod);
		
		vst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				// With no network available the click does nothing and no progress is shown.
				if (ConnectionChecker.isNetworkAvailable(context)) {
					com.lorralix.mobsalescp.Progress
							.doprogress(context);
					// The progress started here is dismissed in onPostExecute on both the success
					// and the failure path.
					new TimeActivity().execute();
				}

			}
		});

		return rootView;
	}

	/**
	 * Runs the CUSTOMER_TK request off the UI thread. Its result is passed through fields rather
	 * than the return value.
	 */
	public class TimeActivity extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Clears the check-in, check-out and reply fields so that values left from an earlier
			// request are not read as part of this reply.
			Customer.daycheckin = "";
			Customer.daycheckout = "";
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "CUSTOMER_TK";

			try {
				// Builds a form-encoded body in the order req, salesper_number, customer_id, with
				// each name and value URL-encoded in UTF-8.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesper_number", "UTF-8")
						+ "="
						+ URLEncoder.encode(Salesperson.salesperson_num,
								"UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("customer_id", "UTF-8")
						+ "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");

			} catch (UnsupportedEncodingException e) {

				// UTF-8 support is required of every Java platform, so this branch is not expected
				// to run.
				e.printStackTrace();
			}

			// The reply is read from CommunicatorClass.recieve in onPostExecute, and only when
			// this returns true.
			flag = CommunicatorClass.send();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (flag) {
				com.lorralix.mobsalescp.Progress.dismissProgress();
				// Parsing runs before the Intent is built, so its results are in place before
				// Customer_visiting starts.
				DomParser.customertkParsing(CommunicatorClass.recieve);	
				// The visiting screen opens only if the user is still on this fragment.
				Intent intent = new Intent(context,Customer_visiting.class);
				if (isAdded())
					startActivity(intent);
			} else {

				com.lorralix.mobsalescp.Progress
						.dismissProgress();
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
				// The dialog is shown only while the fragment is still attached, as with
				// startActivity above.
				if (isAdded())
					alert.show();

			}

		}

	}
}
