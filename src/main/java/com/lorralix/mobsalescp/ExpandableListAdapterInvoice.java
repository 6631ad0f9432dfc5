/*
 * Feeds an Android ExpandableListView with invoice rows. Each group is a String[] header row, and
 * its children are the String[] rows that the map files under that header's first field. The list
 * view sizes itself with getGroupCount and getChildrenCount, then calls getGroupView and
 * getChildView to bind each visible row, passing back recycled views when it has them.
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

public class ExpandableListAdapterInvoice extends BaseExpandableListAdapter {

		private LayoutInflater _inflate;
		private List<String[]> _listDataHeader; // header rows
		// child rows keyed by the first field of their header row
		private HashMap<String, List<String[]>> _listDataChild;

		/**
		 * Keeps the caller's list and map themselves. The order of the header list sets the group
		 * positions, and each header's first field must be a key in the map.
		 */
		public ExpandableListAdapterInvoice(LayoutInflater inflate, List<String[]> listDataHeader,
		HashMap<String, List<String[]>> listChildData) {
		this._inflate = inflate;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		}

		@Override
		public String[] getChild(int groupPosition, int childPosititon) {
		// Takes two lookups: the group position gives the header row, and that row's field 0 gives
		// the child list, which is then indexed. If the map has no entry for a header's field 0,
		// get returns null and the chained call throws.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)[0]) 
				.get(childPosititon); 
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions. Because hasStableIds returns false, the list does not expect
		// them to stay the same when the data changes.
		return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, 				ViewGroup parent) {

			final String[] childText = getChild(groupPosition, childPosition);

			// Inflates only when there is no recycled row, and passes no parent.
			if (convertView == null) {
			
				convertView = _inflate.inflate(R.layout.invoice_list_item, null);
			}
		
			TextView txtListChild =(TextView)convertView.findViewById(R.id.invoice_list_item_text_view); 
			TextView txtListChild2 =(TextView)convertView.findViewById(R.id.invoice_list_item_text_view2); 
			TextView txtListChild3 =(TextView)convertView.findViewById(R.id.invoice_list_item_text_view3); 
			TextView txtListChild4 =(TextView)convertView.findViewById(R.id.invoice_list_item_text_view4); 
			
			// A child row needs at least four fields. Each setText overwrites whatever a recycled
			// view showed before.
			txtListChild.setText(childText[0]);
			txtListChild2.setText(childText[1]);
			txtListChild3.setText(childText[2]);
			txtListChild4.setText(childText[3]);

		return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
		// Uses the same key lookup as getChild, so the count and the rows always come from the
		// same list.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)[0])
				.size();
		}

		@Override
		public String[] getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
		return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
		return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String[] headerTitle = getGroup(groupPosition);
		if (convertView == null) {
			
			convertView = _inflate.inflate(R.layout.invoice_list_group, null);
		}
			TextView lblListHeader = (TextView)
			convertView.findViewById(R.id.invoice_group_text_view); 
			
			TextView lblListHeadertype = (TextView)
					convertView.findViewById(R.id.invoice_group_type_view); 
			
			
			TextView lblListHeader2 = (TextView)
					convertView.findViewById(R.id.invoice_group_text_view2); 
			TextView lblListHeader3 = (TextView)
					convertView.findViewById(R.id.invoice_group_text_view3); 
			TextView lblListHeader4 = (TextView)
					convertView.findViewById(R.id.invoice_group_text_view4); 
			TextView lblListHeader5 = (TextView)
					convertView.findViewById(R.id.invoice_group_text_view5); 
			
			// A header row needs at least six fields. Fields 0–4 fill the five text views, field 5
			// fills the type view, and all six are set in bold.
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(headerTitle[0]);

		
			lblListHeader2.setTypeface(null, Typeface.BOLD);
			lblListHeader2.setText(headerTitle[1]);

			
			lblListHeader3.setTypeface(null, Typeface.BOLD);
			lblListHeader3.setText(headerTitle[2]);

		
			lblListHeader4.setTypeface(null, Typeface.BOLD);
			lblListHeader4.setText(headerTitle[3]);

			
			lblListHeader5.setTypeface(null, Typeface.BOLD);
			lblListHeader5.setText(headerTitle[4]);
			
			lblListHeadertype.setTypeface(null, Typeface.BOLD);
			lblListHeadertype.setText(headerTitle[5]);

		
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
