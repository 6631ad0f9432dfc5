package com.lorralix.mobsalescp;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter rows for DTR items, with an editable today-inventory field written back into the static
 * list.
 */
public class DTRItemArrayAdapter extends ArrayAdapter<DTRItemMaster> {
	/**
	 * Static, so the last adapter constructed decides which list every row's text watcher writes
	 * into.
	 */
	public static ArrayList<DTRItemMaster> list=new ArrayList<DTRItemMaster>();
	
	public DTRItemArrayAdapter(Context context, ArrayList<DTRItemMaster> items) {
		super(context, 0, items);
		list = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		DTRItemMaster dtrItem = getItem(position);    
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.dtr_cart_textview, parent, false);
		}
		
		TextView item = (TextView) convertView.findViewById(R.id.selecteditem);
		TextView iq = (TextView) convertView.findViewById(R.id.selectedinvoicedquantity);
		TextView liq = (TextView) convertView.findViewById(R.id.selectedliq);
		TextView inv = (TextView) convertView.findViewById(R.id.selectedinv);
		final EditText todayinv = (EditText) convertView.findViewById(R.id.selectedtodayinv);
		TextView aod = (TextView) convertView.findViewById(R.id.selectedasondate);
		
		// The position tag lets the watcher find its row in the list. A row view gets its one
		// watcher when first inflated (its tag still unset), so a recycled view keeps just that one.
		boolean inflated = todayinv.getTag() == null;
		todayinv.setTag(position);
		if(inflated)
		todayinv.addTextChangedListener(new TextWatcher() {
            
			public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }
			public void onTextChanged(CharSequence s, int start,int before, int count)
            {
            	// Every change is stored, an empty or partial number such as "." too; the submit
            	// check refuses those.
            	try
            	{
	            	// Red marks a today-inventory value above item_iq.
	            	if(Float.parseFloat(list.get(Integer.parseInt(todayinv.getTag().toString())).item_iq.toString()) < Float.parseFloat(s.toString()))
		    		{
		            	todayinv.setTextColor(Color.RED);
		            	list.get(Integer.parseInt(todayinv.getTag().toString())).item_today_inv = s.toString();
		    		}
		    		else
		    		{
		    			todayinv.setTextColor(Color.BLACK);
		    			list.get(Integer.parseInt(todayinv.getTag().toString())).item_today_inv = s.toString();
		    		}
            	}
            	catch(NumberFormatException e)
            	{
            		list.get(Integer.parseInt(todayinv.getTag().toString())).item_today_inv = s.toString();
            	}
		    }
        });
		
		
		item.setText(dtrItem.item_name);
		iq.setText(dtrItem.item_iq);
		liq.setText(dtrItem.item_liq);
		inv.setText(dtrItem.item_inv);
		// Setting text here fires the row's watcher, writing the stored value back into the list.
		todayinv.setText(dtrItem.item_today_inv);
		aod.setText(dtrItem.inv_liq_date.toString());
		
		return convertView;
	}
}
