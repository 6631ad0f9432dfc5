/*
 * Lists the customer's pending C forms from data already held in the static Customer.cust_c_forms
 * list; no request is made here. onCreateView creates the adapter over an empty list first,
 * because prepareListData adds each entry through that adapter, and only then binds it to the list
 * view.
 */
package com.lorralix.mobsalescp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class PendingCFormFragment extends Fragment {

	ListView listView;

	CFormArrayAdapter adapter;
	
	ArrayList<CForms> cForms;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(R.layout.fragment_c_form, container, false);
        
        cForms = new ArrayList<CForms>();

        adapter = new CFormArrayAdapter(inflater.getContext(),cForms);
        
        prepareListData();
        
        listView = (ListView) rootView.findViewById(R.id.cformlist);

        listView.setAdapter(adapter);        
        
        return rootView;
    }
    
	/**
	 * Adds a new CForms built from each entry's five fields, in list order. An empty source leaves
	 * the list blank.
	 */
	private void prepareListData() {
		
		int total_cforms = Customer.cust_c_forms.size();

		for (int i = 0; i < total_cforms; i++) {
	
		
		adapter.add(new CForms(Customer.cust_c_forms.get(i).po_no,
				Customer.cust_c_forms.get(i).ord_no,
				Customer.cust_c_forms.get(i).trx_no,
				Customer.cust_c_forms.get(i).inv_date,
				Customer.cust_c_forms.get(i).inv_amt));
		
		
		}
	}
    
}
