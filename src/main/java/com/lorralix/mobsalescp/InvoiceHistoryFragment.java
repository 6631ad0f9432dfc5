/*
 * Shows one customer's invoice history in an expandable list, with a dialog to filter it. When the
 * view is created and a network is available, a background task sends a CUSTOMER_INVOICES request
 * through the static fields of CommunicatorClass. On success it parses the reply into
 * cust_invoices, and prepareListData turns it into one header row per invoice plus product rows
 * keyed by invoice number. The filter dialog saves its inputs into fields so they come back the
 * next time the dialog opens. filterdataStatus then rebuilds both collections from displayInvoices
 * using those saved values.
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

public class InvoiceHistoryFragment extends Fragment {
	Context context;
	/**
	 * Written by the background task with the result of CommunicatorClass.send() and read in
	 * onPostExecute to choose between building the list and showing an error.
	 */
	boolean flag;
	/**
	 * Static, so all instances share it; onCreateView resets it to an empty list, and it is
	 * replaced only when the server reply is not "0".
	 */
	static ArrayList<Invoice> cust_invoices;
	/**
	 * List the filter reads; prepareListData points it at the same list object as cust_invoices,
	 * so it is empty until the fetch has finished.
	 */
	ArrayList<Invoice> displayInvoices = new ArrayList<Invoice>();
	ExpandableListView expandableListView;
	/**
	 * One six-element row per invoice: number, date, due date, amount, due amount, type.
	 */
	List<String[]> listDataHeader;
	/**
	 * Keyed by the header's first element, the invoice number, so two invoices with the same
	 * number share one entry and only the later product list is kept.
	 */
	HashMap<String, List<String[]>> listDataChild;
	LayoutInflater mLayoutInflater;
	ExpandableListAdapterInvoice listAdapter;
	/**
	 * Saved filter text: invoice number, invoice date range (fd, td) and due date range (dfd,
	 * dtd), the dates in dd-MM-yyyy form.
	 */
	String in="",fd="",dfd,td="",dtd;
	/**
	 * Saved spinner position; 0 is "ALL", which switches off the type test.
	 */
	int it=0;
	EditText invoicefilter,ifrom,ito,dfrom,dto;
	Spinner invoiceTypeSpinner;

    public InvoiceHistoryFragment() {
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_invoice_history, container, false);
		context=inflater.getContext();
		mLayoutInflater=inflater;
		cust_invoices = new ArrayList<Invoice>();
		// Without a network no task runs, so prepareListData is never called and the list gets no
		// adapter.
		if(ConnectionChecker.isNetworkAvailable(context)){
	    	Progress.doprogress(context);
	    	new CustomerInvoiceHistoryActivity().execute();
	    }
		
		// onPostExecute runs later on the UI thread, after onCreateView has returned, so this
		// field is set before prepareListData uses it.
		expandableListView = (ExpandableListView) rootView.findViewById(R.id.invoice_history_view);
		
		Button invoicefilterbutton = (Button) rootView.findViewById(R.id.invoicefilterbutton);
		
		invoicefilterbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click builds a new dialog, so the EditText and Spinner fields always refer
				// to the views of the latest dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
				builder.setTitle("Filter Invoices");
				builder.setIcon(R.drawable.filterlarge);
				View v=inflater.inflate(R.layout.filter_layout_invoice,null);
				builder.setView(v);
				invoiceTypeSpinner = (Spinner) v.findViewById(R.id.invoicetype);
				invoicefilter = (EditText) v.findViewById(R.id.invoicefilter);
				ifrom = (EditText) v.findViewById(R.id.fdate);
				ito = (EditText) v.findViewById(R.id.tdate);
				dfrom = (EditText) v.findViewById(R.id.dfdate);
				dto = (EditText) v.findViewById(R.id.dtdate);
				// Restores the values saved by the last Filter or Reset.
				ifrom.setText(fd);
				ito.setText(td);
				dfrom.setText(dfd);
				dto.setText(dtd);
				ifrom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar mcurrentDate=Calendar.getInstance();
						int mYear=mcurrentDate.get(Calendar.YEAR);
						int mMonth=mcurrentDate.get(Calendar.MONTH);
						int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
						DatePickerDialog mDatePicker=new DatePickerDialog(builder.getContext(), new DatePickerDialog.OnDateSetListener() {
						  public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
							  DateFormat df=new SimpleDateFormat("dd-MM-yyyy");
							  Date startDate;
							  try {
								  // DatePicker months start at 0, hence the +1; parsing and then
								  // formatting zero-pads, so day 5 and month index 2 give "5-3-…"
								  // and then "05-03-…".
								  startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
								  String newDateString = df.format(startDate);
								  ifrom.setText(newDateString);
							  } catch (ParseException e) {
								  e.printStackTrace();
							  }
						  
						  }
						}, mYear, mMonth, mDay);
						mDatePicker.setTitle("Set From Date");
						mDatePicker.show();
					}
				});
				ito.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar mcurrentDate=Calendar.getInstance();
						int mYear=mcurrentDate.get(Calendar.YEAR);
						int mMonth=mcurrentDate.get(Calendar.MONTH);
						int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
						DatePickerDialog mDatePicker=new DatePickerDialog(builder.getContext(), new DatePickerDialog.OnDateSetListener() {
						  public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
							  DateFormat df=new SimpleDateFormat("dd-MM-yyyy");
							  Date startDate;
							  try {
								  // Same formatting as the from-date picker, written to the
								  // to-date field.
								  startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
								  String newDateString = df.format(startDate);
								  ito.setText(newDateString);
							  } catch (ParseException e) {
								  e.printStackTrace();
							  }
						  
						  }
						}, mYear, mMonth, mDay);
						mDatePicker.setTitle("Set To Date");
						mDatePicker.show();
					}
				});
				dfrom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar mcurrentDate=Calendar.getInstance();
						int mYear=mcurrentDate.get(Calendar.YEAR);
						int mMonth=mcurrentDate.get(Calendar.MONTH);
						int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
						DatePickerDialog mDatePicker=new DatePickerDialog(builder.getContext(), new DatePickerDialog.OnDateSetListener() {
						  public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
							  DateFormat df=new SimpleDateFormat("dd-MM-yyyy");
							  Date startDate;
							  try {
								  startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
								  String newDateString = df.format(startDate);
								  dfrom.setText(newDateString);
							  } catch (ParseException e) {
								  e.printStackTrace();
							  }
						  }
						}, mYear, mMonth, mDay);
						mDatePicker.setTitle("Set Due From Date");
						mDatePicker.show();
					}
				});
				dto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar mcurrentDate=Calendar.getInstance();
						int mYear=mcurrentDate.get(Calendar.YEAR);
						int mMonth=mcurrentDate.get(Calendar.MONTH);
						int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
						DatePickerDialog mDatePicker=new DatePickerDialog(builder.getContext(), new DatePickerDialog.OnDateSetListener() {
						  public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
							  DateFormat df=new SimpleDateFormat("dd-MM-yyyy");
							  Date startDate;
							  try {
								  startDate = df.parse(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);
								  String newDateString = df.format(startDate);
								  dto.setText(newDateString);
							  } catch (ParseException e) {
								  e.printStackTrace();
							  }
						}
						}, mYear, mMonth, mDay);
						mDatePicker.setTitle("Set Due To Date");
						mDatePicker.show();
					}
				});
				// The order fixes the positions stored in it: 0 "ALL", 1 "CREDIT MEMO", 2 "DEBIT
				// MEMO", 3 "INVOICE", 4 "DUE INVOICE". filterdataStatus compares invoice types
				// against these texts.
				ArrayList<String> typeList = new ArrayList<String>();
				typeList.add("ALL");
				typeList.add("CREDIT MEMO");
				typeList.add("DEBIT MEMO");
				typeList.add("INVOICE");
				typeList.add("DUE INVOICE");
				ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(builder.getContext(), android.R.layout.simple_spinner_dropdown_item, typeList);
				invoiceTypeSpinner.setAdapter(typeAdapter);
				
				invoicefilter.setText(in);
				invoiceTypeSpinner.setSelection(it);
				
				builder.setPositiveButton("Filter", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The values are copied into fields before filtering because
						// filterdataStatus reads the fields, not the dialog views.
						in=invoicefilter.getText().toString();
						it=invoiceTypeSpinner.getSelectedItemPosition();
						fd=ifrom.getText().toString();
						td=ito.getText().toString();
						dfd=dfrom.getText().toString();
						dtd=dto.getText().toString();
						// Works on displayInvoices, which stays empty until prepareListData has
						// run. A new adapter is then set because filterdataStatus replaces both
						// collections.
						filterdataStatus();
						listAdapter = new ExpandableListAdapterInvoice(inflater,listDataHeader, listDataChild);
						ExpandableListView expandableListView = (ExpandableListView) rootView.findViewById(R.id.invoice_history_view);
						expandableListView.setAdapter(listAdapter);
						listAdapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.setNeutralButton("Reset", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Clears the views and then the saved values through them, so
						// filterdataStatus runs with position 0 and empty text and keeps every
						// invoice.
						invoicefilter.setText("");
						invoiceTypeSpinner.setSelection(0);
						ifrom.setText("");
						ito.setText("");
						dfrom.setText("");
						dto.setText("");
						in=invoicefilter.getText().toString();
						it=invoiceTypeSpinner.getSelectedItemPosition();
						fd=ifrom.getText().toString();
						td=ito.getText().toString();
						dfd=dfrom.getText().toString();
						dtd=dto.getText().toString();
						filterdataStatus();
						listAdapter = new ExpandableListAdapterInvoice(inflater,listDataHeader, listDataChild);
						ExpandableListView expandableListView = (ExpandableListView) rootView.findViewById(R.id.invoice_history_view);
						expandableListView.setAdapter(listAdapter);
						listAdapter.notifyDataSetChanged();
					}
				});
				builder.show();
			}
		});

		return rootView;
	}
	private void prepareListData() {
		
		// Plain reference assignment, so later filtering reads the same list object the task
		// filled.
		displayInvoices=cust_invoices;
		
		listDataHeader = new ArrayList<String[]>();
		listDataChild = new HashMap<String, List<String[]>>();
		
		int total_invoices=displayInvoices.size();
		
		for(int i=0;i<total_invoices;i++){
			// The string concatenation turns each field into text; a null field becomes "null".
			String[] invoiceheader={""+displayInvoices.get(i).invoice_no,""+displayInvoices.get(i).invoice_date,""+displayInvoices.get(i).invoice_due_date,""+displayInvoices.get(i).invoice_amt,""+displayInvoices.get(i).invoice_due_amt,""+displayInvoices.get(i).invoice_type};
			listDataHeader.add(invoiceheader);
			
			List<String[]> products = new ArrayList<String[]>();
			
			int total_product=displayInvoices.get(i).invoice_products.size();
			
			// Each child list starts with this column-heading row, so an invoice with 3 products
			// has 4 child rows.
			String[] childheader={"Product Code", "Quantity","Price", "Amount"};
			products.add(childheader);
			for(int j=0;j<total_product;j++){
				String[] invoicechild={""+displayInvoices.get(i).invoice_products.get(j).products_code, ""+displayInvoices.get(i).invoice_products.get(j).products_qty, ""+displayInvoices.get(i).invoice_products.get(j).products_rate, ""+displayInvoices.get(i).invoice_products.get(j).products_amt};
				products.add(invoicechild);
			}
			// Index i matches the header just added because every invoice is added here with no
			// filtering.
			listDataChild.put(listDataHeader.get(i)[0], products);
		}
		
		
		listAdapter = new ExpandableListAdapterInvoice(mLayoutInflater, listDataHeader, listDataChild);
		
		expandableListView.setAdapter(listAdapter);
	}
	/**
	 * Needs the dialog's spinner, because the type test looks up the selected text through
	 * invoiceTypeSpinner; it is only called from the dialog buttons.
	 */
	public void filterdataStatus(){
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date ifromdate = null,itodate = null,dfromdate = null,dtodate = null;
		
		// One try block: if a bound fails to parse, that bound and every later one stay null and
		// are not applied.
		try {
			if(!fd.equalsIgnoreCase("")){
				ifromdate = sdf.parse(fd);
			}
			if(!td.equalsIgnoreCase("")){
				itodate = sdf.parse(td);
			}
			if(!dfd.equalsIgnoreCase("")){
				dfromdate = sdf.parse(dfd);
			}
			if(!dtd.equalsIgnoreCase("")){
				dtodate = sdf.parse(dtd);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Fresh collections each run, so the caller must build a new adapter around them.
		listDataHeader = new ArrayList<String[]>();
		listDataChild = new HashMap<String, List<String[]>>();
		
		int total_order=displayInvoices.size();
		// Counts headers actually added; i counts all invoices. With invoices 0, 1 and 2 where 1
		// is dropped, invoice 2 is stored at header index 1, so k is 1.
		int k=0;
		for(int i=0;i<total_order;i++){
			
			Boolean inflag=true;
			Date invoicecheckdate = null,duecheckdate = null;
			try {
				// If an invoice's dates do not parse, they stay null, and any active date bound
				// below then drops the invoice.
				invoicecheckdate = sdf.parse(displayInvoices.get(i).invoice_date);
				duecheckdate = sdf.parse(displayInvoices.get(i).invoice_due_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Dropped when the type test fails or the number test fails. The type test fails only
			// if a specific type is chosen, the type text differs case-insensitively, and it is
			// not the case that "DUE INVOICE" is chosen with a due amount above 0. For example,
			// with "DUE INVOICE" chosen, an "INVOICE" with due amount "12.5" is kept. The number
			// test needs an exact, case-insensitive match unless the number filter is empty.
			if((!displayInvoices.get(i).invoice_type.equalsIgnoreCase(invoiceTypeSpinner.getItemAtPosition(it).toString()) && !(invoiceTypeSpinner.getItemAtPosition(it).toString().equals("DUE INVOICE") && (Float.parseFloat(displayInvoices.get(i).invoice_due_amt)>0)) && it!=0) || !(displayInvoices.get(i).invoice_no.equalsIgnoreCase(in) || in.equalsIgnoreCase(""))) {
				inflag=false;
			}
			
			// Date bounds are inclusive
			if (ifromdate != null && (invoicecheckdate == null || invoicecheckdate.compareTo(ifromdate) < 0)) {
				inflag=false;
			}
			
			if (dfromdate != null && (duecheckdate == null || duecheckdate.compareTo(dfromdate) < 0)) {
				inflag=false;
			}
			
			if (itodate != null && (invoicecheckdate == null || invoicecheckdate.compareTo(itodate) > 0)) {
				inflag=false;
			}
			
			if (dtodate != null && (duecheckdate == null || duecheckdate.compareTo(dtodate) > 0)) {
				inflag=false;
			}
			
			if(inflag){
				String[] invoiceheader={""+displayInvoices.get(i).invoice_no,""+displayInvoices.get(i).invoice_date,""+displayInvoices.get(i).invoice_due_date,""+displayInvoices.get(i).invoice_amt,""+displayInvoices.get(i).invoice_due_amt,""+displayInvoices.get(i).invoice_type};
				listDataHeader.add(invoiceheader);
				
				List<String[]> products = new ArrayList<String[]>();
				
				int total_product=displayInvoices.get(i).invoice_products.size();
				
				String[] childheader={"Product Code", "Quantity","Price", "Amount"};
				products.add(childheader);
				for(int j=0;j<total_product;j++){
					String[] invoicechild={""+displayInvoices.get(i).invoice_products.get(j).products_code, ""+displayInvoices.get(i).invoice_products.get(j).products_qty, ""+displayInvoices.get(i).invoice_products.get(j).products_rate, ""+displayInvoices.get(i).invoice_products.get(j).products_amt};
					products.add(invoicechild);
				}
				// k++ picks the header just added and then advances to the next slot.
				listDataChild.put(listDataHeader.get(k++)[0], products);
			}
			
			
		}
	}
	/**
	 * Runs the blocking network call off the UI thread and builds the list back on it.
	 */
	public class CustomerInvoiceHistoryActivity extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// Request state lives in static fields of CommunicatorClass, so the reply is cleared
			// first and any other code using those fields shares it.
			CommunicatorClass.recieve="";
			CommunicatorClass.request="CUSTOMER_INVOICES";
			try {
				// Form-encoded body with req, salesper_number and customer_id, each key and value
				// URL-encoded in UTF-8.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customer_id", "UTF-8") + "=" + URLEncoder.encode(Customer.cust_id+"", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Result kept in the fragment field because doInBackground returns null.
			flag=CommunicatorClass.send();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if(flag){
				Progress.dismissProgress();
				// A reply of "0" skips parsing, leaving the empty list from onCreateView, so the
				// list is built with no rows.
				if(!CommunicatorClass.recieve.equalsIgnoreCase("0")){
					cust_invoices=DomParser.customer_invoices_parsing(CommunicatorClass.recieve);
				}
				prepareListData();
			}
			else{
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				// The alert is shown only while the fragment is attached to its activity.
				if (isAdded())
					alert.show();
			}
		}
	} 
}
