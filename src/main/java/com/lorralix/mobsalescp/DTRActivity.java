/*
 * Shows the salesperson's daily reports as an expandable list. onCreate calls prepareListData,
 * which flattens the shared Salesperson.dtrs list into string arrays, then hands the headers and
 * the position-keyed child lists to an ExpandableDTRArrayAdapter bound to the dtrdashboard view.
 * Each group row holds customer, sales, collection and date. Each child list holds a column title
 * row, one row per item, then four rows of other details.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DTRActivity extends Activity {
	
	ExpandableListView dtrlist;
	ArrayList<DTRs> displayDTRs;
	ExpandableDTRArrayAdapter listAdapter;
	List<String[]> listDataHeader, listDataHeaderdup;
	HashMap<String, List<String[]>> listDataChild, listDataChilddup;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, and the left icon can only be
		// set after it, so these three lines keep this order.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    setContentView(R.layout.activity_dtr);
	    setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dtr_icon);
	    // prepareListData must run before the adapter is built, since it fills the listDataHeader
	    // and listDataChild that the adapter receives.
	    prepareListData();
	    listAdapter = new ExpandableDTRArrayAdapter(getLayoutInflater(), listDataHeader, listDataChild); 
	     
        // setting list adapter
	    dtrlist = (ExpandableListView) findViewById(R.id.dtrdashboard);
	    dtrlist.setAdapter(listAdapter);	    
	}
	
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {		
		// displayDTRs refers to the same list object as Salesperson.dtrs, and its rows are copied
		// into arrays only here; an empty list gives an empty view.
		displayDTRs = Salesperson.dtrs;
		
		listDataHeader = new ArrayList<String[]>();
		listDataChild = new HashMap<String, List<String[]>>();
		
		int total_dtr = displayDTRs.size();
		int total_product;

		// Builds one group header per DTR and a child list keyed by the group's position, as two
		// DTRs may be for the same customer.
		for(int i=0;i<total_dtr;i++)
		{
			String[] dtrheader =new  String[4];
			
			// Appending "" turns a null field into the text "null" rather than leaving a null
			// cell.
			dtrheader[0] = displayDTRs.get(i).cust_name+"";
			dtrheader[1] = displayDTRs.get(i).sales+"";
			dtrheader[2] = displayDTRs.get(i).collection+"";
			dtrheader[3] = displayDTRs.get(i).date+"";
			
			listDataHeader.add(dtrheader);
			List<String[]> products = new ArrayList<String[]>();
			
			String[] dtrchildheader =new  String[4];
			
			dtrchildheader[0] = "ITEM NAME";
			dtrchildheader[1] = "TILL DATE SALES";
			dtrchildheader[2] = "LIQUIDATION";
			dtrchildheader[3] = "INVENTORY";
			
			// The title row is child 0, so item rows start at child 1 and the detail rows follow
			// the last item; with no items, the titles run straight into "Other Details".
			products.add(dtrchildheader);
			total_product = displayDTRs.get(i).item_list.size();
			
			for(int j=0;j<total_product;j++)
			{
				String[] dtrchild =new  String[4];
				
				dtrchild[0] = displayDTRs.get(i).item_list.get(j).item_name+"";
				dtrchild[2] = displayDTRs.get(i).item_list.get(j).item_liq+"";
				dtrchild[3] = displayDTRs.get(i).item_list.get(j).item_inv+"";
				
				products.add(dtrchild);
			}
			
			String[] other =new  String[4];
			String[] dtr_fm_c1 =new  String[4];
			String[] dtr_pd_c2 =new  String[4];
			String[] dtr_cm_c3 =new  String[4];
			
			other[0] = "Other Details";
			other[1] = "";
			other[2] = "";
			other[3] = "";
			                            
			// Each detail row pairs two label-value couples; unlike the item cells, these values
			// are not passed through + "", so a null field stays null.
			dtr_fm_c1[0] = "Farmer Meeting   : ";
			dtr_fm_c1[1] = displayDTRs.get(i).farmer_meeting;
			dtr_fm_c1[2] = "Crop 1   : ";
			dtr_fm_c1[3] = displayDTRs.get(i).crop1;
			
			dtr_pd_c2[0] = "Product Demos    : ";
			dtr_pd_c2[1] = displayDTRs.get(i).product_demos;
			dtr_pd_c2[2] = "Crop 2   : ";
			dtr_pd_c2[3] = displayDTRs.get(i).crop2;
			
			dtr_cm_c3[0] = "Campaign         : ";
			dtr_cm_c3[1] = displayDTRs.get(i).campaign;
			dtr_cm_c3[2] = "Crop 3   : ";
			dtr_cm_c3[3] = displayDTRs.get(i).crop3;
			
			products.add(other);
			products.add(dtr_fm_c1);
			products.add(dtr_pd_c2);
			products.add(dtr_cm_c3);
			
			// For example, the third DTR (i = 2) gets the key "2" with 1 + items + 4 child rows.
			listDataChild.put(i+"", products); // Group position, Child data
		}
	}
	
}
