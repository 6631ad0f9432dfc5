/*
 * Shows a customer's order history as an expandable list, with one group per order and that
 * order's product lines as children, and lets the user filter it. On creation it loads orders from
 * the server through an AsyncTask or, with no network, from the local database. prepareListData
 * then points displayOrder at them and builds the header and child collections for
 * ExpandableListAdapter. The filter dialog stores its choices in the fields on, os, fd and td, and
 * filterdataStatus rebuilds the collections from displayOrder using those fields, so the chosen
 * filter persists between openings of the dialog.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderHistoryFragment extends Fragment {

	public OrderHistoryFragment() {
	}
	
	ExpandableListView epExpandableListView;
	/**
	 * Replaced rather than filled, both by the offline database load and by the parsed server
	 * reply.
	 */
	public static ArrayList<Order> cust_orders;
	Context context;
	LayoutInflater mLayoutInflater;
	ArrayList<Order> displayOrder = new ArrayList<Order>();
	/**
	 * Set from CommunicatorClass.send() on the background thread and read in onPostExecute to
	 * choose between listing orders and showing the error dialog.
	 */
	Boolean flag;
	List<String[]> listDataHeader;
	HashMap<String, List<String[]>> listDataChild;
	ExpandableListAdapter listAdapter;
	/**
	 * Last applied filter: order number, from-date and to-date as dd-MM-yyyy text. An empty string
	 * means that criterion is not applied.
	 */
	String on = "", fd = "", td = "";
	/**
	 * Spinner position of the status filter; position 0 is ALL, which disables status filtering.
	 */
	int os = 0;
	EditText orderfilter, from, to;
	Spinner statusSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
		
		epExpandableListView=(ExpandableListView)rootView.findViewById(R.id.expandableListView1);
		cust_orders=new ArrayList<Order>();
		context = inflater.getContext();
		mLayoutInflater = inflater;
		// Online, the list is filled later in onPostExecute; offline, it is built right away from
		// the local database for the current Customer.cust_id.
		if(ConnectionChecker.isNetworkAvailable(context))
		{
			Progress.doprogress(context);
			new CustomerOrderActivity().execute();
		}
		else
		{
			DataBaseHelper db=new DataBaseHelper(context);
			cust_orders.clear();
			cust_orders=db.getOrderData(Customer.cust_id);
			prepareListData();
		}
		Button filter = (Button) rootView.findViewById(R.id.filterbutton);
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
				builder.setTitle("Filter Orders");
				builder.setIcon(R.drawable.filterlarge);
				View dialogView = inflater.inflate(R.layout.filter_layout, null);
				builder.setView(dialogView);
				statusSpinner = (Spinner) dialogView.findViewById(R.id.orderstatus);
				orderfilter = (EditText) dialogView.findViewById(R.id.orderfilter);
				from = (EditText) dialogView.findViewById(R.id.fdate);
				to = (EditText) dialogView.findViewById(R.id.tdate);
				
				from.setText(fd);
				to.setText(td);
				
				from.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The picker opens on today's date, whatever the field already holds.
						Calendar mcurrentDate = Calendar.getInstance();
					    final int mYear = mcurrentDate.get(Calendar.YEAR);
					    final int mMonth = mcurrentDate.get(Calendar.MONTH);
					    final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

					    DatePickerDialog mDatePicker = new DatePickerDialog(builder.getContext(), new DatePickerDialog.OnDateSetListener() {

					        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
					        	// DatePicker months are zero-based, hence the +1. Parsing and
					        	// reformatting pads single digits, so day 5 becomes 05, matching
					        	// the pattern filterdataStatus parses.
					        	DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
								try {
									Date startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
									String newDateString = df.format(startDate);
									from.setText(newDateString);
								} catch (ParseException e) {
									e.printStackTrace();
								}
					        }
					    },mYear, mMonth, mDay);
					    mDatePicker.setTitle("Set From Date");
					    mDatePicker.show();
					}
				});
				
				to.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Calendar mcurrentDate = Calendar.getInstance();
					    final int mYear = mcurrentDate.get(Calendar.YEAR);
					    final int mMonth = mcurrentDate.get(Calendar.MONTH);
					    final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
					    
					    DatePickerDialog mDatePicker = new DatePickerDialog(builder.getContext(), new DatePickerDialog.OnDateSetListener() {

					        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
					        	DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
								try {
									Date startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
									String newDateString = df.format(startDate);
									to.setText(newDateString);
								} catch (ParseException e) {
									e.printStackTrace();
								}
					        }
					    }, mYear, mMonth, mDay);
					    mDatePicker.setTitle("Set To Date");
					    mDatePicker.show();
					}
				});

				// Positions matter: os stores the index, index 0 means no status filter, and
				// filterdataStatus compares order_status case-insensitively against the item text.
				ArrayList<String> statusList = new ArrayList<String>();
				statusList.add("ALL");
				statusList.add("ENTERED");
				statusList.add("BOOKED");
				statusList.add("CLOSED");
				statusList.add("CANCELLED");
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(builder.getContext(),
						android.R.layout.simple_spinner_dropdown_item, statusList);
				statusSpinner.setAdapter(dataAdapter);
				
				// Restores the last applied filter so reopening the dialog shows the criteria
				// currently in force.
				orderfilter.setText(on);
				statusSpinner.setSelection(os);
				from.setText(fd);
				to.setText(td);

				builder.setPositiveButton("Filter",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The views are copied into the fields first because
								// filterdataStatus reads the fields, not the views. It does not
								// touch the list, so a new adapter is set afterwards.
								on = orderfilter.getText().toString();
								os = statusSpinner.getSelectedItemPosition();
								fd = from.getText().toString();
								td = to.getText().toString();
								filterdataStatus();
								listAdapter = new ExpandableListAdapter(inflater, listDataHeader, listDataChild);
								ExpandableListView epExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView1);
								epExpandableListView.setAdapter(listAdapter);
								listAdapter.notifyDataSetChanged();
							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				
				// Clears the views and fields, then rebuilds with no criteria, which lists every
				// order in displayOrder.
				builder.setNeutralButton("Reset",new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface id, int which) {
						        orderfilter.setText("");
						        statusSpinner.setSelection(0);
						        from.setText("");
						        to.setText("");
						        on = orderfilter.getText().toString();
								os = statusSpinner.getSelectedItemPosition();
								fd = from.getText().toString();
								td = to.getText().toString();
								filterdataStatus();
						        listAdapter = new ExpandableListAdapter(inflater, listDataHeader, listDataChild);
						        ExpandableListView epExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView1);
							    epExpandableListView.setAdapter(listAdapter);
							    listAdapter.notifyDataSetChanged();
						   }
						});
				builder.show();
			}
		});
		
		return rootView;
	}
	
	private void prepareListData() {

		// Points to the same list, not a copy; filterdataStatus later reads displayOrder, which
		// stays empty until this has run.
		displayOrder = cust_orders;
		listDataHeader = new ArrayList<String[]>();
		listDataChild = new HashMap<String, List<String[]>>();

		// Each order becomes a header of number, date, status and total. Its children begin with a
		// column-title row, followed by one row per product.
		int total_order=displayOrder.size();
		for(int i=0;i<total_order;i++)
		{
			String[] orderheader = {displayOrder.get(i).order_no+"",
					displayOrder.get(i).order_date+"",
					displayOrder.get(i).order_status+"",
					displayOrder.get(i).order_total+""};
			listDataHeader.add(orderheader);

			// Adding child data
			List<String[]> products = new ArrayList<String[]>();
			
			int total_product=displayOrder.get(i).order_products.size();
			
			String[] childheader = {"Product Code",
					"Quantity",
					"Price",
					"Amount"};
			// Because this title row always comes first, a group with no products still has
			// exactly one child.
			products.add(childheader);
			
			for(int j=0;j<total_product;j++)
			{
				String[] orderchild = {displayOrder.get(i).order_products.get(j).products_code+"",
						displayOrder.get(i).order_products.get(j).products_qty+"",
						displayOrder.get(i).order_products.get(j).products_rate+"",
						displayOrder.get(i).order_products.get(j).products_amt+""};
				products.add(orderchild);
			}
			
			// Children are keyed by order number, so when two orders share a number both headers
			// map to the later order's product list.
			listDataChild.put(listDataHeader.get(i)[0], products);
		}
		
		listAdapter = new ExpandableListAdapter(mLayoutInflater, listDataHeader, listDataChild);
    	
        // setting list adapter
        epExpandableListView.setAdapter(listAdapter);
	}
	
	/**
	 * Keeps only the orders in displayOrder that pass the current filter fields and rebuilds the
	 * header and child collections from them. statusSpinner must already exist, because the status
	 * text is read from it.
	 */
	public void filterdataStatus()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date fromdate = null;
		Date todate = null;
		
		try {
			// If fd fails to parse, td is never parsed, since both share one try block. A bound
			// left null filters nothing.
			if(!fd.equalsIgnoreCase(""))
				fromdate = sdf.parse(fd);
			if(!td.equalsIgnoreCase(""))
				todate = sdf.parse(td);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		listDataHeader = new ArrayList<String[]>();
		listDataChild = new HashMap<String, List<String[]>>();
		// k counts the orders kept, so the key lookup uses the position in listDataHeader rather
		// than in displayOrder.
		int k=0;
		int total_order = displayOrder.size();
		for(int i=0; i<total_order; i++)
		{
			Boolean inflag = true;
			Date checkdate = null;
			try {
				checkdate = sdf.parse(displayOrder.get(i).order_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Unless ALL is chosen, status must equal the selected item text. The order-number
			// test, an exact case-insensitive match that an empty number switches off, runs only
			// when the status test passed.
			if(!(displayOrder.get(i).order_status.equalsIgnoreCase(statusSpinner.getItemAtPosition(os).toString())) && os!=0)
				inflag = false;
			else if(!(displayOrder.get(i).order_no.equalsIgnoreCase(on)) && !on.equalsIgnoreCase(""))
				inflag = false;
			// Drops only dates strictly before the from-date, so the bounds are inclusive. An
			// order date that failed to parse leaves checkdate null, and a set bound drops it.
			if(fromdate!=null)
				if(checkdate==null || checkdate.compareTo(fromdate)<=0 && checkdate.compareTo(fromdate)!=0)
					inflag = false;
			// Same rule for the upper bound: only dates strictly after td are dropped, so an order
			// dated exactly on td compares as 0 and stays.
			if(todate!=null)
				if(checkdate==null || checkdate.compareTo(todate)>=0 && checkdate.compareTo(todate)!=0)
					inflag = false;
			
			if(inflag)
			{
				String[] orderheader = {displayOrder.get(i).order_no+"",
						displayOrder.get(i).order_date+"",
						displayOrder.get(i).order_status+"",
						displayOrder.get(i).order_total+""};
				listDataHeader.add(orderheader);

				// Adding child data
				List<String[]> products = new ArrayList<String[]>();
				
				int total_product=displayOrder.get(i).order_products.size();
				
				String[] childheader = {"Product Code",
						"Quantity",
						"Price",
						"Amount"};
				products.add(childheader);
				
				for(int j=0;j<total_product;j++)
				{
					String[] orderchild = {displayOrder.get(i).order_products.get(j).products_code+"",
							displayOrder.get(i).order_products.get(j).products_qty+"",
							displayOrder.get(i).order_products.get(j).products_rate+"",
							displayOrder.get(i).order_products.get(j).products_amt+""};
					products.add(orderchild);
				}
				
				listDataChild.put(listDataHeader.get(k++)[0], products);
			}
		}
	}
	

	/**
	 * Fetches the customer's orders in the background, then on the UI thread either parses them
	 * and builds the list or shows a connection error.
	 */
	public class CustomerOrderActivity extends AsyncTask<String, Void, String> 
	{
		protected String doInBackground(String... params) 
		{
			// Clears the previous reply before this request is made.
			CommunicatorClass.recieve="";
			CommunicatorClass.request="CUSTOMER_ORDERS";
			String data;
			try {
				// Encoding data to be sent
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");				
				data = CommunicatorClass.data;
				CommunicatorClass.data = data + "&"
						+ URLEncoder.encode("salesper_number", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				data = CommunicatorClass.data;
				CommunicatorClass.data = data + "&"
						+ URLEncoder.encode("customer_id", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id+"", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flag = CommunicatorClass.send();
			return null;
		}

		protected void onPostExecute(String result) 
		{
			if (flag) 
			{
				Progress.dismissProgress();
				// A reply of "0" skips parsing and leaves cust_orders as the empty list made in
				// onCreateView, so an empty history is shown.
				if(!(CommunicatorClass.recieve.equalsIgnoreCase("0")))
				{
					cust_orders = DomParser.customer_orders_parsing(CommunicatorClass.recieve);
				}
				prepareListData();
			}
			else 
			{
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
				// isAdded keeps the dialog from being shown once the fragment is no longer
				// attached to its activity.
				if (isAdded())
					alert.show();
			}
		}
	}
}
