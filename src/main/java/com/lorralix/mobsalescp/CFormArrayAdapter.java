package com.lorralix.mobsalescp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CFormArrayAdapter extends ArrayAdapter<CForms> {
	
	/**
	 * The resource id is 0 because getView inflates cform_textview itself.
	 */
	public CFormArrayAdapter(Context context, ArrayList<CForms> re) {
		super(context, 0, re);
	}

	/**
	 * Reuses convertView when given and only inflates a row when there is none. The five text
	 * fields are then filled from the CForms at that position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		CForms re = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cform_textview, parent, false);
		}
		// Lookup view for data population
		TextView repono= (TextView) convertView.findViewById(R.id.po_no_text_view);
		TextView reordno = (TextView) convertView.findViewById(R.id.ord_no_text_view2);
		TextView retrxno = (TextView) convertView.findViewById(R.id.trx_no_text_view3);
		TextView redate = (TextView) convertView.findViewById(R.id.inv_date_text_view4);
		TextView reamt = (TextView) convertView.findViewById(R.id.inv_amt_text_view5);
		// Populate the data into the template view using the data object
		repono.setText(re.po_no);
		reordno.setText(re.ord_no);
		retrxno.setText(re.trx_no);
		redate.setText(re.inv_date);
		reamt.setText(re.inv_amt);
		// Return the completed view to render on screen
		return convertView;
	}

}
