package com.lorralix.mobsalescp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * One-pane detail of the customer menu: shows the fragment that ItemListActivity puts into
 * item_detail_container for the "item_id" extra.
 */
public class ItemDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_item_detail);

		// The title is the chosen customer's name, taken from Customer.cust_name.
		setTitle(Customer.cust_name);
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(R.drawable.customersfinal);

		// A restored activity keeps its fragment. The extra arrives as a copy, and showDetail
		// compares with ==, so it is turned back into the literal it was made from.
		if (savedInstanceState == null) {
			ItemListActivity.showDetail(this, getIntent().getStringExtra("item_id").intern());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu has home, logout and exportToExcel. Returning true shows it.
		getMenuInflater().inflate(R.menu.file_export_menu_fgm, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;

		switch (item.getItemId()) {

		case R.id.home:

			// The chosen customer is cleared before going home, so Customer.cust_id is empty on
			// the home screen.
			Customer.release();
			Intent intent = new Intent(ItemDetailActivity.this, MasterActivity.class);
			startActivity(intent);

			break;

		case R.id.logout:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to logout ?");
			builder.setCancelable(true);

			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// NO only closes the dialog; the user stays on this screen.
							dialog.cancel();
						}
					});

			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
							// The logout runs before the login screen starts, so that screen opens
							// with the session already ended.
							Logout.dologout();
							Intent i = new Intent(ItemDetailActivity.this, LoginActivity.class);
							startActivity(i);
						}
					});

			AlertDialog alert = builder.create();
			alert.show();

			break;

		default:

			// Other items (exportToExcel) go on to the fragment.
			flag = super.onOptionsItemSelected(item);
		}

		// True means this method handled the item. For any other item it is whatever the
		// superclass returned.
		return flag;

	}

}
