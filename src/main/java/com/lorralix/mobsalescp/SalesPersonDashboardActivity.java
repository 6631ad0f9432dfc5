/*
 * Draws a salesperson's sales dashboard as charts and exports the territory sales dump to an Excel
 * sheet. onCreate works out the current and previous April-to-March financial-year dates into
 * static strings. With a network it runs BarChartActivity, which sends four chained requests
 * through the static CommunicatorClass fields and parses the replies into the static chart lists;
 * without one it fills the same lists from DataBaseHelper. Both paths end, on success, by drawing
 * territorySalesGraph and lineChartMonthWiseSales. The export menu item starts
 * TerritorySalesDataActivity, whose parsed reply feeds exportToExcel, which reports through
 * alertMessage; the field flag carries each task's send result from its background step to its
 * onPostExecute.
 */
package com.lorralix.mobsalescp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorralix.mobsalescp.offline.DataBaseHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SalesPersonDashboardActivity extends Activity {

	LineChart lineChart;
	LineDataSet lineDataSet;
	LineData lineData;
	BarChart barChartFtm,barChartYtd,pieChart;
	BarData barChartData;
	BarDataSet barDataSet,barDataSet2;
	PieDataSet pieDataSet;
	PieData pieData;
	/**
	 * Working entry and label lists shared by the bar builders; each builder replaces the lists it
	 * uses with new ones before filling them, so a chart never picks up another chart's entries.
	 */
	ArrayList<BarEntry> barData,barData2;
	ArrayList<Entry> entries;
	ArrayList<String> lineEntries,pieEntryLabels,barLabels;
	/**
	 * Static chart inputs, reset to empty lists in onCreate and then replaced by the offline
	 * database or the parsed server replies; an empty list makes its chart fall back to zero
	 * values.
	 */
	public static ArrayList<ChartDataClass> ftmBarCahrtList,ytdBarCahrtList,monthViseSalesList;
	public static ArrayList<ChartDataClass> productPieChartList,pysBarCahrtList,motnhWiseTargetSales;
	ArrayList<TerritorySales> territorySalesList;
	TextView lblAchievementFTM,lblAchievementTYD,lblLineChartTitle,lblTerritory;
	TextView lblPieChartTitle,lblFTM;
	TextView txtTitle,txtMessage;
	Context c;
	Button btnCustomerDet,btnProductSales;
	Button btnOk,btnCancel;
	/**
	 * Result of the last CommunicatorClass.send() in a background task, read by that task's
	 * onPostExecute; false leads to the connection error dialog.
	 */
	Boolean flag;
	ImageView imgAS;
	ActionBar toolBar;
	HorizontalBarChart productSalesChart;
	/**
	 * Date and year strings computed in onCreate and sent by BarChartActivity as request
	 * parameters.
	 */
	static String sMonthFirstDate,sMonthLastDate,fromDate,toDate,fYear,sFromYear,sToYear;
	static String sFtm,sFebFirstDate,sFebLastDate;
	static String sPyYtmSFromYear,sPyYtmSToYear,sPyYtmToNewDate;
	static String sPyYtmSToDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_person_dashboard);
		// The application context is used for the network check and for resolving colour resources
		// in the bar builders.
		c=getApplicationContext();

		toolBar = getActionBar();
		toolBar.setTitle("Sales DashBoard ");

		barChartFtm=(BarChart) findViewById(R.id.barChartFtm);
		barChartYtd=(BarChart) findViewById(R.id.barChartYtd);
		lineChart=(LineChart) findViewById(R.id.lineChart);
		// The view with id pieChart is cast to BarChart, and both product-sales builders draw bar
		// data into it.
		pieChart=(BarChart) findViewById(R.id.pieChart);
		lblAchievementFTM=(TextView) findViewById(R.id.lblAchievementFTM);
		lblAchievementTYD=(TextView) findViewById(R.id.lblAchievementTYD);
		lblLineChartTitle=(TextView) findViewById(R.id.lblLineChartTitle);
		lblPieChartTitle=(TextView) findViewById(R.id.lblPieChartTitle);
		lblFTM=(TextView) findViewById(R.id.lblFTM);
		btnCustomerDet=(Button) findViewById(R.id.btnCustomerDet);
		btnProductSales=(Button) findViewById(R.id.btnProductSales);
		imgAS=(ImageView) findViewById(R.id.imgAS);
		// The FTM chart, its labels, the image and table layout 4 start hidden;
		// territorySalesGraph shows the FTM figures as bars inside the YTD chart instead.
		barChartFtm.setVisibility(View.GONE);lblFTM.setVisibility(View.GONE);
		lblAchievementFTM.setVisibility(View.GONE);lblAchievementTYD.setVisibility(View.GONE);
		imgAS.setVisibility(View.GONE);
		TableLayout tl=(TableLayout) findViewById(R.id.tableLayout4);tl.setVisibility(View.GONE);
		productSalesChart=(HorizontalBarChart) findViewById(R.id.productSalesChart);
		// Every static list is reset here, so a request that is skipped or answers "0" leaves an
		// empty list rather than data from an earlier instance of this activity.
		ftmBarCahrtList=new ArrayList<ChartDataClass>();
		ytdBarCahrtList=new ArrayList<ChartDataClass>();
		monthViseSalesList=new ArrayList<ChartDataClass>();
		productPieChartList=new ArrayList<ChartDataClass>();
		pysBarCahrtList=new ArrayList<ChartDataClass>();
		motnhWiseTargetSales=new ArrayList<ChartDataClass>();
		territorySalesList=new ArrayList<TerritorySales>();
		
		Calendar ca=Calendar.getInstance();
		int mYear=ca.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added; mMonth runs 1 to 12 and mLastDay is the
		// current month's length, e.g. 31 for May.
		int mMonth=ca.get(Calendar.MONTH) + 1;
		int mLastDay=ca.getActualMaximum(Calendar.DAY_OF_MONTH);
		// last day of the February of the current financial year, which falls in the next
		// calendar year from April to December
		Calendar feb=(Calendar) ca.clone();
		// Day 1 is set before the month changes so that a date such as the 31st cannot overflow
		// past February into March.
		feb.set(Calendar.DAY_OF_MONTH, 1);
		feb.set(Calendar.MONTH, Calendar.FEBRUARY);
		feb.set(Calendar.YEAR, mMonth < 4 ? mYear : mYear + 1);
		int mFebLastDay=feb.getActualMaximum(Calendar.DAY_OF_MONTH);
		String sMonth="";
		// The month is zero-padded so dates read yyyy-MM-dd, e.g. 5 becomes "05"; the day needs no
		// padding because it is always "01" or a month's last day, 28 to 31.
		if(mMonth<10){
			sMonth="0"+mMonth;
		}else{
			sMonth=String.valueOf(mMonth);
		}

		// For May 2024 these give "2024-05-01" and "2024-05-31", which bound the FTM request.
		SalesPersonDashboardActivity.sMonthFirstDate=mYear +"-"+ sMonth +"-01";
		SalesPersonDashboardActivity.sMonthLastDate=mYear +"-"+ sMonth +"-"+ mLastDay;
		// For May 2024 the February is in 2025, giving "2025-02-01" and "2025-02-28"; from January
		// to March it is the current year's February.
		sFebFirstDate=feb.get(Calendar.YEAR) + "-02-01";
		sFebLastDate=feb.get(Calendar.YEAR) + "-02-" + mFebLastDay;

		// January to March belong to the financial year that began the previous April. May 2024
		// gives fromDate "2024-04-01", toDate "2025-04-01", sFromYear "2024", sToYear "2025";
		// February 2024 gives "2023-04-01", "2024-04-01", "2023" and "2024".
		if(mMonth < 4){
			SalesPersonDashboardActivity.fromDate=(mYear-1)+"-04-01";
			SalesPersonDashboardActivity.toDate=(mYear)+"-04-01";
			fYear=String.valueOf(mYear-1);
			sFromYear=String.valueOf(mYear - 1);
			sToYear = String.valueOf(mYear);
		}else{
			SalesPersonDashboardActivity.fromDate=mYear + "-04-01";
			SalesPersonDashboardActivity.toDate=(mYear+1)+"-04-01";
			fYear=String.valueOf(mYear);
			sFromYear=String.valueOf(mYear);
			sToYear = String.valueOf(mYear + 1);
		}
		
		// The same split shifted back one year for the previous financial year: May 2024 gives
		// "2023" and "2024", February 2024 gives "2022" and "2023".
		if(mMonth < 4){
			sPyYtmSFromYear=String.valueOf(mYear-2);
			sPyYtmSToYear=String.valueOf(mYear-1);
		}else{
			sPyYtmSFromYear=String.valueOf(mYear-1);
			sPyYtmSToYear=String.valueOf(mYear);
		}
		
		sPyYtmSToDate=sPyYtmSToYear +"-"+ sMonth +"-"+ ca.getActualMaximum(ca.DAY_OF_MONTH);
		
		// Both branches land in calendar year mYear-1, so the month's last day is taken in that
		// year. For example, May 2024 gives "2023-05-31", and February 2024 gives "2023-02-28".
		// This is the value actually sent as sPyYtmSToDate.
		Calendar py=(Calendar) ca.clone();
		py.set(Calendar.DAY_OF_MONTH, 1);
		py.add(Calendar.YEAR, -1);
		if(mMonth < 4){
			sPyYtmToNewDate=sPyYtmSToYear +"-"+ sMonth +"-"+ py.getActualMaximum(Calendar.DAY_OF_MONTH);
		}else{
			sPyYtmToNewDate=sPyYtmSFromYear +"-"+ sMonth +"-"+ py.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		
		// Online, the charts are filled asynchronously behind a progress dialog; offline, they are
		// filled from the local database and drawn at once on this thread.
		if(ConnectionChecker.isNetworkAvailable(c))
		{
			Log.d("SalesPersonDashboardActivity : "  ,"in online mode.");
			// This progress dialog is dismissed in BarChartActivity.onPostExecute on both the
			// success and the error path.
			Progress.doprogress(SalesPersonDashboardActivity.this);
			new BarChartActivity().execute();
		}
		else
		{
			Log.d("SalesPersonDashboardActivity : "  ,"in offline mode.");
			// Only the four lists read by territorySalesGraph and lineChartMonthWiseSales are
			// loaded; productPieChartList and monthViseSalesList stay empty.
			DataBaseHelper db = new DataBaseHelper(SalesPersonDashboardActivity.this);
			ftmBarCahrtList = db.getFTMSalesDet();
			ytdBarCahrtList = db.getYTDSalesDet();
			motnhWiseTargetSales = db.getMonthBaseSalesDet();
			pysBarCahrtList = db.getCustomerPreviousSalesDet();
			
			Log.d("ftmBarCahrtList size : "  ,String.valueOf(ftmBarCahrtList.size()));
			Log.d("ytdBarCahrtList size : "  ,String.valueOf(ytdBarCahrtList.size()));
			Log.d("motnhWiseTargetSales size : "  ,String.valueOf(motnhWiseTargetSales.size()));
			
			// The order of these two calls does not matter, since they fill different views,
			// barChartYtd and lineChart.
			territorySalesGraph();
			lineChartMonthWiseSales();
		}


		btnCustomerDet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(SalesPersonDashboardActivity.this,CustomerWiseTarget.class);
				startActivity(i);
			}
		});
		
		btnProductSales.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(SalesPersonDashboardActivity.this,QRScanActivity.class);
				startActivity(i);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The inflated menu supplies the home, logout and exportToExcel items handled in
		// onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.file_export_menu, menu);
		return true;
	}

	@Override
	public  boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.home:
			Intent intent = new Intent(SalesPersonDashboardActivity.this, MasterActivity.class);
			startActivity(intent);
			break;

		case R.id.logout:

			// The session is cleared through Salesperson.logout() before the login screen opens;
			// no finish() is called, so this activity stays on the back stack.
			Salesperson.logout();
			Intent i = new Intent(SalesPersonDashboardActivity.this,LoginActivity.class);
			startActivity(i);
			break;

		// The export runs only with a network; offline the item does nothing visible but is still
		// reported as handled.
		case R.id.exportToExcel:
			getReportDunp();
			break;

		default:
			// Items not matched above go to the framework, and its answer is returned in place of
			// true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Generate Bar chart for FTM
	public void barChartFtm(){

		// The shared lists are rebuilt, so the FTM chart holds exactly one target bar and one
		// actual bar, both at x index 0.
		barData=new ArrayList<BarEntry>();
		barData2=new ArrayList<BarEntry>();
		barLabels=new ArrayList<String>();
		Double dTarget=0.0,dAchivment=0.0,dAs=0.0;
		
		// The pattern keeps at most two decimals and drops trailing zeros, so 66.666 prints
		// "66.67" and 50.0 prints "50".
		DecimalFormat df = new DecimalFormat("#.##");
		// A non-empty list must hold at least two entries: index 1 is read as the target and index
		// 0 as actual sales.
		if(ftmBarCahrtList.size() != 0)
		{
			ChartDataClass ts = ftmBarCahrtList.get(1);
			ChartDataClass as = ftmBarCahrtList.get(0);
			float fTP = Float.valueOf(ts.getAmount());barData.add(new BarEntry(fTP,0));
			// Actual sales are divided by 100000 before plotting and before the ratio, while the
			// target is used as is; e.g. target 5 and amount 250000 give fAS 2.5 and 50%
			// achievement.
			float fAS = Float.valueOf(as.getAmount())/100000;barData2.add(new BarEntry(fAS,0));
			dAchivment = Double.valueOf((fAS/fTP) * 100);
			// Achievement is clamped to 0..100; a positive actual over a zero target gives
			// Infinity in float division, which is clamped to 100%.
			if(dAchivment > 100){
				dAchivment=100.0;
			}else if(dAchivment <= 0){
				dAchivment=0.0;
			}
			lblAchievementFTM.setText(String.valueOf(df.format(dAchivment)) + "% (Achievement)");
		}
		else
		{
			// With no data, zero bars keep the chart drawable and the label reads 0%.
			barData.add(new BarEntry(Float.valueOf(0),0));barData2.add(new BarEntry(Float.valueOf(0),0));barLabels.add("");
			lblAchievementFTM.setText("0% (Achievement)");
		}

		barDataSet = new BarDataSet(barData,"");
		barDataSet.setValueTextSize(16f);
		// With a Context, setColors resolves these colour resource ids through it; both ids are
		// the same, so every bar in the set has one colour.
		barDataSet.setColors(new int[] {R.color.crimson,R.color.crimson}, getApplicationContext());
		barDataSet.setBarSpacePercent(50f);

		barDataSet2 = new BarDataSet(barData2,"");
		barDataSet2.setValueTextSize(16f);
		barDataSet2.setColors(new int[] {R.color.dodgerblue,R.color.dodgerblue}, getApplicationContext());
		barDataSet2.setBarSpacePercent(50f);
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
	     dataSets.add(barDataSet);
	     dataSets.add(barDataSet2);
	     BarData data = new BarData();
	     data.addDataSet(barDataSet);
	     data.addDataSet(barDataSet2);
	     data.setGroupSpace(5f);
		barChartFtm.setVisibleXRangeMaximum(2);
		barChartFtm.moveViewToX(10);
	    barChartFtm.getAxisRight().setDrawGridLines(false);
	    barChartFtm.getAxisLeft().setDrawGridLines(false);
	    barChartFtm.getXAxis().setDrawGridLines(false);
	    barChartFtm.getXAxis().setDrawAxisLine(false);
		// Both y axes are hidden, but the left axis still starts at 0 so the bars rise from zero.
		YAxis leftAxis = barChartFtm.getAxisLeft();
		leftAxis.setEnabled(false);
	    leftAxis.setAxisMinValue(0);
		YAxis rightAxis = barChartFtm.getAxisRight();
		rightAxis.setEnabled(false);
		XAxis xAxis = barChartFtm.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		barChartFtm.setDescription("");
		barChartFtm.animateY(1000);
		Legend l=barChartFtm.getLegend();
		l.setTextSize(14);l.setEnabled(false);
		barChartFtm.setData(data);
	}

	//Generate bar chart for YTD
	public void barChartYtd(){
		// Same layout as barChartFtm, except amounts are used unscaled and achievement is only
		// capped at 100, so a negative actual gives a negative percentage; e.g. target 120 and
		// actual 90 give 75%.
		barData=new ArrayList<BarEntry>();
		barData2=new ArrayList<BarEntry>();
		barLabels=new ArrayList<String>();
		Double dTarget=0.0,dAchivment=0.0,dAs=0.0;
		
		DecimalFormat df = new DecimalFormat("#.##");
		if(ytdBarCahrtList.size()!=0)
		{
			// As in the FTM chart, index 1 is the target and index 0 the actual, so a non-empty
			// list needs at least two entries.
			ChartDataClass ts = ytdBarCahrtList.get(1);
			ChartDataClass as = ytdBarCahrtList.get(0);
			float fTP = Float.valueOf(ts.getAmount());barData.add(new BarEntry(fTP,0));
			float fAS = Float.valueOf(as.getAmount());barData2.add(new BarEntry(fAS,0));
			dAchivment = Double.valueOf((fAS/fTP) * 100);
			if(dAchivment > 100){
				dAchivment=100.0;
			}
			lblAchievementTYD.setText(df.format(dAchivment)+"% (Achievement)");
		}
		else
		{
			barData.add(new BarEntry(Float.valueOf(0),0));barData2.add(new BarEntry(Float.valueOf(0),0));barLabels.add("");
			lblAchievementTYD.setText("0% (Achievement)");
		}
		
		barDataSet = new BarDataSet(barData,"");
		barDataSet.setValueTextSize(16f);
		barDataSet.setColors(new int[] {R.color.crimson,R.color.crimson}, getApplicationContext());
		barDataSet.setBarSpacePercent(50f);

		barDataSet2 = new BarDataSet(barData2,"");
		barDataSet2.setValueTextSize(16f);
		barDataSet2.setColors(new int[] {R.color.dodgerblue,R.color.dodgerblue}, getApplicationContext());
		barDataSet2.setBarSpacePercent(50f);
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
	     dataSets.add(barDataSet);
	     dataSets.add(barDataSet2);
	     BarData data = new BarData();
	     data.addDataSet(barDataSet);
	     data.addDataSet(barDataSet2);
	     data.setGroupSpace(5f);
		barChartYtd.setVisibleXRangeMaximum(2);
		barChartYtd.moveViewToX(10);
	    barChartYtd.getAxisRight().setDrawGridLines(false);
	    barChartYtd.getAxisLeft().setDrawGridLines(false);
	    barChartYtd.getXAxis().setDrawGridLines(false);
	    barChartYtd.getXAxis().setDrawAxisLine(false);
		YAxis leftAxis = barChartYtd.getAxisLeft();
		leftAxis.setEnabled(false);
	    leftAxis.setAxisMinValue(0f);

		YAxis rightAxis = barChartYtd.getAxisRight();
		rightAxis.setEnabled(false);
		XAxis xAxis = barChartYtd.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		barChartYtd.setDescription("");
		barChartYtd.animateY(1000);
		Legend l=barChartYtd.getLegend();
		l.setTextSize(14);
	
		l.setEnabled(false);
		barChartYtd.setData(data);
	}

	// Generate line chart for month wise sales (target and actual)
	private void lineChartMonthWiseSales(){
		
		// Each row of motnhWiseTargetSales becomes one x position in list order, not sorted by
		// month, with a target point and an actual point at the same index.
		lblLineChartTitle.setText("Month wise sales (YTD)");
		ArrayList<String> xAxisValues = new ArrayList<String>();
		ArrayList<Entry> yAxisTargetDataSet = new ArrayList<Entry>();
		ArrayList<Entry> yAxisSalesDataSet = new ArrayList<Entry>();
		if(motnhWiseTargetSales.size()!=0)
		{
			// i is the x index shared by both data sets and by the label list, which keeps the
			// three aligned.
			int i=0;
			for(ChartDataClass c:motnhWiseTargetSales){
				// A month of "DECM" is labelled "DEC"; every other value is used unchanged as the
				// label.
				if(c.getMonth().equals("DECM")){
					xAxisValues.add("DEC");
				}else{
					xAxisValues.add(c.getMonth());
				}
				yAxisTargetDataSet.add(new Entry(Float.valueOf(c.getTargetAmount()),i));
				yAxisSalesDataSet.add(new Entry(Float.valueOf(c.getAmount()),i));
				i++;
			}
		}
		else
		{
			// With no months, a single blank label and zero points keep the chart drawable.
			xAxisValues.add("");yAxisTargetDataSet.add(new Entry(0,0));yAxisSalesDataSet.add(new Entry(0,0));
		}
		// Target is drawn in blue and actual in cyan; the legend is disabled below, so the colours
		// are the only key.
		LineDataSet targetSet=new LineDataSet(yAxisTargetDataSet, "Target");
		LineDataSet salesSet=new LineDataSet(yAxisSalesDataSet, "Actual Set");
		targetSet.setColor(Color.BLUE);
		targetSet.setCircleColor(Color.BLUE);
		targetSet.setLineWidth(4f);
		targetSet.setCircleRadius(4f);
		targetSet.setDrawCircleHole(true);
		targetSet.setValueTextSize(14);
		targetSet.setValueTextColor(Color.BLUE);
		
		salesSet.setColor(Color.CYAN);
		salesSet.setCircleColor(Color.CYAN);
		salesSet.setLineWidth(4f);
		salesSet.setCircleRadius(4f);
		salesSet.setDrawCircleHole(true);
		salesSet.setValueTextSize(14);
		salesSet.setValueTextColor(Color.CYAN);
		
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		
		dataSets.add(targetSet);
		dataSets.add(salesSet);
		
		// Each entry's index picks its x label from xAxisValues, so the labels must cover every
		// index used above.
		LineData data = new LineData(xAxisValues, dataSets);
		lineChart.setData(data);
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);
		lineChart.getXAxis().setDrawAxisLine(false);
		lineChart.getAxisLeft().setEnabled(false);
		lineChart.getAxisRight().setEnabled(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		lineChart.setDescription("");
		Legend l=lineChart.getLegend();
		l.setTextSize(14);
		// animateX(3000) draws the lines in from left to right over three seconds.
		lineChart.animateX(3000);
		l.setEnabled(false);
	}

	//Generate bar chart for product sales 
	public void barChartProductSales(){
		
		// Plots the amount of each named product as one bar in the pieChart view, labelled with
		// the product name and its quantity.
		lblPieChartTitle.setText("Product sales (YTD)");
		barData=new ArrayList<BarEntry>();
		barLabels=new ArrayList<String>();
		Double dTarget=0.0,dAchivment=0.0;
		
		final DecimalFormat df = new DecimalFormat("#.##");
		if(productPieChartList.size()!=0)
		{
			int i=0;
			// Entries with an empty product name are skipped, and i advances only on kept entries,
			// so bar indices stay contiguous and match barLabels; e.g. names A, "", B give indices
			// 0 and 1.
			for(ChartDataClass c:productPieChartList)
			{
				if(!c.getProductName().equals(""))
				{
					barData.add(new BarEntry(Float.valueOf(c.getAmount()),i));
					barLabels.add(c.getProductName() + " (" +c.getProductQty() + ")");i++;
				}
			}
		}
		else
		{
			// A single zero bar labelled " (0)" stands in when there are no products.
			barData.add(new BarEntry(Float.valueOf(0),0));barLabels.add(" (0)");
		}
		
		barDataSet = new BarDataSet(barData,"");
		barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
		barDataSet.setBarSpacePercent(50f);
		
		// Bar values are printed through the same two-decimal pattern, e.g. 1234.5 shows as
		// "1234.5" and 80.0 as "80".
		barDataSet.setValueFormatter(new ValueFormatter() {
			@Override
			  public String getFormattedValue(float value, Entry entry, int dataSetIndex,
			        ViewPortHandler viewPortHandler) {
				return String.valueOf(df.format(value));
			  }
		});		
		// BarData ties each label in barLabels to the bar with the same index.
		barChartData=new BarData(barLabels,barDataSet);
	     
		pieChart.setData(barChartData);

		// At most two x positions fit in the viewport at once; moveViewToX(10) moves the view
		// towards x 10.
		pieChart.setVisibleXRangeMaximum(2);
		pieChart.moveViewToX(10);
	    pieChart.getAxisRight().setDrawGridLines(false);
	    pieChart.getAxisLeft().setDrawGridLines(false);
	    pieChart.getXAxis().setDrawGridLines(false);
	    pieChart.getXAxis().setDrawAxisLine(false);
		YAxis leftAxis = pieChart.getAxisLeft();
		leftAxis.setEnabled(false);
		YAxis rightAxis = pieChart.getAxisRight();
		rightAxis.setEnabled(false);
		XAxis xAxis = pieChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTextSize(16f);
		pieChart.setDescription("");
		pieChart.animateY(1000);
		Legend l=pieChart.getLegend();
		l.setTextSize(14);l.setEnabled(false);
		// The extra bottom offset leaves room under the chart for the enlarged 16-point x labels.
		pieChart.setExtraBottomOffset(20);
	}
	
	//Generate bar chart for product sales (quantity and amount)
	public void barChartPoductSales2(){
		
		// Draws two grouped sets per product in the pieChart view, quantity in red and amount with
		// no colour set, sharing one label per index; empty product names are skipped as in
		// barChartProductSales.
		barData=new ArrayList<BarEntry>();
		barData2=new ArrayList<BarEntry>();
		barLabels=new ArrayList<String>();
		Double dTarget=0.0,dAchivment=0.0,dAs=0.0;
		
		DecimalFormat df = new DecimalFormat("#.##");
		if(productPieChartList.size()!=0){
			int i=0;
			for(ChartDataClass c:productPieChartList){
				if(!c.getProductName().equals("")){
					barData.add(new BarEntry(Float.valueOf(c.getProductQty()),i));
					barData2.add(new BarEntry(Float.valueOf(c.getAmount()),i));
					barLabels.add(c.getProductName() + " ( " +c.getProductQty() + " )");i++;
				}
				
			}
		}
		else
		{
			barData.add(new BarEntry(0,0));barData2.add(new BarEntry(0,0));barLabels.add("");
		}
		
		barDataSet = new BarDataSet(barData,"");
		barDataSet.setColor(ColorTemplate.rgb("#ff0000"));
		
		barDataSet2 = new BarDataSet(barData2,"");
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
	     dataSets.add(barDataSet);
	     dataSets.add(barDataSet2);
	     BarData data = new BarData(barLabels,dataSets);
	     
		pieChart.setData(data);

		// Four x positions fit the viewport, and both axes start at 0 so quantity and amount bars
		// rise from the same baseline.
		pieChart.setVisibleXRangeMaximum(4);
		pieChart.moveViewToX(10);
	    pieChart.getAxisRight().setDrawGridLines(false);
	    pieChart.getAxisLeft().setDrawGridLines(false);
	    pieChart.getXAxis().setDrawGridLines(false);
	    pieChart.getXAxis().setDrawAxisLine(false);
		YAxis leftAxis = pieChart.getAxisLeft();
		leftAxis.setEnabled(false);
	    leftAxis.setAxisMinValue(0);
		YAxis rightAxis = pieChart.getAxisRight();
		rightAxis.setEnabled(false);
		rightAxis.setAxisMinValue(0);
		XAxis xAxis = pieChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTextSize(16f);
		
		pieChart.setDescription("");
		pieChart.animateY(1000);
		Legend l=pieChart.getLegend();
		l.setTextSize(14);l.setEnabled(false);
		pieChart.setExtraBottomOffset(20);
	}

	public void getHorizontalbarChart(){
		// Fills productSalesChart with fixed entries and the month labels Jan to Jun; it reads
		// none of the dashboard lists.
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		entries.add(new BarEntry(0f, 30));
		entries.add(new BarEntry(1f, 80));
		entries.add(new BarEntry(2f, 60));
		entries.add(new BarEntry(3f, 50));
		entries.add(new BarEntry(4f, 70));
		entries.add(new BarEntry(5f, 60));

		BarDataSet set = new BarDataSet(entries, "Inducesmile");

		set.setColors(ColorTemplate.COLORFUL_COLORS);

		String[] values = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun" };

		BarData data = new BarData(values,set);
		XAxis xAxis = productSalesChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		productSalesChart.setData(data);
		// Both axes animate over five seconds, and invalidate() requests a redraw with the new
		// data.
		productSalesChart.animateXY(5000, 5000);
		productSalesChart.invalidate();

	}
	
	public void getReportDunp(){
		// Offline, the export is skipped silently; online, the dump request runs in the background
		// and exportToExcel is called from its onPostExecute.
		if(ConnectionChecker.isNetworkAvailable(c))
		{
			new TerritorySalesDataActivity().execute();
		}
	}
	
	/**
	 * Writes territorySalesList to an .xls file under /MobSalesCP/ on external storage, with one
	 * header row followed by one row per sale. Returns false when storage is missing or
	 * read-only, or the file cannot be written.
	 */
	public boolean exportToExcel() {
		// The suffix from ReportMethodClass becomes part of the file name, and the same fileName
		// goes to alertMessage so its Open button can rebuild the path.
		String fileName = "Territory_Sales_Details" + ReportMethodClass.getReportPostFixName();
		DecimalFormat df=new DecimalFormat("#.##");boolean success = false;Workbook wb;

		// The storage checks run before any workbook is built, and each failure shows a one-button
		// alert and returns false.
		if (!ReportMethodClass.isExternalStorageAvailable()) {
			alertMessage("","External storage not available.","1");return false;
		}else if (ReportMethodClass.isExternalStorageReadOnly()) {
			alertMessage("","External storage read only.","1");return false;
		}else {
			// HSSFWorkbook produces the binary .xls format, matching the extension given to the
			// file below.
			wb = new HSSFWorkbook();
			Sheet sheet = wb.createSheet("Territory Sales Details");
			
			// font is for body cells; headerFont gives white bold text, which headerStyle places
			// over a solid blue-grey fill.
			Font font = wb.createFont();
			font.setFontHeightInPoints((short) 11);font.setFontName("Calibri");
			
			Font headerFont = wb.createFont();
			headerFont.setFontHeightInPoints((short) 11);headerFont.setFontName("Calibri");
			headerFont.setColor(IndexedColors.WHITE.getIndex());headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
			
			CellStyle headerStyle = wb.createCellStyle();
			headerStyle.setAlignment(CellStyle.ALIGN_LEFT);headerStyle.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
			headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);headerStyle.setFont(headerFont);
			
			CellStyle cellStyle = wb.createCellStyle();
			cellStyle.setAlignment(CellStyle.ALIGN_LEFT);cellStyle.setFont(font);
			
			// Right alignment is used for the invoice number and the numeric columns: unit price,
			// quantity, NRV and the value in lakhs.
			CellStyle cellStyleAlignRight = wb.createCellStyle();
			cellStyleAlignRight.setAlignment(CellStyle.ALIGN_RIGHT);cellStyleAlignRight.setFont(font);
			
			// headerList supplies only the header text; its order must match the fixed cell
			// indices 0 to 18 written in the row loop below, 19 columns in all.
			List<TRChild> headerList = new ArrayList<TRChild>();
			headerList.add(new TRChild("AR Invoice Number", 1));
			headerList.add(new TRChild("AR Invoice Date", 1));
			headerList.add(new TRChild("Month", 1));headerList.add(new TRChild("Name", 1));
			headerList.add(new TRChild("Type", 1));
			headerList.add(new TRChild("Due Date", 1));
			headerList.add(new TRChild("Customer Number", 1));
			headerList.add(new TRChild("Customer Name", 1));
			headerList.add(new TRChild("Territory", 1));
			headerList.add(new TRChild("Region", 1));
			headerList.add(new TRChild("Zone", 1));
			headerList.add(new TRChild("Product Code", 1));
			headerList.add(new TRChild("Item Description", 1));
			headerList.add(new TRChild("Product", 1));
			headerList.add(new TRChild("Unit Selling Price", 1));
			headerList.add(new TRChild("UOM Code", 1));
			headerList.add(new TRChild("Quantity", 1));
			headerList.add(new TRChild("NRV Value", 1));
			headerList.add(new TRChild("NRV Value in Lakhs", 1));
			
			Row headerRow = sheet.createRow(0);
			// n ends as the column count, 19, and later bounds the width loop.
			Cell c;int n=0;
			for(TRChild ch:headerList){
				c = headerRow.createCell(n);c.setCellValue(ch.getColumnName());
				c.setCellStyle(headerStyle);sheet.setColumnWidth(n, 3000);n++;
			}
			
			headerList.clear();
			
			// With no sales, only the header row is written and every column keeps width 3000.
			if(territorySalesList.size() != 0){
				for(int i=0;i < territorySalesList.size();i++){
					TerritorySales ts = territorySalesList.get(i);
					
					// Data rows start at 1 because row 0 holds the header.
					Row lineRow = sheet.createRow(i+1);
					c = lineRow.createCell(0);c.setCellValue(ts.getArInvoiceNo());c.setCellStyle(cellStyleAlignRight);
					// Both dates are upper-cased before writing, so a null invoice or due date
					// throws NullPointerException here.
					c = lineRow.createCell(1);c.setCellValue(ts.getArInvoceDate().toUpperCase());c.setCellStyle(cellStyle);
					c = lineRow.createCell(2);c.setCellValue(ts.getTrxMonth());c.setCellStyle(cellStyle);
					c = lineRow.createCell(3);c.setCellValue(ts.getOrderType());c.setCellStyle(cellStyle);
					c = lineRow.createCell(4);c.setCellValue(ts.getTrxType());c.setCellStyle(cellStyle);
					c = lineRow.createCell(5);c.setCellValue(ts.getDueDate().toUpperCase());c.setCellStyle(cellStyle);
					c = lineRow.createCell(6);c.setCellValue(ts.getCustomerNumber());c.setCellStyle(cellStyle);
					c = lineRow.createCell(7);c.setCellValue(ts.getCustomerName());c.setCellStyle(cellStyle);
					c = lineRow.createCell(8);c.setCellValue(ts.getTerritory());c.setCellStyle(cellStyle);
					c = lineRow.createCell(9);c.setCellValue(ts.getRegion());c.setCellStyle(cellStyle);
					c = lineRow.createCell(10);c.setCellValue(ts.getZone());c.setCellStyle(cellStyle);
					c = lineRow.createCell(11);c.setCellValue(ts.getProductCode());c.setCellStyle(cellStyle);
					c = lineRow.createCell(12);c.setCellValue(ts.getProductName());c.setCellStyle(cellStyle);
					c = lineRow.createCell(13);c.setCellValue(ts.getProductCategory());c.setCellStyle(cellStyle);
					c = lineRow.createCell(14);c.setCellValue(ts.getUnitSellingPrice());c.setCellStyle(cellStyleAlignRight);
					c = lineRow.createCell(15);c.setCellValue(ts.getUomCode());c.setCellStyle(cellStyle);
					c = lineRow.createCell(16);c.setCellValue(ts.getInvoicedQty());c.setCellStyle(cellStyleAlignRight);
					c = lineRow.createCell(17);c.setCellValue(ts.getNrvPrice());c.setCellStyle(cellStyleAlignRight);

					// Column 18 is quantity times NRV price divided by 100000; e.g. 50 units at
					// 4000 give 200000 / 100000 = 2.0.
					c = lineRow.createCell(18);double val=(ts.getInvoicedQty() * ts.getNrvPrice())/100000;c.setCellValue(val);c.setCellStyle(cellStyleAlignRight);
				}
				// Each of the n header columns is widened from 3000 to 7500 once data is in it.
				for(int k=0;k<n;k++){sheet.setColumnWidth(k, 7500);}
			}
			// The folder is created on the first export, together with any missing parent folders.
			String path= Environment.getExternalStorageDirectory().getAbsolutePath() + "/MobSalesCP/";
			File dir = new File(path);
			if (!dir.exists()) {dir.mkdirs();}
			
			File file = new File(dir,fileName+".xls");
			FileOutputStream os = null;
			// success becomes true only after wb.write returns; an IOException and any other
			// exception each show their own alert and leave success false.
			try {
				os = new FileOutputStream(file);
				wb.write(os);
				success = true;
			} catch (IOException e) {
				alertMessage("","Something wrong, try again.","1");
			} catch (Exception e) {
				alertMessage("","Failed to save file.","1");
			} finally {
				// The stream is closed in finally whether or not the write worked, and a failure
				// while closing is ignored.
				try {if (null != os) {os.close();}
				} catch (Exception ex) {	}
			}
			// On success the downloaded rows are dropped from memory and the alert offers to open
			// the new file.
			if(success){
				territorySalesList.clear();
				alertMessage(fileName,"File created successfully on this folder : /MobSalesCP/" + fileName + ".xls","2");
			}
		}
		
		
		return success;
	}
	
	public void  alertMessage(String fileName,String message,String option ){
		// Option "2" shows an Open button beside the cancel button; any other option hides Open
		// and relabels cancel as "Ok", so fileName matters only for option "2".
		final String pFileName=fileName;
		final String pMessage=message;
		final String pOption=option;
		final Dialog dialog = new Dialog(SalesPersonDashboardActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_alert_message_two_button);
		// The dialog's views are held in activity fields, so each new alert rebinds them to the
		// newest dialog.
		txtTitle=(TextView) dialog.findViewById(R.id.txtTitel);
	    txtMessage=(TextView) dialog.findViewById(R.id.txtMessage);
	    btnOk=(Button) dialog.findViewById(R.id.btnOk);
	    btnCancel=(Button) dialog.findViewById(R.id.btnCancel);
	    if(pOption.equals("2")){
	    	btnOk.setText("Open");
	    }else{
	    	btnOk.setVisibility(View.GONE);
	    	btnCancel.setText("Ok");
	    }
	    txtTitle.setText("Alert Message");
	    txtMessage.setText(pMessage);
	    btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Open rebuilds the same external-storage path that exportToExcel wrote to and does
               // nothing if the file is missing.
               dialog.dismiss();
               String filePath= Environment.getExternalStorageDirectory().getAbsolutePath() + "/MobSalesCP/"+pFileName +".xls";
               try {
	     		   File file = new File(filePath);
	     		   if(file.exists()){
	     			  Intent intent = new Intent(Intent.ACTION_VIEW);
	                  Uri uri = Uri.fromFile(file);
	                  // The legacy Excel type, matching the .xls file written.
	                  String type = "application/vnd.ms-excel";
	                  intent.setDataAndType(uri, type);
	                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                  try {
	                      // When no installed app can open this type, a one-button alert says so
	                      // instead of the activity failing.
	                      startActivity(intent);
	                  } catch (ActivityNotFoundException e) {
	                	  alertMessage("","No application found to view excel file.","1");
	                  }
	     		   }
	            } catch (Exception e) {
	               // Any other error while opening is only printed with its stack trace.
	               e.printStackTrace();
	            }
            }
        });
	    btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
	 dialog.show();
	}
	
	public void territorySalesGraph(){
		// Builds six bars in the fixed order PYA, CYB, PY-YTM, CY-YTD, PY-FTM, CY-FTM from three
		// static lists and draws them into barChartYtd; any figure whose chart type is not found
		// stays 0.
		barData=new ArrayList<BarEntry>();barLabels=new ArrayList<String>();
		float dCyFtm=0,dPyFtm=0,dCyYtd=0,dPyYtm=0,dCyb=0,dPya=0;
		
		if(ftmBarCahrtList.size() != 0)
		{
			// Rows are matched by chart type ignoring case; if a type appears twice, the later row
			// wins.
			for(ChartDataClass d:ftmBarCahrtList)
			{
				if(d.getChartType().equalsIgnoreCase("SP_FTM_SALES")){dCyFtm=Float.valueOf(d.getAmount());}
				if(d.getChartType().equalsIgnoreCase("SP_FTM_TARGET")){Float.valueOf(d.getAmount());}
			}
		}
		
		if(ytdBarCahrtList.size() != 0)
		{
			for(ChartDataClass d:ytdBarCahrtList)
			{
				if(d.getChartType().equalsIgnoreCase("SP_YTD_SALES")){dCyYtd=Float.valueOf(d.getAmount());}
				// The YTD target fills the CYB bar.
				if(d.getChartType().equalsIgnoreCase("SP_YTD_TARGET")){dCyb=Float.valueOf(d.getAmount());}
			}
		}
		
		if(pysBarCahrtList.size()!=0)
		{
			for(ChartDataClass d:pysBarCahrtList){
				if(d.getChartType().equalsIgnoreCase("PYA_SALES"))
				{
					dPya=Float.valueOf(d.getAmount());
					
				}
				if(d.getChartType().equalsIgnoreCase("PY_YTM_SALES"))
				{
					dPyYtm=Float.valueOf(d.getAmount());
				}
				if(d.getChartType().equalsIgnoreCase("PY_FTM_SALES"))
				{
					// A negative previous-year FTM amount is shown as 0; the other figures are
					// plotted as received.
					if(Float.valueOf(d.getAmount()) < 0) {
						dPyFtm=Float.valueOf(0);
					}else{
						dPyFtm=Float.valueOf(d.getAmount());
					}
					
				}
				
			}
		}
		
		
		// Bar x indices 0 to 5 must line up with the six labels added below in the same order.
		barData.add(new BarEntry(dPya,0));barData.add(new BarEntry(dCyb,1));barData.add(new BarEntry(dPyYtm,2));
		barData.add(new BarEntry(dCyYtd,3));barData.add(new BarEntry(dPyFtm,4));barData.add(new BarEntry(dCyFtm,5));

		barDataSet = new BarDataSet(barData,"");
		barDataSet.setValueTextSize(16f);
		
		barLabels.add("PYA");barLabels.add("CYB");barLabels.add("PY-YTM");barLabels.add("CY-YTD");
		barLabels.add("PY-FTM");barLabels.add("CY-FTM");
		for(String st:barLabels){
			System.out.println("1878 -- bar labels : " + st);
		}
		
		// Labels and the data set are paired by index; colours and the value formatter are then
		// set on that same data set object.
		barChartData=new BarData(barLabels,barDataSet);
		barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
		final DecimalFormat df = new DecimalFormat("#.##");
		barDataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				return String.valueOf(df.format(value));
			}
		});
		// This replaces any data barChartYtd held, so the two-bar chart from barChartYtd() and
		// this graph cannot be shown together.
		barChartYtd.setData(barChartData);

		// Up to eight x positions fit the viewport, so all six bars show without scrolling.
		barChartYtd.setVisibleXRangeMaximum(8);
		barChartYtd.moveViewToX(10);
	    barChartYtd.getAxisRight().setDrawGridLines(false);
	    barChartYtd.getAxisLeft().setDrawGridLines(false);
	    barChartYtd.getXAxis().setDrawGridLines(false);
	    barChartYtd.getXAxis().setDrawAxisLine(false);
		YAxis leftAxis = barChartYtd.getAxisLeft();
		leftAxis.setEnabled(false);
	    leftAxis.setStartAtZero(false);
		YAxis rightAxis = barChartYtd.getAxisRight();
		rightAxis.setEnabled(false);
		rightAxis.setStartAtZero(false);
		XAxis xAxis = barChartYtd.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTextSize(14f);
		barChartYtd.setDescription("");
		barChartYtd.animateY(1000);
		Legend l=barChartYtd.getLegend();
		l.setTextSize(16);
		l.setEnabled(false);
		// Padding is added on every side, with more at the bottom for the 14-point x labels.
		barChartYtd.setExtraOffsets(10, 10, 10, 15);
	}
	
	/**
	 * Runs four requests in sequence off the UI thread through the static CommunicatorClass
	 * fields: FTM sales, YTD sales, month-wise target and sales, then previous-year territory
	 * sales. Each request runs only if the previous send succeeded, so flag ends true only when
	 * all four did.
	 */
	public class BarChartActivity extends AsyncTask<String, Void, String> {
		
		@Override
        protected String doInBackground(String... params) {
			// send request to server for getting FTM sales details
			CommunicatorClass.recieve= "";
			// recieve is cleared before every request, so an earlier reply is never parsed as this
			// one's.
			CommunicatorClass.request="SP_FTM_SALES";

			// The body is form-encoded as key=value pairs joined by &, e.g.
			// req=SP_FTM_SALES&salesPersonNumber=...&monthFirstDate=2024-05-01&monthLastDate=2024-05-31.
			try {CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+URLEncoder.encode(CommunicatorClass.request, "UTF-8");
			System.out.println("monthFirstDate : " + sMonthFirstDate);
			System.out.println("monthLastDate : " + sMonthLastDate);
				
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + 
				"=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("monthFirstDate", "UTF-8") + 
				"=" + URLEncoder.encode(sMonthFirstDate, "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("monthLastDate", "UTF-8") + 
				"=" + URLEncoder.encode(sMonthLastDate, "UTF-8");
				
			} catch (UnsupportedEncodingException e){e.printStackTrace();}

			// send() is read as returning success, with the reply left in
			// CommunicatorClass.recieve.
			flag=CommunicatorClass.send();
			if(flag){

				// A reply of "0" skips parsing and leaves the list as it was reset in onCreate.
				if(!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
					// Parsing runs here on the background thread and replaces the static list.
					ftmBarCahrtList=DomParser.getFTMSalesDet(CommunicatorClass.recieve);
				}
				
				CommunicatorClass.recieve= "";
				CommunicatorClass.request="SP_YTD_SALES";
				try {CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + 
					"=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
					
					// The YTD request uses the financial-year bounds and that year's February
					// dates computed in onCreate.
					CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + 
					"=" + URLEncoder.encode(sFromYear, "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + 
							"=" + URLEncoder.encode(sToYear, "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + 
							"=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
					
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + 
							"=" + URLEncoder.encode(sFebLastDate, "UTF-8");

				} catch (UnsupportedEncodingException e){e.printStackTrace();}

				flag=CommunicatorClass.send();
				if(flag){

					if(!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
						ytdBarCahrtList=DomParser.getYTDSalesDet(CommunicatorClass.recieve);
					}
					
					CommunicatorClass.recieve= "";
					CommunicatorClass.request="CUSTOMER_MONTH_WISE_TARGET_AND_SALES";
					try {CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+URLEncoder.encode(CommunicatorClass.request, "UTF-8");
						
						CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + 
						"=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
						
						CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + 
								"=" + URLEncoder.encode(sFromYear, "UTF-8");
								
						CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + 
								"=" + URLEncoder.encode(sToYear, "UTF-8");
								
						CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + 
								"=" + URLEncoder.encode(sFebFirstDate, "UTF-8");
								
						CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + 
								"=" + URLEncoder.encode(sFebLastDate, "UTF-8");

					} catch (UnsupportedEncodingException e){e.printStackTrace();}

					flag=CommunicatorClass.send();
					if(flag) {
						if(!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
							// This list drives lineChartMonthWiseSales.
							motnhWiseTargetSales=DomParser.getMonthWiseTarget(CommunicatorClass.recieve);
						}
						
						CommunicatorClass.recieve= "";
						CommunicatorClass.request="TERRITORY_PREVIOUS_YEAR_SALES";
						try {CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+URLEncoder.encode(CommunicatorClass.request, "UTF-8");
						
							CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + 
							"=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
							
							CommunicatorClass.data += "&" + URLEncoder.encode("sPyYtmSFromYear", "UTF-8") + 
									"=" + URLEncoder.encode(sPyYtmSFromYear, "UTF-8");
									
							CommunicatorClass.data += "&" + URLEncoder.encode("sPyYtmSToYear", "UTF-8") + 
									"=" + URLEncoder.encode(sPyYtmSToYear, "UTF-8");
									
							CommunicatorClass.data += "&" + URLEncoder.encode("sPyYtmSToDate", "UTF-8") + 
									"=" + URLEncoder.encode(sPyYtmToNewDate, "UTF-8");

						} catch (UnsupportedEncodingException e){e.printStackTrace();}

						// The fourth reply is not parsed here; it stays in recieve for
						// onPostExecute.
						flag=CommunicatorClass.send();
					}
				}
			}
			// The result string is not used; the outcome travels through flag and the static
			// fields.
			return null;
		}
		@Override
	    protected void onPostExecute(String result) {
			// A true flag means all four sends succeeded, so recieve holds the previous-year
			// reply; the progress dialog is dismissed on both paths.
			if(flag){
				Progress.dismissProgress();
				if(!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
					pysBarCahrtList=DomParser.getTerritoryPreviousYearSales(CommunicatorClass.recieve);
				}
				
				// The charts are drawn only after the whole chain has succeeded; on failure no
				// chart data is set and the error dialog appears instead.
				territorySalesGraph();
				lineChartMonthWiseSales();
			}else{
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(SalesPersonDashboardActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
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
	 * Fetches the territory sales dump for the logged-in salesperson in one request; on success
	 * the parsed rows go to exportToExcel on the UI thread.
	 */
	public class TerritorySalesDataActivity extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// send request to server for getting the territory sales data dump
			CommunicatorClass.recieve= "";
			CommunicatorClass.request="TERRITORY_SALES_DATA_DUMP";

			try {CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+ "="+URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + 
						"=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				
			} catch (UnsupportedEncodingException e){e.printStackTrace();}

			flag=CommunicatorClass.send();
			return null;
		}
		@Override
	    protected void onPostExecute(String result) {
			if(flag){
				// The reply goes straight to the parser, without the "0" check used in
				// BarChartActivity.
				territorySalesList = DomParser.getTerritorySalesDataDump(CommunicatorClass.recieve);
				exportToExcel();
			}else{
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(SalesPersonDashboardActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
}
