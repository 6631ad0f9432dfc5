/*
 * Collects a competitor product report and posts it to the server. The fields are a customer, a
 * product type, a competitor, a product name, a price and a remark. validateAndSubmit checks the
 * fields in a fixed order and shows the first problem in a dialog. Once the user confirms and the
 * network is up, it shows a progress dialog and runs cmpsubmit. cmpsubmit builds a URL-encoded
 * form in the shared CommunicatorClass.data and sends it, then reports the outcome in its
 * onPostExecute. Position 0 of every spinner is a placeholder, so a selected position minus one
 * indexes the parallel id lists.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CompetitorDetailsActivity extends Activity {

	Spinner cust,item_type,comp;
	ArrayAdapter<String> cust_ad,item_ad,comp_ad;
	EditText pn,pp,r;
	Button submit,reset;
	/**
	 * Written by cmpsubmit on the background thread and read in onPostExecute; it stays null until
	 * the first send.
	 */
	Boolean flag;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_competitor_details);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.comp_icon);
		
		cust = (Spinner)findViewById(R.id.spinner1);
		item_type = (Spinner)findViewById(R.id.spinner2);
		comp = (Spinner)findViewById(R.id.spinner3);
		pn = (EditText)findViewById(R.id.pn);
		pp = (EditText)findViewById(R.id.pp);
		r = (EditText)findViewById(R.id.r);
		submit = (Button)findViewById(R.id.submit);
		reset = (Button)findViewById(R.id.reset);
		
		ArrayList<String> cs = new ArrayList<String>();
		ArrayList<String> cm = new ArrayList<String>();		
		// The name lists are cloned because the adapters below insert a placeholder into their
		// backing list. Inserting into the shared list itself would shift the names one place
		// against customers_id and competitor_id.
		cs = (ArrayList<String>) CustomersData.customers_name.clone();
		cm = (ArrayList<String>) CompetitorMaster.competitor_name.clone();
		
		cust_ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cs);
		// Not cloned, because CompetitorMaster.init already puts the "Select Product Type"
		// placeholder at index 0.
		item_ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, CompetitorMaster.item_type);
		comp_ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cm);
		
		// After this insert, spinner position 3 shows the name at index 2 of the shared list, and
		// cmpsubmit subtracts one to get back to that index.
		cust_ad.insert("Select Customer", 0);
		comp_ad.insert("Select Competitor", 0);
		
		cust.setAdapter(cust_ad);
		item_type.setAdapter(item_ad);
		comp.setAdapter(comp_ad);		
		
		submit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 restores the placeholders, which validateAndSubmit treats as nothing
				// selected.
				cust.setSelection(0);
				comp.setSelection(0);
				item_type.setSelection(0);
			
				pn.setText("");
				pp.setText("");
				r.setText("");
			}
		});
	}

	public void validateAndSubmit(){
		String st="";
		// With an ArrayAdapter the item id equals the position, so 0 means the placeholder. The
		// checks run in order and only the first failure is reported.
		if(cust.getSelectedItemId()==0){
			st = "Please Select Customer";
		}
		else if(item_type.getSelectedItemId()==0){
			st = "Please Select Product Type";
		}
		else if(comp.getSelectedItemId()==0){
			st = "Please Select Competitor";
		}
		else if(pn.getText().toString().equalsIgnoreCase("")){
			st="Please Enter Product Name";
		}
		else if(pp.getText().toString().equalsIgnoreCase("")){
			st="Please Enter Product Price";
		}
		else if(r.getText().toString().equalsIgnoreCase("")){
			st="Please Fill Remark or Write NA";
		}
		else{
			st="done";
		}
		if(st.equals("done")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to submit Details ?");
			builder.setCancelable(true);
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {	
							// Without a network the dialog just closes, with nothing sent and no
							// message.
							if(ConnectionChecker.isNetworkAvailable(CompetitorDetailsActivity.this)){
								// The progress dialog shown here is dismissed in
								// cmpsubmit.onPostExecute.
								Progress.doprogress(CompetitorDetailsActivity.this);
								new cmpsubmit().execute();
							}
							dialog.cancel();
						}
					});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(st);
			builder.setCancelable(true);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();			
		}
	}
	public class cmpsubmit extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			// Cleared first so that a reply left from an earlier request cannot be read as this
			// request's "ok".
			CommunicatorClass.recieve="";
			CommunicatorClass.request = "COMPETITOR_SUBMIT";
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") 
	                     + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customer_id", "UTF-8") 
	                     + "=" + URLEncoder.encode(CustomersData.customers_id.get((int)(cust.getSelectedItemId()-1)), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("product_type", "UTF-8") 
	                     + "=" + URLEncoder.encode(item_type.getSelectedItem().toString(), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("competitor_id", "UTF-8") 
	                     + "=" + URLEncoder.encode(CompetitorMaster.competitor_id.get((int)(comp.getSelectedItemId()-1)), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("product_name", "UTF-8") 
	                     + "=" + URLEncoder.encode(pn.getText().toString(), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("product_price", "UTF-8") 
	                     + "=" + URLEncoder.encode(pp.getText().toString(), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("remark", "UTF-8") 
	                     + "=" + URLEncoder.encode(r.getText().toString(), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") 
	                     + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Runs even if encoding threw, but Java always supports UTF-8, so in practice data is
			// complete here.
			flag = CommunicatorClass.send();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			Progress.dismissProgress();
			String st="";
			// Success needs both a true send result and "ok" anywhere in the reply; every other
			// case shows the same connection message.
			if(flag){
				if(CommunicatorClass.recieve.contains("ok")){
					st = "Details successfully submited";
				}
				else{					
					st = "Server connection error. Check connection and try again.";
				}
			}
			else{
				st = "Server connection error. Check connection and try again.";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(CompetitorDetailsActivity.this);
			builder.setMessage(st);
			builder.setCancelable(true);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}	
		
	}
	
}
