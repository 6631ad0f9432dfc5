package com.lorralix.mobsalescp;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The customer menu: one row per customer screen. A click passes the row's id to the host
 * activity, which implements Callbacks.
 */
public class ItemListFragment extends ListFragment {

	// ItemListActivity compares these ids with ==, so they must stay the literals "1" to "10".
	static final String[] ids = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

	/**
	 * labels[i] is the text of row i and ids[i] is what that row sends. Both arrays must keep the
	 * same length and order.
	 */
	static final String[] labels = { "Aging Summary", "Profile", "Book Order", "Image Proof",
			"Orders", "Invoices", "Receipts", "DTR", "Aging Details", "Dashboard" };

	/**
	 * Implemented by the activity that holds this list.
	 */
	public interface Callbacks {
		public void onItemSelected(String id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_activated_1,
				android.R.id.text1, labels));
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		// The host activity must implement Callbacks, or the cast below throws ClassCastException.
		super.onListItemClick(listView, view, position, id);

		((Callbacks) getActivity()).onItemSelected(ids[position]);
	}

	/**
	 * In two-pane mode the clicked row stays highlighted.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// This calls getListView, so it works only once the fragment's view exists.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

}
