/*
 * Hosts the customer screen: a list of entries and, on layouts that have a detail container, a
 * detail pane beside it. Selections from ItemListFragment arrive through onItemSelected, which
 * either swaps a fragment into the container via showDetail or, in one pane, starts
 * CustomerProfileActivity or ItemDetailActivity. mTwoPane is set once in onCreate from the
 * inflated layout and decides which of those paths runs. Several ids are gated on
 * ConnectionChecker and show offlineMsg when there is no network. The home item and the back key
 * both call Customer.release before starting MasterActivity, and logout asks for confirmation
 * first.
 */
package com.lorralix.mobsalescp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

public class ItemListActivity extends FragmentActivity
		implements ItemListFragment.Callbacks {

	// true when the layout holds a detail container next to the list
	private boolean mTwoPane;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_item_list);
		
		// The title is whatever Customer.cust_name holds in its static state when the activity is
		// created.
		setTitle(Customer.cust_name);
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(R.drawable.customersfinal);

		// Only layouts that include item_detail_container give two panes; there the list fragment
		// is told to mark the clicked row as activated.
		if (findViewById(R.id.item_detail_container) != null) {

			mTwoPane = true;
				
			((ItemListFragment) getSupportFragmentManager().findFragmentById(
					R.id.item_list)).setActivateOnItemClick(true);
		}
		
		
		// Both branches select id "10", so the screen opens on CustomerDashBoardFragment in two
		// panes, or on ItemDetailActivity with item_id "10" in one pane.
		if(getIntent().getStringExtra("connectionFlag").equals("Y")){
			
			onItemSelected("10");
			
		}else{
			
			onItemSelected("10");
			
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.file_export_menu_fgm, menu);
		return true;
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Stays true for the two items handled here; only the default case takes its value from
		// super.
		boolean flag = true;
		
		switch (item.getItemId()) {
 
		case R.id.home:
			
			// Customer.release runs before MasterActivity starts, and this activity is not
			// finished here.
			Customer.release();
			Intent intent = new Intent(ItemListActivity.this, MasterActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.logout : 
			
			// Nothing is cleared until YES is pressed; NO or a cancel leaves the session as it is.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Are you sure you want to logout ?");
	        builder.setCancelable(true);
	       
	        builder.setNegativeButton(
	                "NO",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });
	        
	        builder.setPositiveButton(
	                "YES",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	
	                    	dialog.cancel();
	                    	// dologout runs before LoginActivity is started.
	                    	Logout.dologout();
	            			Intent i = new Intent(ItemListActivity.this, LoginActivity.class);
	            			startActivity(i);
	                    }
	                });

	        AlertDialog alert = builder.create();
	        alert.show();        
	        
			break;
			
			
		default:

			// Items not handled here go to the superclass, and its result is returned.
			flag = super.onOptionsItemSelected(item);
		}
		
		return flag;
		
	}

	
	@Override
	public void onItemSelected(String id) {
		
		if (mTwoPane) {
			
			// In two panes the id goes to showDetail with this activity as host, so the fragment
			// lands in this layout's container.
			showDetail(this, id);
			
		} else {

			// The "2" branch starts CustomerProfileActivity with no extras; the other branch
			// passes id on to ItemDetailActivity as item_id.
			if(id == "2"){
				
				Intent detailIntent = new Intent(this, CustomerProfileActivity.class);
				startActivity(detailIntent);
				
			}else{
				
				
				Intent detailIntent = new Intent(this, ItemDetailActivity.class);
				detailIntent.putExtra("item_id", id);
				startActivity(detailIntent);

			}

		}
		
	}

	/**
	 * Ids "1" to "10" each replace the detail container of the given activity; an unmatched id
	 * leaves it as it is. ItemDetailActivity shows its item_id the same way in one pane.
	 */
	static void showDetail(FragmentActivity activity, String id) {
		
		// Ids "1", "4", "5", "6", "7" and "8" replace the container only when ConnectionChecker
		// reports a network; otherwise offlineMsg shows and the current detail stays. Ids "2",
		// "3", "9" and "10" have no network check.
		if(id == "1"){
			
			if(ConnectionChecker.isNetworkAvailable(activity)){
				
				CustomerAgingFragment c = new CustomerAgingFragment();
				// commit schedules the replace rather than running it at once, and replace removes
				// whatever fragment the container held before adding the new one.
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();		
				
			}else{
				
				offlineMsg(activity);
				
			}
			
		}else if(id == "2"){
			
			CustomerProfileFragment c = new CustomerProfileFragment();
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
		}else if(id == "3"){
			
			BookOrderFragment c = new BookOrderFragment();
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
		}else if(id == "4"){
			
			if(ConnectionChecker.isNetworkAvailable(activity)){
			
				ImageProofFragment c = new ImageProofFragment();
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
				
			}else{
				
				offlineMsg(activity);
				
			}
			
		}else if(id == "5"){
			
			if(ConnectionChecker.isNetworkAvailable(activity)){
			
				OrderHistoryFragment c = new OrderHistoryFragment();
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
			}else{
				
				offlineMsg(activity);
				
			}
				
		}else if(id == "6"){

			if(ConnectionChecker.isNetworkAvailable(activity)){
				
				InvoiceHistoryFragment c = new InvoiceHistoryFragment();
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
			}else{
				
				offlineMsg(activity);
				
			}
				
		}else if(id == "7"){
			
			if(ConnectionChecker.isNetworkAvailable(activity)){
				
				PaymentHistoryFragment c = new PaymentHistoryFragment();
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
			}else{
				
				offlineMsg(activity);
				
			}
				
		}else if(id == "8"){
			
			if(ConnectionChecker.isNetworkAvailable(activity)){
				
				DtrCustomerFragment c = new DtrCustomerFragment();
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
			}else{
				
				offlineMsg(activity);
				
			}
				
		}else if(id == "9"){
			
			CustomerAgingDetFragment c = new CustomerAgingDetFragment();
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
				
		}else if(id == "10"){
			
			CustomerDashBoardFragment c = new CustomerDashBoardFragment();
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, c).commit();
			
		}
		
	}

	/**
	 * super is not called, so back does not finish this activity; like the home item, it releases
	 * Customer and starts MasterActivity.
	 */
	@Override
	public void onBackPressed() {
		
		Customer.release();
		Intent intent = new Intent(ItemListActivity.this, MasterActivity.class);
		startActivity(intent);
			
	}
	
	/**
	 * Public and static so showDetail, which has no instance, can use it with any host; the
	 * context must be able to show a dialog, such as an activity.
	 */
	public static void offlineMsg(Context context){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("This feature is not available in offline mode.");
        builder.setCancelable(true);
        // The single OK button only closes the dialog; no state changes.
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
