package com.lorralix.mobsalescp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Cart rows with a delete button. Deleting changes the caller's list directly, because the same
 * list object backs the adapter.
 */
public class ItemCartArrayAdapter extends ArrayAdapter<CartMaster> {
	 private ArrayList<CartMaster> list;
	 //FOR CART
    public ItemCartArrayAdapter(Context context, ArrayList<CartMaster> re) {
        // Resource 0 is passed because getView inflates cart_textview itself.
        super(context, 0, re);
        list = re;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
    	CartMaster re = getItem(position);    
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
           convertView = LayoutInflater.from(getContext()).inflate(R.layout.cart_textview, parent, false);
        }
        // Lookup view for data population
        Button delete = (Button) convertView.findViewById(R.id.delete);
        TextView item = (TextView) convertView.findViewById(R.id.selecteditem);
        TextView cat = (TextView) convertView.findViewById(R.id.selectedcat);
        TextView qty = (TextView) convertView.findViewById(R.id.selectedqty);
        TextView amnt = (TextView) convertView.findViewById(R.id.selectedamount);
        // Populate the data into the template view using the data object
        
        delete.setTag(position);
        item.setText(re.item_name);
        cat.setText(re.item_cat);
        qty.setText(re.item_qty);
        amnt.setText(re.item_amnt);
        delete.setOnClickListener(new View.OnClickListener() {
    		@Override
    	    public void onClick(View view) {
    			// Removes by the position captured when the row was bound. The notify call rebinds
    			// every row, so the positions stay current.
    			list.remove(position);
    			notifyDataSetChanged();
    	        // Resizes the shared cart list view to fit the shorter list, for example when it
    	        // sits inside a scrolling parent.
    	        SizeConvertor.setListViewHeightBasedOnChildren(BookOrderFragment.cartListView);
    		}
    	});
        
        // Return the completed view to render on screen
        return convertView;
    }
    
    
}
