/*
 * Builds a daily-report entry screen for the current customer. It copies each entry of the shared
 * Customer.cust_inventory into a local list of DTRItemMaster rows shown in a ListView, next to
 * text fields for sales order, collection, farmer meetings, product demos, campaign and three
 * crops. Submit runs validate, which checks the rows and asks for confirmation, then starts
 * dtrsubmit. That task fills the static CommunicatorClass fields with URL-encoded form data and an
 * XML line string, then calls send off the UI thread. On an "ok" reply, onPostExecute writes the
 * entered inventory back into Customer.cust_inventory and rebuilds the screen from it; reset
 * rebuilds without writing back.
 */
package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DtrCustomerFragment extends Fragment {
    
     DTRItemArrayAdapter cart_adapter;
     /**
      * Static, so each onCreateView overwrites it, and onPostExecute resizes whichever list was
      * assigned last.
      */
     public static ListView listView;
     /**
      * Rows are kept in the same order and count as Customer.cust_inventory, because onPostExecute
      * writes back by index.
      */
     ArrayList<DTRItemMaster> cartlist;
     Button submit,reset;
     View rootView;
     EditText fm,pd,camp,crop1Field,crop2Field,crop3Field;
    

	 EditText salesOrderField;
	 EditText collectionField;
	 /**
	  * Boxed result of CommunicatorClass.send. doInBackground sets it before onPostExecute reads
	  * it, and it stays null until the first submit.
	  */
	 Boolean flag;
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }
	   
	   
	
	       @Override
	    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) 
       {
	    	rootView = inflater.inflate(R.layout.fragment_dtr, container, false);
	    	
	    	submit = (Button) rootView.findViewById(R.id.submit);
	        reset = (Button) rootView.findViewById(R.id.reset);
	        salesOrderField = (EditText) rootView.findViewById(R.id.salesorder);
	        collectionField = (EditText) rootView.findViewById(R.id.collection);
	        fm = (EditText) rootView.findViewById(R.id.farmermeeting);
	        pd = (EditText) rootView.findViewById(R.id.productdemos);
	        camp = (EditText) rootView.findViewById(R.id.campaign);
	        crop1Field = (EditText) rootView.findViewById(R.id.crop1);
	        crop2Field = (EditText) rootView.findViewById(R.id.crop2);
	        crop3Field = (EditText) rootView.findViewById(R.id.crop3);
	        
	        // Each row is built from the matching inventory entry, with "0" as the sixth
	        // constructor argument. The same loop appears in reset and after a successful submit,
	        // so all three copies must be changed together.
	        cartlist = new ArrayList<DTRItemMaster>();
		    
	        for(int i=0;i< Customer.cust_inventory.size();i++)
	        {
	        	cartlist.add(new DTRItemMaster(  Customer.cust_inventory.get(i).item_id,Customer.cust_inventory.get(i).item_name, Customer.cust_inventory.get(i).invoiced_qty,
	        					Customer.cust_inventory.get(i).liquidation,Customer.cust_inventory.get(i).inventory,"0",Customer.cust_inventory.get(i).inv_liq_date ));
	        					
	        }
	        cart_adapter = new DTRItemArrayAdapter(inflater.getContext(), cartlist);

		   	listView = (ListView) rootView.findViewById(R.id.cart);
		   	listView.setAdapter(cart_adapter);
		   	
		   	// Sizes the list to its rows here and again after a successful submit, but not after
		   	// reset.
		   	SizeConvertor.setListViewHeightBasedOnChildren(
					listView);
	        
		   	submit.setOnClickListener(new View.OnClickListener() {
	             @Override
	             public void onClick(View v) {
	            	 // The inflater's context is reused for every dialog and for the submit task.
	            	 validate(inflater.getContext());	

	             }
	         });
		   	reset.setOnClickListener(new View.OnClickListener() {
	             @Override
	             public void onClick(View v) {
	            	 salesOrderField.setText("");
	            	 collectionField.setText("");
	            	 // Clears and refills the existing list object instead of replacing it, then
	            	 // notifies the adapter.
	            	 DtrCustomerFragment.this.cartlist.clear();
	         	    
	         	        for(int i=0;i< Customer.cust_inventory.size();i++)
	         	        {
	         	        	cartlist.add(new DTRItemMaster(  Customer.cust_inventory.get(i).item_id,Customer.cust_inventory.get(i).item_name, Customer.cust_inventory.get(i).invoiced_qty,
	        					Customer.cust_inventory.get(i).liquidation,Customer.cust_inventory.get(i).inventory,"0",Customer.cust_inventory.get(i).inv_liq_date ));
	         	        }
	            	 cart_adapter.notifyDataSetChanged();
	            	 fm.setText("");
	            	 pd.setText("");
	            	 camp.setText("");
	            	 crop1Field.setText("");
	            	 crop2Field.setText("");
	            	 crop3Field.setText("");
	             }
	         });
		    TextView customerName = (TextView)rootView.findViewById(R.id.customername);
		    customerName.setText(Customer.cust_name);
		    
		    return rootView;
	    }
	    
	    
	    /**
	     * Checks every row, so the message kept is the one from the last failing row, and an empty
	     * cart replaces it. For example, if row one has iq "10" and inventory "12" and row two has
	     * "abc", the number message is shown. Only an empty message leads to the confirmation
	     * dialog.
	     */
	    public void validate(final Context c)
		    {
	    	String s="";
	    	for(int i=0;i<cartlist.size();i++)
		    {
		    	// Both values are parsed as floats; a blank or non-numeric entry gets its own message.
		    	try{
		    	// Equal values pass. For example, iq 10 with inventory 10 is accepted, and iq 10
		    	// with inventory 12 is rejected.
		    	if(Float.parseFloat(cartlist.get(i).item_iq.toString())<Float.parseFloat(cartlist.get(i).item_today_inv.toString())){
		    		s="Today's Inventory should not be grater then Invoiced Quantity";
		    	}
		    	}catch(NumberFormatException e){
		    		s="Today's Inventory should be a number.";
		    	}
		    		
		    }
	    	// Checked after the loop, so this message overrides any row message.
	    	if(cart_adapter.getCount()==0){
	    		s="Minimum One item should be added.";
	    	}
	    	if(s.equalsIgnoreCase("")){
	    		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		        builder.setMessage("Are you sure you want to submit this DTR ?");
		        builder.setCancelable(true);
		        builder.setPositiveButton("YES" , new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) 
		            {
		            	// Without a network the dialog just closes; no task starts and no message
		            	// is shown.
		            	if(ConnectionChecker.isNetworkAvailable(c))
		            	{
		            		// The progress indicator opened here is closed in onPostExecute,
		            		// whatever the outcome.
		            		Progress.doprogress(c);
		            		new dtrsubmit(c).execute();
		            	}
		                dialog.cancel();
		            }
		        });
		        
		        builder.setNegativeButton("NO" , new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.cancel();
		            }
		        });
		        
		        AlertDialog alertDialog = builder.create();
		        alertDialog.show();
	    	}else{
	    		 AlertDialog.Builder builder = new AlertDialog.Builder(c);
			        builder.setMessage(s);
			        builder.setCancelable(true);
			        builder.setPositiveButton("OK" , new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			            
			                dialog.cancel();
			            }
			        });
			     
			        
			        AlertDialog alertDialog = builder.create();
			        alertDialog.show();
	    	}
	    	
    }
	    
    /**
     * Takes no parameters. It reads the cart, the form fields and the static Salesperson and
     * Customer values directly, and keeps the context only for the result dialog.
     */
    public class dtrsubmit extends AsyncTask<String, Void, String> 
    {
    	Context context;
    	public dtrsubmit(Context c)
    	{
    		context=c;
    	}
		@Override
		protected String doInBackground(String... params) 
		{
			// Cleared before each request so a reply left from an earlier request is not compared
			// in onPostExecute.
			CommunicatorClass.recieve = "";
			
			
			
			CommunicatorClass.request = "DTR_SUBMIT";
			// Each sent row becomes one element. For example, item 7 with inventory 5 and iq 10
			// gives <dtr i='7' inv='5' iq='10'></dtr>. The "0" test is an exact string match, so
			// "00" or "0.0" is still sent.
			String linestring = "<?xml version='1.0' encoding='UTF-8'?><req>";
			
		   
		    	// only items with a non-zero inventory entry are sent
		    	for(int i=0;i<DtrCustomerFragment.this.cartlist.size();i++)
		        {
		    		
		    		if(!DtrCustomerFragment.this.cartlist.get(i).item_today_inv.equals("0"))
		    			linestring+="<dtr i='"+DtrCustomerFragment.this.cartlist.get(i).item_id+"' inv='"+DtrCustomerFragment.this.cartlist.get(i).item_today_inv+"' iq='"+cartlist.get(i).item_iq+"'></dtr>";
		        }

		    
		    linestring+="</req>";
		    
			try {
				// Each key and value is URL-encoded as UTF-8 and joined with "=" and "&". The
				// whole XML string travels as the single line_string value. UTF-8 is always
				// supported in Java, so the catch is not expected to run.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customer_id", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("sales_order", "UTF-8") + "="
						+ URLEncoder.encode(salesOrderField.getText().toString(), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("collection", "UTF-8") + "="
						+ URLEncoder.encode(collectionField.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("farmer_meeting", "UTF-8") + "="
						+ URLEncoder.encode(fm.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("product_demos", "UTF-8") + "="
						+ URLEncoder.encode(pd.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("campaign", "UTF-8") + "="
						+ URLEncoder.encode(camp.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("crop1", "UTF-8") + "="
						+ URLEncoder.encode(crop1Field.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("crop2", "UTF-8") + "="
						+ URLEncoder.encode(crop2Field.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("crop3", "UTF-8") + "="
						+ URLEncoder.encode(crop3Field.getText().toString(), "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("line_string", "UTF-8") + "="
						+ URLEncoder.encode(linestring, "UTF-8");
				

			} catch (UnsupportedEncodingException e){e.printStackTrace();}
			
			// The flag field is written here on the worker thread and read in onPostExecute.
			flag = CommunicatorClass.send();
			// The return value is unused; the outcome reaches onPostExecute through flag and
			// CommunicatorClass.recieve.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			// Runs on the UI thread. There are three outcomes: send failed gives the connection
			// message, a reply of "ok" in any case gives success and a reset, and any other reply
			// text is shown as it is.
			Progress.dismissProgress();
			String st="";
			if(flag)
			{
			if(CommunicatorClass.recieve.equalsIgnoreCase("ok"))
			{
				st="DTR is successfully submited.";
				Date cDate = new Date();
				// "HH" is the 24-hour clock, so 14:05 and 02:05 are stored apart.
				String fDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cDate);
				
				// Matches cart row i to inventory entry i. Liquidation becomes iq minus the
				// entered inventory as a Double string; for example, iq "10" and inventory "4"
				// store "6.0".
				for(int i=0;i<cartlist.size();i++)
				{
					if(!cartlist.get(i).item_today_inv.toString().equals("0")){
						Customer.cust_inventory.get(i).inventory=cartlist.get(i).item_today_inv.toString();
						Customer.cust_inventory.get(i).inv_liq_date=fDate;
						Customer.cust_inventory.get(i).liquidation=""+(Double.parseDouble(cartlist.get(i).item_iq.toString())-Double.parseDouble(cartlist.get(i).item_today_inv.toString()));
					}
				}
				
				 salesOrderField.setText("");
            	 collectionField.setText("");
            	 // Rebuilding from the updated inventory shows the new values, with the entry
            	 // column back at "0".
            	 DtrCustomerFragment.this.cartlist.clear();
         	    
         	        for(int i=0;i< Customer.cust_inventory.size();i++)
         	        {
         	        	cartlist.add(new DTRItemMaster(  Customer.cust_inventory.get(i).item_id,Customer.cust_inventory.get(i).item_name, Customer.cust_inventory.get(i).invoiced_qty,
        					Customer.cust_inventory.get(i).liquidation,Customer.cust_inventory.get(i).inventory,"0",Customer.cust_inventory.get(i).inv_liq_date ));
         	        }
            	 cart_adapter.notifyDataSetChanged();
            	 
              	   	SizeConvertor.setListViewHeightBasedOnChildren(
              	   			listView);
              	 fm.setText("");
              	 pd.setText("");
              	 camp.setText("");
              	 crop1Field.setText("");
              	 crop2Field.setText("");
              	 crop3Field.setText("");
           	   			   	
				}
				else
				{
					st=CommunicatorClass.recieve;
				}
			}
			else
			{
				st="Server connection error. Check connection and try again.";	
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setMessage(st);
	        builder.setCancelable(true);
	        builder.setPositiveButton("OK" , new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) 
	            {
	                dialog.cancel();
	            }
	        });
	     
	        
	        AlertDialog alertDialog = builder.create();
	        // The dialog is shown only if the fragment is still attached; the field and inventory
	        // updates above happen either way.
	        if (isAdded())
	        	alertDialog.show();
		}	
    }    
}
