/*
 * Supplies an expandable list whose group rows show four bold strings from each header array, read
 * as customer name, sales, collection and date, so header arrays also need at least four elements.
 * Child rows come from the map described below. Each view is inflated only when the list offers no
 * view to reuse, and then its four TextViews are filled. The caller must keep a map entry for
 * every group position from zero up to the header count minus one.
 */
package com.lorralix.mobsalescp;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Two-level list of DTR records: each group is a String[] and its position, as a string, is the
 * key into the child map. Each child is a String[] of at least four elements shown as item name,
 * tds, liquidation and inventory.
 */
public class ExpandableDTRArrayAdapter extends BaseExpandableListAdapter
{
	private List<String[]> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String[]>> _listDataChild;
	private LayoutInflater _inflate;

	public ExpandableDTRArrayAdapter(LayoutInflater inflate, List<String[]> listDataHeader,
			HashMap<String, List<String[]>> listChildData) 
	{
		this._inflate = inflate;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public String[] getChild(int groupPosition, int childPosititon) 
	{
		// Looks up the children by the group's position. A group with no map entry throws a
		// NullPointerException.
		return this._listDataChild.get(groupPosition+"")
				.get(childPosititon);
	}

	/**
	 * Ids are plain positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{

		final String[] childText = getChild(groupPosition, childPosition);

			// A recycled view already has the right layout, so only the text is replaced below.
			if (convertView == null) 
			{
				convertView = _inflate.inflate(R.layout.dtr_dashboard_list_item, null);
			}
			
			TextView txtItemName = (TextView) convertView
					.findViewById(R.id.dtr_item_name);
	
			TextView txtTillDateSales = (TextView) convertView
					.findViewById(R.id.dtr_item_tds);
			
			
			TextView txtLiquidation = (TextView) convertView
					.findViewById(R.id.dtr_item_liq);
			
			TextView txtInventory = (TextView) convertView
					.findViewById(R.id.dtr_item_inv);
		 
			// A child array shorter than four elements throws ArrayIndexOutOfBoundsException here
			// or on the next lines.
			txtItemName.setText(childText[0]);
			
			txtTillDateSales.setText(childText[1]);
			
			txtLiquidation.setText(childText[2]);
			
			txtInventory.setText(childText[3]);
			


		return convertView;
	}

	/**
	 * Uses the same "position as text" key as getChild, so group 2 counts the list stored under
	 * "2".
	 */
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return this._listDataChild.get(groupPosition+"")
				.size();
	}

	@Override
	public String[] getGroup(int groupPosition) 
	{
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		// The header is read by position from the list given to the constructor.
		String[] headerTitle = getGroup(groupPosition);
		if (convertView == null)
		{
			convertView = _inflate.inflate(R.layout.dtr_dashboard_list_group, null);
		}

		TextView lblCustName = (TextView) convertView
				.findViewById(R.id.cust_name);
		TextView lblSales = (TextView) convertView
				.findViewById(R.id.sales);
		
		TextView lblCollection = (TextView) convertView
				.findViewById(R.id.coll);
		
		TextView lblDate = (TextView) convertView
				.findViewById(R.id.date);

		// The bold style is set on every bind, not only on inflation, so recycled views look the
		// same.
		lblCustName.setTypeface(null, Typeface.BOLD);
		lblCustName.setText(headerTitle[0]);
	
		lblSales.setTypeface(null, Typeface.BOLD);
		lblSales.setText(headerTitle[1]);
		
		lblCollection.setTypeface(null, Typeface.BOLD);
		lblCollection.setText(headerTitle[2]);
		
		lblDate.setTypeface(null, Typeface.BOLD);
		lblDate.setText(headerTitle[3]);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
