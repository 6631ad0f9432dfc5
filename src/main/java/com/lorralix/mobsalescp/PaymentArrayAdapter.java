/*
 * Adapts a list of Receipt objects to list rows, filling three text views in each row with the
 * receipt's number, date and amount.
 */
package com.lorralix.mobsalescp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PaymentArrayAdapter extends ArrayAdapter<Receipt> {

	public PaymentArrayAdapter(Context context, ArrayList<Receipt> re) {
		// Resource id 0 is passed because getView inflates its own row layout instead of relying
		// on ArrayAdapter's default.
		super(context, 0, re);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Receipt re = getItem(position);

		// Reuses a recycled row when the list supplies one and inflates receipt_text_view only
		// otherwise.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.receipt_text_view, parent, false);
		}

		TextView reno = (TextView) convertView
				.findViewById(R.id.receipt_list_item_text_view);
		TextView redate = (TextView) convertView
				.findViewById(R.id.receipt_list_item_text_view2);
		TextView reamt = (TextView) convertView
				.findViewById(R.id.receipt_list_item_text_view3);
		
		reno.setText(re.receipt_no);
		redate.setText(re.receipt_date);
		reamt.setText(re.receipt_amt);
		return convertView;
	}
}
