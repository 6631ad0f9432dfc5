/*
 * Draws a horizontal bar chart of product sales for the current April-to-March financial year.
 * onCreate works out the year and February boundary strings and stores them in static fields. If a
 * network is available, it shows the progress dialog and runs BarChartActivity, which sends those
 * values and parses the reply. Otherwise it reads the list from the local DataBaseHelper. Both
 * paths end in productSalesBarChart, which sorts productSalesChartList by amount and builds the
 * chart from it.
 */
package com.lorralix.mobsalescp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.lorralix.mobsalescp.offline.DataBaseHelper;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class QRScanActivity extends Activity {
	Boolean flag;
	/**
	 * Set in onCreate and read by BarChartActivity.doInBackground when it builds the request.
	 */
	static String sFebFirstDate, sFebLastDate;
	Context context;
	IntentIntegrator intentIntegrator;
	ActionBar toolBar;
	HorizontalBarChart productSalesChart;
	/**
	 * Starts empty in onCreate and is then replaced by the database result or by the parsed server
	 * reply before the chart is drawn.
	 */
	public static ArrayList<ChartDataClass> productSalesChartList;
	ArrayList<BarEntry> barData, barData2;
	ArrayList<String> barLabels;
	BarData barChartData;
	BarDataSet barDataSet, barDataSet2;
	static String fromDate, toDate, fYear, sFromYear, sToYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrscan);
		context = getApplicationContext();
		toolBar = getActionBar();
		toolBar.setTitle("Product Sales");
		productSalesChart = (HorizontalBarChart) findViewById(R.id.productSalesChart);
		productSalesChartList = new ArrayList<ChartDataClass>();

		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get 1 for January through 12 for
		// December.
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Last day of the February of the current financial year (April to March), which falls
		// in the next calendar year from April to December.
		Calendar feb = Calendar.getInstance();
		feb.set(mMonth < 4 ? mYear : mYear + 1, Calendar.FEBRUARY, 1);
		// getActualMaximum returns 28, or 29 in a leap year.
		int mFebLastDay = feb.getActualMaximum(Calendar.DAY_OF_MONTH);
		String stMonth = null;
		// Pads the month to two digits, so 7 becomes "07".
		if (mMonth < 10) {
			stMonth = "0" + mMonth;
		} else {
			stMonth = String.valueOf(mMonth);
		}

		sFebFirstDate = feb.get(Calendar.YEAR) + "-02-01";
		// The day count is always 28 or 29, so no padding is needed. For example, in a leap year Y
		// this gives "Y-02-29".
		sFebLastDate = feb.get(Calendar.YEAR) + "-02-" + mFebLastDay;

		// January to March belong to the financial year that began the previous April. For month 2
		// of year Y this gives fromDate "(Y-1)-04-01", toDate "Y-04-01", and sFromYear/sToYear of
		// Y-1 and Y.
		if (mMonth < 4) {
			fromDate = (mYear - 1) + "-04-01";
			toDate = mYear + "-04-01";
			fYear = String.valueOf((mYear - 1));
			sFromYear = String.valueOf((mYear - 1));
			sToYear = String.valueOf((mYear));
		} else {
			fromDate = mYear + "-04-01";
			toDate = (mYear + 1) + "-04-01";
			fYear = String.valueOf((mYear));
			sFromYear = String.valueOf((mYear));
			sToYear = String.valueOf((mYear + 1));

		}

		if (ConnectionChecker.isNetworkAvailable(context)) {
			Log.d("QRScanActivity : ", "in online mode.");
			// The progress dialog is shown before the task starts because onPostExecute dismisses
			// it on both outcomes.
			Progress.doprogress(this);
			new BarChartActivity().execute();
		} else {
			Log.d("QRScanActivity : ", "in offline mode.");
			// Offline, the chart is built at once from local data, with no progress dialog.
			DataBaseHelper db = new DataBaseHelper(this);
			productSalesChartList = db.getProductSalesDet();
			Log.d("productSalesChartList size : ",
					String.valueOf(productSalesChartList.size()));
			productSalesBarChart();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qrscan, menu);
		return true;
	}

	public void scanQR() {
		System.out.println("scanQR method call");
		// Starts the barcode scanner activity through the ZXing IntentIntegrator.
		new IntentIntegrator(QRScanActivity.this).initiateScan();
	}

	/**
	 * Rebuilds barData and barLabels as parallel lists, so label i names entry i. It then applies
	 * the value formatter, colours and axis settings to productSalesChart.
	 */
	public void productSalesBarChart() {

		barData = new ArrayList<BarEntry>();
		barLabels = new ArrayList<String>();
		Double taxableData = 0.0;
		Double cgstData = 0.0;
		Double sgstData = 0.0;
		final DecimalFormat df = new DecimalFormat("#.##");

		// An empty list still produces one zero-height bar with an empty label, so the chart
		// always has data to draw.
		if (productSalesChartList.size() != 0) {
			int iCount = 0;
			int iSize = productSalesChartList.size();

			// Sorts the shared list in place, smallest amount first. Entry i then takes x-index i
			// in that order.
			Collections.sort(productSalesChartList, new SalesComparator());
			for (int i = 0; i <= iSize - 1; i++) {
				ChartDataClass cData = productSalesChartList.get(i);
				barData.add(new BarEntry(Float.valueOf(cData.getAmount()),
						iCount));
				// Each label is the product name followed by its quantity in brackets, for example
				// "Soap (12)".
				barLabels.add(cData.getProductName() + " (" + cData.getProductQty() + ")");
				iCount++;
			}
		} else {
			barData.add(new BarEntry(0, 0));
			barLabels.add("");
		}

		barDataSet = new BarDataSet(barData, "Product Sales (Lakhs)");
		barDataSet.setValueTextSize(16);
		barDataSet.setBarSpacePercent(10f);
		// "#.##" keeps at most two decimals and drops trailing zeros: 3.456 shows as "3.46", 12.5
		// as "12.5" and 4.0 as "4".
		barDataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.valueOf(df.format(value));
			}
		});

		barChartData = new BarData(barLabels, barDataSet);
		// The colours are set on the same data set object the chart data holds, so they still
		// apply even though they are set after BarData is built.
		barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
		productSalesChart.setData(barChartData);

		productSalesChart.getAxisRight().setDrawGridLines(false);
		productSalesChart.getAxisLeft().setDrawGridLines(false);
		productSalesChart.getXAxis().setDrawGridLines(false);
		productSalesChart.getXAxis().setDrawAxisLine(false);
		// Both value axes are hidden, so only the bottom axis with product labels and the values
		// on the bars are shown.
		productSalesChart.getAxisLeft().setEnabled(false);
		productSalesChart.getAxisRight().setEnabled(false);
		XAxis xAxis = productSalesChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(12);
		productSalesChart.setDescription("");
		productSalesChart.animateY(1000);
		Legend l = productSalesChart.getLegend();
		l.setTextSize(14);
		// The legend is disabled, so the data set's "Product Sales (Lakhs)" label is not
		// displayed.
		l.setEnabled(false);
	}

	/**
	 * Sends the chart request off the UI thread and hands the result to onPostExecute through flag
	 * and CommunicatorClass.recieve.
	 */
	public class BarChartActivity extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "SP_PRODUCT_PIE_CHART";
			try {
				// Produces
				// req=SP_PRODUCT_PIE_CHART&salesPersonNumber=...&fromYear=...&toYear=...&sFebFirstDate=...&sFebLastDate=...,
				// with each part URL-encoded and all year and date values taken from the static
				// fields set in onCreate.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num,
								"UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("fromYear", "UTF-8") + "="
						+ URLEncoder.encode(sFromYear, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("toYear", "UTF-8") + "="
						+ URLEncoder.encode(sToYear, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("sFebFirstDate", "UTF-8") + "="
						+ URLEncoder.encode(sFebFirstDate, "UTF-8");
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("sFebLastDate", "UTF-8") + "="
						+ URLEncoder.encode(sFebLastDate, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// flag is a Boolean, and this assignment happens before onPostExecute unboxes it.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (flag) {
				Progress.dismissProgress();
				// A reply of "0" leaves the list as it was, which after onCreate is empty, so the
				// chart shows the single zero bar.
				if (!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
					productSalesChartList = DomParser
							.getSPProductPieChartDet(CommunicatorClass.recieve);
				}
				productSalesBarChart();
			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(QRScanActivity.this);
				builder.setMessage("Server connection error."
						+ " Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Parses each amount with Double.valueOf and orders the two by Double.compare, smallest first.
	 */
	class SalesComparator implements Comparator<ChartDataClass> {
		// Used for sorting in ascending order of ChartDataClass amount.
		public int compare(ChartDataClass first, ChartDataClass second) {
			return Double.compare(Double.valueOf(first.getAmount()),
					Double.valueOf(second.getAmount()));
		}
	}

}
