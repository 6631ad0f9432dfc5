/*
 * Supplies an expandable list of orders. Each group shows four bold strings from a header array,
 * and each child shows four strings. Children are found in the map under the first element of the
 * group's header array, not under its position, so two headers that share a first element share
 * one child list. Views are inflated only when none is offered for reuse; their four TextViews are
 * then filled from elements zero to three.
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

public class ExpandableListAdapter extends BaseExpandableListAdapter
{
	 private LayoutInflater _inflate;
	private List<String[]> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String[]>> _listDataChild;

	public ExpandableListAdapter(LayoutInflater inflater, List<String[]> listDataHeader,
			HashMap<String, List<String[]>> listChildData) 
	{
		this._inflate = inflater;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	/**
	 * The key is the header's first element. For example, a header starting "ORD12" reads the list
	 * stored under "ORD12". A missing key throws a NullPointerException.
	 */
	@Override
	public String[] getChild(int groupPosition, int childPosititon) 
	{
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)[0])
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{

		// The child array must hold at least four elements for the four TextViews below.
		final String[] childText = getChild(groupPosition, childPosition);
			// A reused view is refilled without inflating the order_list_item layout again.
			if (convertView == null) 
			{
				convertView = _inflate.inflate(R.layout.order_list_item, null);
			}
			
			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.order_list_item_text_view);
	
			TextView txtListChild2 = (TextView) convertView
					.findViewById(R.id.order_list_item_text_view2);
			
			
			TextView txtListChild3 = (TextView) convertView
					.findViewById(R.id.order_list_item_text_view3);
			
			TextView txtListChild4 = (TextView) convertView
					.findViewById(R.id.order_list_item_text_view4);
		 
			txtListChild.setText(childText[0]);
			
			txtListChild2.setText(childText[1]);
			
			txtListChild3.setText(childText[2]);
			
			txtListChild4.setText(childText[3]);
			

		return convertView;
	}

	/**
	 * Must use the same key as getChild, so a header's first element has to be present in the map
	 * for the group to open.
	 */
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)[0])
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
		// Header arrays also need at least four elements, since elements zero to three are shown.
		String[] headerTitle = getGroup(groupPosition);
		if (convertView == null) 
		{
			convertView = _inflate.inflate(R.layout.order_list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.order_group);
		TextView lblListHeader2 = (TextView) convertView
				.findViewById(R.id.order_group2);
		
		TextView lblListHeader3 = (TextView) convertView
				.findViewById(R.id.order_group3);
		
		TextView lblListHeader4 = (TextView) convertView
				.findViewById(R.id.order_group4);

		// The bold style is applied on each bind so that recycled views keep the same look.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle[0]);
	
		lblListHeader2.setTypeface(null, Typeface.BOLD);
		lblListHeader2.setText(headerTitle[1]);
		
		lblListHeader3.setTypeface(null, Typeface.BOLD);
		lblListHeader3.setText(headerTitle[2]);
		
		lblListHeader4.setTypeface(null, Typeface.BOLD);
		lblListHeader4.setText(headerTitle[3]);

		return convertView;
	}

	/**
	 * Ids are just positions, so they are not reported as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
