/*
 * Shows two bar charts built from data already held in Salesperson's static fields: a sales chart
 * set up by setSalesFTM and a collection-per-day chart. The options menu either opens
 * MasterActivity or logs out through Salesperson.logout and opens LoginActivity.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

public class BusinessHistoryActivity extends Activity {
	BarChart collectionChart;
	BarChart barChart;
    PieChart pieChart;
    BarDataSet collectionDataSet;
    BarData collectionData;
    BarDataSet dataset;
    BarData data;
    BarChart barChartSales;
    BarDataSet  barDataSet;
    BarData  barChartData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_history);
		barChartSales=(BarChart)findViewById(R.id.chart);
		// This must run after barChartSales is assigned, because setSalesFTM configures that
		// field.
		setSalesFTM();

		collectionChart = (BarChart)findViewById(R.id.chart3);
		
		// The bars come from Salesperson.coll_bar and the x labels from Salesperson.coll_lable;
		// the two are paired by BarData.
		collectionDataSet = new BarDataSet(Salesperson.coll_bar, "COLLECTION v/s DAY");

		collectionData = new BarData(Salesperson.coll_lable, collectionDataSet);
		collectionChart.setData(collectionData);
		collectionChart.animateY(1000);
		collectionDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
		// Redraws the chart so the data and colors set above are displayed.
		collectionChart.invalidate();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.general_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent intent = new Intent(BusinessHistoryActivity.this,
					MasterActivity.class);
			startActivity(intent);
			return true;
		case R.id.logout:
			// Clears the salesperson state before the login screen is opened.
			Salesperson.logout();
			Intent loginIntent = new Intent(BusinessHistoryActivity.this, LoginActivity.class);
			startActivity(loginIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Builds the sales chart from Salesperson.sales_bar and sales_lable. At most 4 bars are
	 * visible at once, the view is scrolled to x = 10, and both the description and the legend are
	 * hidden.
	 */
	protected void setSalesFTM()
	{
		
		
		
		barDataSet=new BarDataSet(Salesperson.sales_bar, "");
		barChartData=new BarData(Salesperson.sales_lable, barDataSet);
		barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
		barChartSales.setData(barChartData);
		barChartSales.setVisibleXRangeMaximum(4);
		barChartSales.moveViewToX(10);
		barChartSales.setDescription("");
		barChartSales.animateY(2000);
		barChartSales.getLegend().setEnabled(false);
	}
 
}
