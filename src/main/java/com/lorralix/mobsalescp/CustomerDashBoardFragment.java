/*
 * Shows one customer's sales figures as a six-bar chart on a dashboard screen. onCreateView builds
 * financial-year (April to March) and month date strings into static fields. It then fills
 * ytdBarCahrtList either from the server, through the BarChartActivity background task, or from
 * the local DataBaseHelper when no network is available. Whenever data arrives, both paths end in
 * barChartFtm, which folds the list into fixed bars and configures the chart. The static strings
 * must be set before the task runs, and the task's result replaces the list before the chart is
 * drawn.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorralix.mobsalescp.offline.DataBaseHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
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
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomerDashBoardFragment extends Fragment {

	Context context;
	/**
	 * Holds the result of CommunicatorClass.send(), stored by the background task and read by
	 * onPostExecute on the UI thread to choose between drawing the chart and showing the error
	 * dialog.
	 */
	boolean flag;
	BarChart barChartFtm;
	BarChart barChartYtd;
	LineChart lineChart;
	PieChart pieChart;
	BarData barChartData;
	BarDataSet barDataSet;
	BarDataSet barDataSet2;
	ArrayList<BarEntry> barData;
	ArrayList<BarEntry> barData2;
	ArrayList<String> barLabels;
	LineData lineData;
	LineDataSet lineDataSet;
	ArrayList<Entry> entries;
	ArrayList<String> lineEntries;

	PieData pieData;
	PieDataSet pieDataSet;
	ArrayList<String> pieEntryLabels;
	TextView lblFTM,lblAchievementFTM, lblAchievementTYD;
	TextView lblLineChartTitle, lblPieChartTitle;

	/**
	 * Date and year strings built in onCreateView and sent as request parameters. They are static,
	 * so every instance shares them and they hold the values from the most recent onCreateView.
	 */
	static String sFtm, sFromYear, sToYear,
			sFebFirstDate, sFebLastDate, sMonthFirstDate, sMonthLastDate,
			sPyYtmSToYear, sPyYtmSFromYear, sPyYtmSToDate, sPyYtmToNewDate;

	/**
	 * Only ytdBarCahrtList is filled here, with rows from the server or the local database, each
	 * carrying a chart type, an amount and a target amount.
	 */
	public static ArrayList<ChartDataClass> ytdBarCahrtList,monthViseSalesList,ftmBarCahrtList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_customer_dashboard,
				container, false);
		context = inflater.getContext();

		// Only the chart view with id barChartYtd is looked up; both barChartFtm and barChartYtd
		// draw into it.
		barChartYtd = (BarChart) rootView.findViewById(R.id.barChartYtd);

		// A fresh empty list, so if the server answers "0" the chart falls back to six zero bars.
		ytdBarCahrtList= new ArrayList<ChartDataClass>();

		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding one gives 1 for January through 12 for December.
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		// the February of the current financial year (April to March), in the next calendar year
		// from April to December
		Calendar febCalendar = Calendar.getInstance();
		febCalendar.set(mMonth < 4 ? mYear : mYear + 1, Calendar.FEBRUARY, 1);
		// getActualMaximum accounts for leap years, giving 28 or 29.
		int mFebLastDay = febCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int mLastDay = calendar.getActualMaximum(Calendar.DATE);
		String sMonth;
		
	    SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
	    // Full month name in the device's default locale, e.g. "July" with an English locale.
	    sFtm = month_date.format(new Date());
		

		// Zero-pads the month to two digits: 7 becomes "07".
		if (mMonth < 10) {
			sMonth = "0" + mMonth;
		} else {
			sMonth = String.valueOf(mMonth);
		}

		// For July of year Y this gives "Y-07-01" and "Y-07-31", using the current month's real
		// length.
		sMonthFirstDate = mYear + "-" + sMonth + "-01";
		sMonthLastDate = mYear + "-" + sMonth + "-" + mLastDay;

		sFebFirstDate = febCalendar.get(Calendar.YEAR) + "-02-01";
		sFebLastDate = febCalendar.get(Calendar.YEAR) + "-02-" + mFebLastDay;

		// The financial year starts in April
		if (mMonth < 4) {
			sFromYear = String.valueOf(mYear - 1);
			sToYear = String.valueOf(mYear);
		} else {
			sFromYear = String.valueOf(mYear);
			sToYear = String.valueOf(mYear + 1);
		}

		// The previous financial year is the current one shifted back a year: in July of Y it runs
		// from Y-1 to Y, and in March of Y it runs from Y-2 to Y-1.
		if (mMonth < 4) {
			sPyYtmSFromYear = String.valueOf(mYear - 2);
			sPyYtmSToYear = String.valueOf(mYear - 1);
		} else {
			sPyYtmSFromYear = String.valueOf(mYear - 1);
			sPyYtmSToYear = String.valueOf(mYear);
		}

		sPyYtmSToDate = sPyYtmSToYear + "-" + sMonth + "-"+ calendar.getActualMaximum(Calendar.DATE);

		System.out.println("-- 167 py_ytm : f_month -- " + sPyYtmSFromYear
				+ "  -- to_date : " + sPyYtmSToDate);
		System.out.println("-- 168 cy_ytd : f_year -- " + sFromYear
				+ "  -- t_year : " + sToYear + " -- ftm : " + sFtm);

		// In both branches this is the current month one year earlier: July of Y gives
		// "(Y-1)-07-31" and March of Y gives "(Y-1)-03-31". This value, not sPyYtmSToDate, is sent
		// as pyYtmSToDate.
		if (mMonth < 4) {
			sPyYtmToNewDate = sPyYtmSToYear + "-" + sMonth + "-"+ calendar.getActualMaximum(Calendar.DATE);
		} else {
			sPyYtmToNewDate = sPyYtmSFromYear + "-" + sMonth + "-"+ calendar.getActualMaximum(Calendar.DATE);
		}

		// Online, a progress dialog is shown and the request runs on a background thread;
		// onPostExecute dismisses the dialog. Offline, data is read synchronously from the local
		// database.
		if (ConnectionChecker.isNetworkAvailable(context)) {
			Progress.doprogress(context);
			new BarChartActivity().execute();
		} else {
			DataBaseHelper db = new DataBaseHelper(context);
			ytdBarCahrtList.clear();

			// The customer code is the text between the first "(" and the first ")" in the stored
			// name, e.g. "Name (C042)" gives "C042".
			String strCustomerCode = Customer.cust_name.substring(
					Customer.cust_name.indexOf("(") + 1,
					Customer.cust_name.indexOf(")"));
			
			// Replaces the list object cleared above with the one returned by the database query.
			ytdBarCahrtList = db.getCustomerSalesDet(strCustomerCode);
			System.out.println("170 - customer name - " + strCustomerCode);

			System.out.println("170 - customer dashbord - data count : "
					+ ytdBarCahrtList.size());

			barChartFtm();
		}

		return rootView;
	}
	
	/**
	 * Builds six bars in fixed order. Bar index n pairs with the nth label added below, so the
	 * BarEntry indexes and the barLabels order must change together.
	 */
	public void barChartFtm() {

		barData = new ArrayList<BarEntry>();
		barLabels = new ArrayList<String>();

		float dPya = 0.0f, dCyb = 0.0f, dPyYtm = 0.0f, dCyYtd = 0.0f, dPyFtm = 0.0f, dCyFtm = 0.0f;

		DecimalFormat df = new DecimalFormat("#.##");

		// With an empty list every bar is zero, so the chart still shows six labelled slots.
		if (ytdBarCahrtList.size() != 0) {

			// Each row's chart type picks the bar it feeds. If a type appears twice the later row
			// wins, and unknown types are ignored.
			for (ChartDataClass d : ytdBarCahrtList) {

				if (d.getChartType().equalsIgnoreCase("PYA_SALES")) {
					dPya = Float.valueOf(d.getAmount());
				}
				if (d.getChartType().equalsIgnoreCase("PY_YTM_SALES")) {
					dPyYtm = Float.valueOf(d.getAmount());
				}
				if (d.getChartType().equalsIgnoreCase("CY_YTD_SALES")) {
					dCyYtd = Float.valueOf(d.getAmount());
					// The CY_YTD_SALES row supplies two bars: its amount becomes CY-YTD and its
					// target amount becomes CYB.
					dCyb = Float.valueOf(d.getTargetAmount());
				}
				if (d.getChartType().equalsIgnoreCase("PY_FTM_SALES")) {

					// A negative previous-year month figure is drawn as 0; the other figures keep
					// their sign.
					if (Float.valueOf(d.getAmount()) < 0) {
						dPyFtm = Float.valueOf(0);
					} else {
						dPyFtm = Float.valueOf(d.getAmount());
					}
				}
				if (d.getChartType().equalsIgnoreCase("CY_FTM_SALES")) {
					dCyFtm = Float.valueOf(d.getAmount());
				}
			}

			barData.add(new BarEntry(dPya, 0));
			barData.add(new BarEntry(dCyb, 1));
			barData.add(new BarEntry(dPyYtm, 2));
			barData.add(new BarEntry(dCyYtd, 3));
			barData.add(new BarEntry(dPyFtm, 4));
			barData.add(new BarEntry(dCyFtm, 5));
		} else {

			barData.add(new BarEntry(Float.valueOf(0), 0));
			barData.add(new BarEntry(Float.valueOf(0), 1));
			barData.add(new BarEntry(Float.valueOf(0), 2));
			barData.add(new BarEntry(Float.valueOf(0), 3));
			barData.add(new BarEntry(Float.valueOf(0), 4));
			barData.add(new BarEntry(Float.valueOf(0), 5));
		}

		barDataSet = new BarDataSet(barData, "FTM Sales");
		barDataSet.setValueTextSize(16f);

		barLabels.add("PYA");
		barLabels.add("CYB");
		barLabels.add("PY-YTM");
		barLabels.add("CY-YTD");
		barLabels.add("PY-FTM");
		barLabels.add("CY-FTM");

		barChartData = new BarData(barLabels, barDataSet);

		barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

		barChartYtd.setData(barChartData);
		barDataSet.setBarSpacePercent(40);

		// Values above the bars show at most two decimals with trailing zeros dropped, e.g.
		// 1234.567 shows as "1234.57" and 1200.0 as "1200".
		barDataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.valueOf(df.format(value));
			}
		});

		// All six bars fit in view at once.
		barChartYtd.setVisibleXRangeMaximum(6);
		barChartYtd.moveViewToX(10);

		barChartYtd.getAxisRight().setDrawGridLines(false);
		barChartYtd.getAxisLeft().setDrawGridLines(false);
		barChartYtd.getXAxis().setDrawGridLines(false);
		barChartYtd.getXAxis().setDrawAxisLine(false);

		YAxis left = barChartYtd.getAxisLeft();
		// Both y-axes are hidden, so bar heights are read only from the value labels. Starting at
		// zero keeps the bar heights proportional to their values.
		left.setEnabled(false);
		left.setStartAtZero(true);

		YAxis right = barChartYtd.getAxisRight();
		right.setEnabled(false);
		right.setStartAtZero(true);

		XAxis xAxis = barChartYtd.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(16f);

		barChartYtd.setDescription("");
		barChartYtd.animateY(1000);

		Legend l = barChartYtd.getLegend();
		l.setTextSize(16f);
		l.setEnabled(false);
		barChartYtd.setExtraOffsets(10f, 10f, 10f, 15f);

	}

	/**
	 * Draws the target against the achieved amount for the first list row only, as two single-bar
	 * data sets: crimson for target and dodger blue for achieved.
	 */
	public void barChartYtd() {

		barData = new ArrayList<BarEntry>();
		barData2 = new ArrayList<BarEntry>();

		barLabels = new ArrayList<String>();

		Double dAchievementFtm = 0.0, dAchievementTyd = 0.0, dPreTYDSales = 0.0;

		DecimalFormat df = new DecimalFormat("#.##");

		if (ytdBarCahrtList.size() != 0) {

			ChartDataClass dashBoardDetails = ytdBarCahrtList.get(0);

			float fTP = Float.valueOf(dashBoardDetails.getTargetAmount());
			barData.add(new BarEntry(fTP, 0));

			float fAS = Float.valueOf(dashBoardDetails.getAmount());
			barData2.add(new BarEntry(fAS, 0));

			// Achievement percentage: 150 achieved against a 200 target gives 75.0. A zero target
			// with a positive amount gives float infinity, which the cap turns into 100.
			if (fAS <= 0 && fTP <= 0) {
				dAchievementTyd = 0.0;
			} else {
				dAchievementTyd = Double.valueOf((fAS / fTP) * 100);

				if (dAchievementTyd > 100) {
					dAchievementTyd = Double.valueOf(100);
				}
			}
		} else {

			barData.add(new BarEntry(Float.valueOf(0), 0));
			barData2.add(new BarEntry(Float.valueOf(0), 0));

			barLabels.add("");

			lblAchievementTYD.setText(0 + "% (Achievement)");
		}

		barDataSet = new BarDataSet(barData, "");
		barDataSet.setValueTextSize(16f);
		barDataSet.setColors(new int[] { R.color.crimson, R.color.crimson },
				context);
		barDataSet.setBarSpacePercent(50);

		barDataSet2 = new BarDataSet(barData2, "");
		barDataSet2.setValueTextSize(16f);
		barDataSet2.setColors(new int[] { R.color.dodgerblue,
				R.color.dodgerblue }, context);
		barDataSet2.setBarSpacePercent(50);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(barDataSet);
		dataSets.add(barDataSet2);

		// Both sets go into one BarData so they are drawn as a group at x index 0.
		BarData data = new BarData();

		data.addDataSet(barDataSet);
		data.addDataSet(barDataSet2);
		data.setGroupSpace(5);

		barChartYtd.setVisibleXRangeMaximum(2);
		barChartYtd.moveViewToX(10);

		barChartYtd.getAxisRight().setDrawGridLines(false);
		barChartYtd.getAxisLeft().setDrawGridLines(false);
		barChartYtd.getXAxis().setDrawGridLines(false);
		barChartYtd.getXAxis().setDrawAxisLine(false);

		YAxis left = barChartYtd.getAxisLeft();
		left.setEnabled(false);
		left.setAxisMinValue(0f);

		YAxis right = barChartYtd.getAxisRight();
		right.setEnabled(false);

		XAxis xAxis = barChartYtd.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		barChartYtd.setDescription("");
		barChartYtd.animateY(1000);

		Legend l = barChartYtd.getLegend();
		l.setTextSize(14f);
		l.setEnabled(false);

		barChartYtd.setData(data);
	}

	/**
	 * Runs the sales-graph request off the UI thread. It reads the static date fields and the
	 * Customer and Salesperson values set earlier, and writes its outcome to flag for
	 * onPostExecute.
	 */
	public class BarChartActivity extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Resets the shared static reply field and sets the request name used in the first
			// parameter below.
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "CUSTOMER_SALES_GRAPH";

			try {

				// Each key and value is URL-encoded as UTF-8 and the pairs are joined with "&",
				// giving req=CUSTOMER_SALES_GRAPH&salesPersonNumber=... and so on.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesPersonNumber", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("customerId", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("pyYtmSToYear", "UTF-8") + "="
						+ URLEncoder.encode(sPyYtmSToYear, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("pyYtmSFromYear", "UTF-8") + "="
						+ URLEncoder.encode(sPyYtmSFromYear, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("pyYtmSToDate", "UTF-8") + "="
						+ URLEncoder.encode(sPyYtmToNewDate, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("cyYtdSFromYear", "UTF-8") + "="
						+ URLEncoder.encode(sFromYear, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("cyYtdSToYear", "UTF-8") + "="
						+ URLEncoder.encode(sToYear, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("ftm", "UTF-8") + "="
						+ URLEncoder.encode(sFtm, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("monthFirstDate", "UTF-8") + "="
						+ URLEncoder.encode(sMonthFirstDate, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("monthLastDate", "UTF-8") + "="
						+ URLEncoder.encode(sMonthLastDate, "UTF-8");

				
			} catch (UnsupportedEncodingException e) {
				// Java guarantees UTF-8 support, so this branch is not expected to run. If it did,
				// data would hold only the pairs added before the failure.
				e.printStackTrace();
			}

			// send() runs on this background thread. Its boolean result is kept in the outer field
			// because the task's own return value is always null.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread, and the progress dialog is dismissed in both branches.
			if (flag) {
				Progress.dismissProgress();
				// A reply of "0" leaves the list empty as set in onCreateView, so barChartFtm
				// draws six zero bars; any other reply is parsed into rows.
				if (!CommunicatorClass.recieve.equalsIgnoreCase("0")) {
					ytdBarCahrtList = DomParser
							.getCustomerSalesGraphData(CommunicatorClass.recieve);
				}
				barChartFtm();

			} else {
				Progress.dismissProgress();
				// On failure no chart data is set; only the error dialog is offered, and its OK
				// button just closes it.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						context);
				builder.setMessage(
						"Server connection error. Check connection and try again.")
						.setCancelable(true)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				android.app.AlertDialog alert = builder.create();
				// Shown only while the fragment is still added, not over a screen the user left.
				if (isAdded())
					alert.show();
			}
		}
	}

}
