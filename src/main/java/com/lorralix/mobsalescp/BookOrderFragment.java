/*
 * Builds the order booking screen for the current customer and sends the order either to the
 * server or to the local database. The two spinners are filled from Salesperson.items and
 * Salesperson.order_types with a placeholder at position 0. The plus button adds CartMaster rows
 * to cartlist, which the cart ListView shows. The book button takes the online path (validate,
 * then the bookorder task posting through CommunicatorClass) when a network is available.
 * Otherwise it saves a BookOrderData row locally, and both paths build the same XML line string
 * from cartlist.
 */
package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorralix.mobsalescp.offline.BookOrderData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/*
 * Handle: Book order
 */
public class BookOrderFragment extends Fragment {

	/**
	 * Item names in Salesperson.items order, so after the placeholder is inserted, adapter
	 * position p maps to Salesperson.items.get(p - 1).
	 */
	ArrayList<String> itemlist;
	ArrayList<String> ordertypelist;
	ArrayAdapter<String> item_adapter;
	ArrayAdapter<String> ordertype_adapter;
	Spinner itemspinner;
	Spinner ordertypespinner;
	/**
	 * Static, so each call to onCreateView replaces the one shared reference with the newest
	 * view's list.
	 */
	public static ListView cartListView;
	LayoutInflater layoutInflater;
	/**
	 * The cart rows shown by cart_adapter and read by both booking paths; reset and resetScrren
	 * empty it.
	 */
	ArrayList<CartMaster> cartlist;
	ItemCartArrayAdapter cart_adapter;
	/**
	 * Written by bookorder.doInBackground with the result of CommunicatorClass.send and read in
	 * onPostExecute.
	 */
	Boolean flag;
	Context context;
	Button book;
	Button reset;
	RadioGroup rg;
	TextView cname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_book_order,
				container, false);
		layoutInflater = inflater;
		itemlist = new ArrayList<String>();
		ordertypelist = new ArrayList<String>();
		cartlist = new ArrayList<CartMaster>();
		cartListView = (ListView) rootView.findViewById(R.id.cart);
		context = inflater.getContext();

		
		for (int i = 0; i < Salesperson.items.size(); i++) {
			itemlist.add(Salesperson.items.get(i).item_name);
		}
		for (int i = 0; i < Salesperson.order_types.size(); i++) {
			ordertypelist.add(Salesperson.order_types.get(i).order_type_name);
		}

		item_adapter = new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_spinner_dropdown_item, itemlist);
		// Position 0 means "nothing chosen" for every handler below, which subtract 1 otherwise;
		// picking adapter position 2 reads Salesperson.items.get(1).
		item_adapter.insert("Select Item", 0);
		itemspinner = (Spinner) rootView.findViewById(R.id.itemspinner);
		itemspinner.setAdapter(item_adapter);

		ordertype_adapter = new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_spinner_dropdown_item, ordertypelist);
		ordertype_adapter.insert("Select Order Type", 0);
		ordertypespinner = (Spinner) rootView.findViewById(R.id.ordertypesspinner);
		ordertypespinner.setAdapter(ordertype_adapter);
		
		cart_adapter=new ItemCartArrayAdapter(inflater.getContext(), cartlist);
		
		cartListView.setAdapter(cart_adapter);
		((TextView) rootView.findViewById(R.id.customername)).setText(Customer.cust_name);
		
		// set customer details
		((TextView) rootView.findViewById(R.id.overalllimit)).setText(Customer.cust_overall_limit);
		
		((TextView) rootView.findViewById(R.id.overdue)).setText(Customer.cust_total_od);
		System.out.println("customer overdue "+Customer.cust_total_od.toString());
		// Only a non-empty overdue is parsed: "150.5" turns the text red, "-20" blanks it, and "0"
		// stays as shown.
		if(!Customer.cust_total_od.toString().equals("")){
		if(Float.parseFloat(Customer.cust_total_od.toString())>0)
		((TextView) rootView.findViewById(R.id.overdue)).setTextColor(Color.RED);
		else if(Float.parseFloat(Customer.cust_total_od.toString())<0)
			((TextView) rootView.findViewById(R.id.overdue)).setText("");
		}
		
		// The checked button's label is sent as the order status on both the online and the
		// offline path.
		rg=(RadioGroup)rootView.findViewById(R.id.status);
		book = (Button) rootView.findViewById(R.id.submit);
		reset = (Button)rootView.findViewById(R.id.reset);
		((Button)rootView.findViewById(R.id.plus)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The placeholder is still selected, so no item is added.
				if(itemspinner.getSelectedItemPosition()==0){
					AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
					builder.setMessage("Please select Item");
					builder.setCancelable(true);
					builder.setPositiveButton(
							"OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert = builder.create();
					alert.show();
				}
				else{
				String st="";
				// Only emptiness is checked; the quantity goes into the cart exactly as typed.
				if(((EditText) rootView.findViewById(R.id.qutfield)).getText().toString().equalsIgnoreCase(""))
					st="Please enter Quantity";
				if(st.equalsIgnoreCase(""))
				{
					// Category and amount are filled with dashes because only id and quantity are
					// sent later; adding the same item twice gives two separate rows.
					cartlist.add(new CartMaster(Salesperson.items.get(itemspinner.getSelectedItemPosition()-1).item_id,
							Salesperson.items.get(itemspinner.getSelectedItemPosition()-1).item_name,
							"-------",((EditText) rootView.findViewById(R.id.qutfield)).getText().toString(),"-------"));
					cart_adapter.notifyDataSetChanged();
					// The list's height is recomputed after the data change so that every cart row
					// stays visible.
					SizeConvertor.setListViewHeightBasedOnChildrenForOrder(cartListView);
					
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
					builder.setMessage(st);
					builder.setCancelable(true);
					builder.setPositiveButton(
							"OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
                    
					AlertDialog alert = builder.create();

					alert.show();
				}
				}//else for spinner
			}
		});
		itemspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The on-hand label follows the selection, showing the dash placeholder for
				// position 0.
				if(position==0)
					((TextView) rootView.findViewById(R.id.onhand)).setText("-------");
			else
				((TextView) rootView.findViewById(R.id.onhand)).setText(Salesperson.items.get(position-1).item_onhand);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		book.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Connectivity is checked at click time to choose between the server path and the
				// local database path.
				if (ConnectionChecker.isNetworkAvailable(inflater.getContext())) {
					// Online case
					validate(inflater.getContext(), rootView);
				} else {
					System.out.println("book order in offline mode");

					String s = "";

					// These are the same checks, with the same precedence, as in validate: an
					// empty cart is reported before a missing order type.
					if (cart_adapter.getCount() == 0)
						s = "Minimum One item should be added.";
					else if (ordertypespinner.getSelectedItemPosition() == 0)
						s = "Please select Order Type";

					if (s.equalsIgnoreCase("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("Are you sure you want to Book this Order ?");
						builder.setCancelable(true);
						builder.setPositiveButton("YES",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// store the order in the local database
										System.out
												.println("book order in offline mode : order book request trigger");

										// One orderitem element per cart row; a row with id 5 and
										// quantity 3 adds <orderitem i='5' qty='3'></orderitem>.
										String linestring = "<?xml version='1.0' encoding='UTF-8'?><req>";
										for (int i = 0; i < cartlist.size(); i++)
											linestring += "<orderitem i='"
													+ cartlist.get(i).item_id
													+ "' qty='"
													+ cartlist.get(i).item_qty
													+ "'></orderitem>";
										linestring += "</req>";
										BookOrderData bod = new BookOrderData();
										bod.setSalesPersonNo(Salesperson.salesperson_num);
										bod.setCustomerId(Customer.cust_id);
										// Subtracting 1 skips the "Select Order Type" placeholder,
										// which the check above has already ruled out.
										bod.setOrderTypeId(Salesperson.order_types
												.get(ordertypespinner
														.getSelectedItemPosition() - 1).order_type_id);
										bod.setStatus(((RadioButton) rootView.findViewById(rg
												.getCheckedRadioButtonId()))
												.getText().toString());
										bod.setLineString(linestring);
										// addOrderBookDet returns the new row id. Only a positive
										// id clears the screen and shows the offline confirmation;
										// otherwise the cart is kept and the dialog just closes.
										Long rid = MasterActivity
												.getActivityInstance().db
												.addOrderBookDet(bod);
										if (rid > 0) {
											resetScrren(rootView);
											AlertDialog.Builder builder = new AlertDialog.Builder(
													context);
											builder.setMessage("Your order is booked in offline mode.");
											builder.setCancelable(true);
											builder.setPositiveButton("OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});
											AlertDialog a = builder.create();
											a.show();
										}
										dialog.cancel();
									}
								});
						builder.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});

						AlertDialog al = builder.create();

						// When the overdue is positive, its notice is shown first, and only its OK
						// button opens the YES/NO confirmation.
						if (!Customer.cust_total_od.toString().equals("")
								&& Float.parseFloat(Customer.cust_total_od
										.toString()) > 0) {
							AlertDialog.Builder overdueBuilder = new AlertDialog.Builder(
									context);
							overdueBuilder.setMessage("You have an Overdue amount : "
									+ Customer.cust_total_od.toString());
							overdueBuilder.setCancelable(true);
							overdueBuilder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											al.show();
											dialog.cancel();
										}
									});
							AlertDialog a = overdueBuilder.create();
							a.show();
						} else
							al.show();
						// handle no overdue case

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage(s);
						builder.setCancelable(true);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

						AlertDialog a = builder.create();
						a.show();
					}
				}
			}
		});
		
		// Does the same work as resetScrren: placeholders back on both spinners, quantity cleared,
		// cart emptied and the list resized.
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					((TextView) rootView.findViewById(R.id.onhand)).setText("-------");
				 ((EditText) rootView.findViewById(R.id.qutfield)).setText("");
				itemspinner.setSelection(0);
				cartlist.clear();
				cart_adapter.notifyDataSetChanged();
				ordertypespinner.setSelection(0);
				SizeConvertor.setListViewHeightBasedOnChildren(cartListView);
				
			}
		});
		return rootView;
	}
	/**
	 * Used by the online path. It shows the first failing check, or a confirmation (preceded by
	 * the overdue notice when one is due), and the YES button starts the bookorder task.
	 */
	public void validate(final Context c, final View rootView)
	{
		String s="";
		
		if(cart_adapter.getCount()==0)
			s="Minimum One item should be added.";
		else if(ordertypespinner.getSelectedItemPosition()==0)
			s="Please select Order Type";
		
		if(s.equalsIgnoreCase("")){
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("Are you sure you want to Book this Order ?");
		builder.setCancelable(true);
		builder.setPositiveButton(
				"YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Connectivity is checked again at confirmation time; if it has been lost,
						// the dialog closes and nothing is sent.
						if(ConnectionChecker.isNetworkAvailable(c)){
					// The progress indicator started here is dismissed in bookorder.onPostExecute.
					Progress.doprogress(c);
					new bookorder(c,rootView).execute();
					}
						dialog.cancel();
					}
				});

		builder.setNegativeButton(
				"NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
		AlertDialog al=builder.create();
		
		if(!Customer.cust_total_od.toString().equals("")&&Float.parseFloat(Customer.cust_total_od.toString())>0){
			
			
			AlertDialog.Builder overdueBuilder = new AlertDialog.Builder(c);
			overdueBuilder.setMessage("You have an Overdue amount : "+Customer.cust_total_od.toString());
			overdueBuilder.setCancelable(true);
			overdueBuilder.setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							al.show();
							dialog.cancel();
						}
					});
			AlertDialog a = overdueBuilder.create();
			a.show();
		}
		else
		al.show();
		// handle no overdue case
		
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setMessage(s);
			builder.setCancelable(true);
			builder.setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			
			AlertDialog a = builder.create();
			a.show();
		}
	}
	/**
	 * Sends the cart as a BOOK_ORDER request. It takes no parameters and returns null, passing
	 * data through CommunicatorClass's static fields and the outer flag.
	 */
	public class bookorder extends AsyncTask<String, Void, String> {
		Context context;
		View rootv;

		public bookorder(Context c, View rootView) {
			context = c;
			rootv = rootView;
		}

		@Override
		protected String doInBackground(String... params) {

			// The reply is cleared before sending, so onPostExecute can tell an empty reply from a
			// real one.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "BOOK_ORDER";
			String linestring = "<?xml version='1.0' encoding='UTF-8'?><req>";
			for (int i = 0; i < cartlist.size(); i++) {
				linestring += "<orderitem i='" + cartlist.get(i).item_id
						+ "' qty='" + cartlist.get(i).item_qty
						+ "'></orderitem>";
			}
			linestring += "</req>";
			// Builds a form-encoded body of key=value pairs joined by &: req, salesper_number,
			// customer_id, line_string, order_type_id and status.
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesper_number", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("customer_id", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("line_string", "UTF-8") + "="
						+ URLEncoder.encode(linestring, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("order_type_id", "UTF-8")
						+ "="
						+ URLEncoder.encode(Salesperson.order_types.get(
								ordertypespinner.getSelectedItemPosition() - 1).order_type_id,
								"UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("status", "UTF-8") + "="
						+ URLEncoder.encode(((RadioButton)rootv.findViewById(rg.getCheckedRadioButtonId())).getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The Boolean result of send is kept in the outer flag for onPostExecute.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			Progress.dismissProgress();
			Boolean stflag = false;
			String st;

			// Success requires both a true send result and a non-empty reply; every other case
			// shows the same connection error message.
			if(flag){
				if(!CommunicatorClass.recieve.equalsIgnoreCase(""))
				{
					st=CommunicatorClass.recieve;
					stflag = true;
				}
			else{
				stflag = false;
				st="Server connection error. Check connection and try again.";
			}
			}
			else{
				stflag = false;
				st="Server connection error. Check connection and try again.";
			}
			
			
			if(stflag)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Uses the inflater saved in onCreateView; the server's reply text is placed in
				// the order number field.
				View dialogView = layoutInflater.inflate(R.layout.after_order_view, null);
				builder.setView(dialogView);
				TextView on=(TextView)dialogView.findViewById(R.id.ordernumber);
				on.setText(st);
				builder.setCancelable(true);
				builder.setPositiveButton(
						"WELCOME",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				
				alert.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(st);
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
  /**
   * Called after a successful offline save to put the screen back to its initial state; it does
   * the same work as the reset button.
   */
  public void resetScrren(View rootView)
  {
	  
		((TextView) rootView.findViewById(R.id.onhand)).setText("-------");
	 ((EditText) rootView.findViewById(R.id.qutfield)).setText("");
	 itemspinner.setSelection(0);
		cartlist.clear();
		cart_adapter.notifyDataSetChanged();
		ordertypespinner.setSelection(0);
		SizeConvertor.setListViewHeightBasedOnChildren(cartListView);
	
  }
}
