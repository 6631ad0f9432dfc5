/*
 * Shows three Salesperson summary values as text and a grouped bar chart of budget against actual
 * for year to date and for the month, all read from static Salesperson fields. onCreate rebuilds
 * the shared Salesperson bar and label lists on each creation, wraps them in two colored data sets
 * and binds them with a matching custom legend. The options menu opens MasterActivity, or runs
 * Salesperson.logout and opens LoginActivity.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class DashboardActivity extends Activity {
	TextView os,od,dftm;
	BarChart barChart;
	BarDataSet budgetDataSet, actualDataSet;
	ArrayList<IBarDataSet> grouped;
	BarData data;
	Legend legend;
	ArrayList<Integer> legendColors;
	ArrayList<String> legendLabels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    setContentView(R.layout.activity_dashboard);
	    setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.dtr_icon);
		
	    os = (TextView) findViewById(R.id.textView3a);
	    od = (TextView) findViewById(R.id.textView4a);
	    dftm = (TextView) findViewById(R.id.textView5a);
	    
	    // toString throws NullPointerException if any of these Salesperson fields is null, so they
	    // must be set before this activity starts.
	    os.setText(Salesperson.salesperson_os.toString());
	    od.setText(Salesperson.salesperson_od.toString());
	    dftm.setText(Salesperson.salesperson_dftm.toString());
	    
	    grouped = new ArrayList<IBarDataSet>();
	    barChart= (BarChart) findViewById(R.id.dashboardchart);
	    
	    Legend l = barChart.getLegend();
	    legendColors = new ArrayList<Integer>();
	    legendLabels = new ArrayList<String>();

	    // These two colors must match the data set colors set below, because the custom legend is
	    // drawn from this list rather than from the data sets.
	    legendColors.add(Color.rgb(173, 40, 13));
	    legendColors.add(Color.rgb(70, 127, 8));
	    legendLabels.add("Budget");
	    legendLabels.add("Actual");
	    
	    l.setCustom(legendColors, legendLabels);
	    
	    // The lists are static and shared, so they are cleared first; without this, each
	    // re-creation of the activity would append two more entries per list.
	    Salesperson.dashboard_bar_b.clear();
	    Salesperson.dashboard_bar_a.clear();
	    Salesperson.dashboard_lable.clear();
	    
	    // Each BarEntry takes the value and then the x index, so the budget bars get value 0 at
	    // index 0 and at index 1.
	    Salesperson.dashboard_bar_b.add(new BarEntry(0, 0));
	    Salesperson.dashboard_bar_b.add(new BarEntry(0, 1));
	    
	    // parseFloat throws NumberFormatException on non-numeric text and NullPointerException on
	    // null, which ends onCreate; for example, "1250.5" gives a 1250.5 bar at index 0.
	    Salesperson.dashboard_bar_a.add(new BarEntry(Float.parseFloat(Salesperson.salesperson_ytd), 0));
	    Salesperson.dashboard_bar_a.add(new BarEntry(Float.parseFloat(Salesperson.salesperson_ftm), 1));
	    
	    // Label order matches the x indexes: index 0 is Year To Date and index 1 is For The Month.
	    Salesperson.dashboard_lable.add("Year To Date");
	    Salesperson.dashboard_lable.add("For The Month");
	    
	    budgetDataSet = new BarDataSet(Salesperson.dashboard_bar_b, "");
	    actualDataSet = new BarDataSet(Salesperson.dashboard_bar_a, "");
	    
	    // Budget is added first, so within each x index its bar comes before the actual bar.
	    grouped.add(budgetDataSet);
	    grouped.add(actualDataSet);
	    
	    budgetDataSet.setColor(Color.rgb(173, 40, 13));
	    actualDataSet.setColor(Color.rgb(70, 127, 8));
	    
	    data = new BarData(Salesperson.dashboard_lable, grouped);
	    barChart.setData(data);
	    // The bars grow upward over 6000 milliseconds.
	    barChart.animateY(6000);
	    
	    barChart.setBackgroundColor(Color.rgb(227, 231, 237));
	    // An empty description hides the chart's default description text.
	    barChart.setDescription("");
	    barChart.invalidate();
	    
	    ((TextView) findViewById(R.id.textView3a)).setText(Salesperson.salesperson_os.toString());
	    ((TextView) findViewById(R.id.textView4a)).setText(Salesperson.salesperson_od.toString());
	    ((TextView) findViewById(R.id.textView5a)).setText(Salesperson.salesperson_dftm.toString());
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.general_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // Handle presses on the action bar items
	  switch (item.getItemId()) {
	  // The home item opens MasterActivity; this activity is not finished, so it stays on the back
	  // stack.
	  case R.id.home:
		  Intent homeIntent = new Intent(this, MasterActivity.class);
		  startActivity(homeIntent);
	      return true;
	  case R.id.logout:
		  // logout runs before LoginActivity starts, and this activity also stays on the back
		  // stack.
		  Salesperson.logout();
		  Intent loginIntent = new Intent(this, LoginActivity.class);
		  startActivity(loginIntent);
	      return true;
	  default:
	      // Any other item falls through to the default handling, which returns whether it was
	      // consumed.
	      return super.onOptionsItemSelected(item);
	  }
	}
}
