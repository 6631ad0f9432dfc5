package com.lorralix.mobsalescp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorralix.mobsalescp.offline.AgingDbHandler;
import com.lorralix.mobsalescp.offline.BookOrderData;
import com.lorralix.mobsalescp.offline.DataBaseHelper;
import com.lorralix.mobsalescp.offline.DistanceCalculator;
import com.lorralix.mobsalescp.offline.RequestClass;
import com.lorralix.mobsalescp.offline.RequestHelper;
import com.lorralix.mobsalescp.offline.SyncClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * masterActivity and the static counters and date strings outlive this instance and can be read by
 * other classes; each onCreate overwrites them.
 */
@SuppressLint("SimpleDateFormat") public class MasterActivity extends Activity {

	/**
	 * Bound to layout ids in onCreate; tk starts a TK request and opens TKActivity on success.
	 */
	Button btnCustomers, btnMyBudget, btnBusinessHistory, btnPhotoUpload, btnCompetitors, btnFarmers, tk, btnSales,
			btnDashboard, btnAging, btnInventory, btnSalesReport, btnRoutePlan;
	AlertDialog alertDialog;
	/**
	 * Counts orderDataSync calls since onCreate; it is only printed.
	 */
	int methodCallFlag;
	TextView salespersonname;
	/**
	 * Result of the last send, written in doInBackground and read in onPostExecute of the same
	 * task; all task types share this one field, and CmpDetail and SalesPersonAgingDataActivity
	 * overwrite it step by step.
	 */
	Boolean flag;
	/**
	 * Built by doDataSync and read by SyncDataActivity, so doDataSync must fill it before that
	 * task runs; iPostDataCount holds the matching record count.
	 */
	String strPostData;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * orderDataList holds orders still to push, loaded from DataBaseHelper in onCreate;
	 * currentOrderData holds the order being sent, normally one element because each round removes
	 * or clears it.
	 */
	List<BookOrderData> orderDataList, currentOrderData;
	int iPostDataCount;
	/**
	 * orderNumbers gathers one order number per line from successful replies for the final dialog;
	 * orderRowId is the row of the order in flight, kept so onPostExecute can flag that row.
	 */
	String orderNumbers, orderRowId;
	SimpleDateFormat sdf;

	/**
	 * Financial-year bounds as four-digit years, for example "2023" and "2024" in March 2024, sent
	 * as fromYear/toYear or sFromYear/sToYear.
	 */
	static String sFromYear, sToYear;

	// FTM & YTD
	static String sFebFirstDate, sFebLastDate, sMonthFirstDate, sMonthLastDate, fromDate, toDate, fYear;

	/**
	 * Built in onCreate in dependency order: db wraps helper and requestHelper wraps db.
	 */
	AgingDbHandler db;
	DataBaseHelper helper;
	RequestHelper requestHelper;
	public static MasterActivity masterActivity;
	/**
	 * listCount is orderDataList's size at the last orderDataSync, orderDataCount the index taken
	 * each round, requestCount the index into RequestHelper.requestList being handled, and
	 * listSize that list's size when onCreate ran.
	 */
	public static int listCount, orderDataCount, requestCount, listSize;
	/**
	 * Requests visited by territoryAging; its growth is what keeps that method's loop going.
	 */
	public static List<RequestClass> currrentRequest;
	/**
	 * Name of the request last started; DataSyncActivity parses the reply under this name, which
	 * matches because only one such task runs at a time.
	 */
	static String sRequestName;
	/**
	 * Taken from the TERRITORY_AVERAGE_RECEIVABLES_DAYS reply and stored together with the aging
	 * summary reply.
	 */
	String strAverageReceivablesDays;

	boolean progressBarFlag = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);

		// Set first so getActivityInstance returns this instance while the rest of setup runs.
		masterActivity = this;
		helper = new DataBaseHelper(MasterActivity.this);
		db = new AgingDbHandler(MasterActivity.this, helper);
		requestHelper = new RequestHelper(MasterActivity.this, db);
		currrentRequest = new ArrayList<>();

		DistanceCalculator dc = new DistanceCalculator();
		// The two calls measure the same pair of points in opposite order; the results only go to
		// standard output.
		System.out.println("106 -- distance bet' two point : " + dc.getDistance(20.5370052, 72.9413502, 20.3893, 72.9106));
		System.out.println("107 -- distance bet' two point : " + dc.getDistance(20.3893, 72.9106, 20.5370052, 72.9413502));

		orderDataList = new ArrayList<>();
		currentOrderData = new ArrayList<>();
		orderDataList = helper.getOrderBookDet("");
		// A snapshot: the DataSyncActivity chain stops when requestCount reaches this value, even
		// if requestList changes later.
		listSize = RequestHelper.requestList.size();
		// These counters are static and survive earlier instances, so they are reset here before
		// any sync chain starts.
		requestCount = 0;
		orderDataCount = 0;
		orderNumbers = "";
		methodCallFlag = 0;

		btnCustomers = findViewById(R.id.button1);
		btnMyBudget = findViewById(R.id.button2);
		btnBusinessHistory = findViewById(R.id.button3);
		btnPhotoUpload = findViewById(R.id.button4);
		btnCompetitors = findViewById(R.id.button5);
		btnFarmers = findViewById(R.id.button6);
		tk = findViewById(R.id.button7);
		btnSales = findViewById(R.id.button8);
		btnDashboard = findViewById(R.id.button9);
		btnAging = findViewById(R.id.button10);
		btnInventory = findViewById(R.id.barChartYtd);
		btnSalesReport = findViewById(R.id.btnSalesReport);
		btnRoutePlan = findViewById(R.id.btnRoutePlan);

		salespersonname = findViewById(R.id.sname);
		salespersonname.setText(Salesperson.salesperson_name);

		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so adding one gives 1 for January through 12 for December,
		// the form used below.
		mMonth = mMonth + 1;
		// Length of the current month, for example 30 in April, used as the last day of the month.
		int mLastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// last day of the February of the current financial year (April to March), which falls in
		// the next calendar year from April to December
		Calendar febCal = Calendar.getInstance();
		febCal.set(mMonth < 4 ? mYear : mYear + 1, Calendar.FEBRUARY, 1);
		// 28 or 29 depending on whether febCal's year is a leap year; day 1 is set so the date is
		// valid before the length is read.
		int mFebLastDay = febCal.getActualMaximum(Calendar.DAY_OF_MONTH);

		String sMonth;
		// Pads single-digit months, so March becomes "03" and October stays "10".
		if (mMonth < 10)
			sMonth = "0" + mMonth;
		else
			sMonth = String.valueOf(mMonth);

		// For April 2024 this gives "2024-04-01" and "2024-04-30"; the day needs no padding
		// because a month's last day is at least 28.
		sMonthFirstDate = mYear + "-" + sMonth + "-01";
		sMonthLastDate = mYear + "-" + sMonth + "-" + mLastDay;

		// February of the current financial year, for example 2024-02-01 to 2024-02-29 in March
		// 2024 and 2025-02-01 to 2025-02-28 in May 2024. The sales requests below send this pair as
		// sFebFirstDate and sFebLastDate, alongside the year range.
		sFebFirstDate = febCal.get(Calendar.YEAR) + "-02-01";
		sFebLastDate = febCal.get(Calendar.YEAR) + "-02-" + mFebLastDay;

		// January to March belong to the financial year that started the previous April. In March
		// 2024: fromDate "2023-04-01", toDate "2024-04-01", fYear and sFromYear "2023", sToYear
		// "2024".
		if (mMonth < 4) {
			fromDate = (mYear - 1) + "-04-01";
			toDate = (mYear) + "-04-01";
			fYear = String.valueOf(mYear - 1);
			sFromYear = String.valueOf(mYear - 1);
			sToYear = String.valueOf(mYear);
		} else {
			// April to December start a new financial year. In May 2024: fromDate "2024-04-01",
			// toDate "2025-04-01", sFromYear "2024", sToYear "2025".
			fromDate = (mYear) + "-04-01";
			toDate = (mYear + 1) + "-04-01";
			fYear = String.valueOf(mYear);
			sFromYear = String.valueOf(mYear);
			sToYear = String.valueOf(mYear + 1);
		}

		this.getApplicationContext().getResources().getDisplayMetrics();
		System.out.println("link " + CommunicatorClass.link);

		btnCustomers.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// Online, the lists are cleared first so customersParsing in SigningActivity fills
				// them from an empty start.
				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					CustomersData.customers_id.clear();
					CustomersData.customers_name.clear();
					Progress.doprogress(MasterActivity.this);
					new SigningActivity().execute();
				} else {

					// Offline, fresh empty lists replace the old ones, so OfflineCustomerList sees
					// only what getCustomerListDet puts there.
					CustomersData.customers_id = new ArrayList<>();
					CustomersData.customers_name = new ArrayList<>();
					helper.getCustomerListDet("");
					OfflineCustomerList();
				}
			}
		});

		btnCompetitors.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// Clearing the customer lists makes CmpDetail's size check true, so it always
				// fetches customers again before competitors.
				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					CustomersData.customers_id.clear();
					CustomersData.customers_name.clear();
					Progress.doprogress(MasterActivity.this);
					new CmpDetail().execute();

				} else {
					offlineMsg();
				}

			}
		});

		tk.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// When offline this button does nothing and shows no message.
				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Progress.doprogress(MasterActivity.this);
					new TimeActivity().execute(new String[]{});
				}
			}
		});

		btnMyBudget.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// dummychart runs before the connectivity check, so it runs whether or not the
				// dashboard opens.
				Salesperson.dummychart();

				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Intent i = new Intent(MasterActivity.this, DashboardActivity.class);
					startActivity(i);
				} else {
					offlineMsg();
				}

			}
		});

		btnFarmers.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Intent i = new Intent(MasterActivity.this, FarmerDetailsActivity.class);
					startActivity(i);
				} else {
					offlineMsg();
				}

			}
		});

		btnBusinessHistory.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Progress.doprogress(MasterActivity.this);
					new BHActivity().execute();
				} else {
					offlineMsg();
				}

			}
		});

		btnPhotoUpload.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Intent i = new Intent(MasterActivity.this, PhotoUploadActivity.class);
					startActivity(i);
				} else {
					offlineMsg();
				}

			}
		});

		// This button and the next three open their screens with no connectivity check.
		btnSales.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent i = new Intent(MasterActivity.this, CustomerSalesHistoryActivity.class);
				startActivity(i);
			}
		});

		btnDashboard.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent i = new Intent(MasterActivity.this, SalesPersonDashboardActivity.class);
				startActivity(i);
			}
		});

		btnAging.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent i = new Intent(MasterActivity.this, SalesPersonAgingActivity.class);
				startActivity(i);
			}
		});

		btnInventory.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent i = new Intent(MasterActivity.this, DepoInventoryActivity.class);
				startActivity(i);
			}
		});

		btnSalesReport.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Progress.doprogress(MasterActivity.this);
					new CustomerVisitDetActivity().execute();
				} else {
					offlineMsg();
				}
			}
		});

		btnRoutePlan.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
					Intent i = new Intent(MasterActivity.this, TMRoutePlanActivity.class);
					startActivity(i);
				} else {
					offlineMsg();
				}
			}
		});

		// The order push runs only if the network is up when the screen is created; it is not
		// retried here later.
		if (ConnectionChecker.isNetworkAvailable(this)) {
			System.out.println("online mode : data sync with server ");
			orderDataSync();
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.master, menu);
		return true;
	}

	/**
	 * Logout happens only when YES is pressed in the dialog; true is returned as soon as the
	 * dialog is shown, and other items go to the default handling.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.logout:
				final AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Are you sure you want to logout ?");
				builder.setCancelable(true);
				builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Logout.dologout();
						Intent i = new Intent(MasterActivity.this, LoginActivity.class);
						startActivity(i);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Back is replaced by the logout confirmation; the default back handling is not called, so
	 * back alone never leaves this screen.
	 */
	@Override public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
		builder.setMessage("Are you sure you want to logout ?");
		builder.setCancelable(true);
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				Logout.dologout();
				Intent i = new Intent(MasterActivity.this, LoginActivity.class);
				startActivity(i);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Walks RequestHelper.requestList from requestCount and starts a DataSyncActivity for the
	 * first request whose table the helper flags; that task carries the chain on. Each skipped
	 * request adds the next one to currrentRequest, growing the loop bound. Trace: r0 skipped,
	 * requestCount becomes 1, r1 is added; on the next pass r1 is sent and the loop ends.
	 */
	public void territoryAging() {

		if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {

			// Expects requestList to hold at least one element. The loop reads requestList at
			// requestCount rather than the element just added.
			currrentRequest.add(RequestHelper.requestList.get(0));
			for (int i = 0; i < currrentRequest.size(); i++) {
				RequestClass r = RequestHelper.requestList.get(requestCount);
				sRequestName = r.getRequestName();
				System.out.println("r name : " + sRequestName + "---" + currrentRequest.size());

				// A new DataBaseHelper is made for each check; a true result sends the request,
				// while false skips it and moves requestCount on.
				boolean notOneDayFlag = new DataBaseHelper(MasterActivity.this).getTableLogDateFlag(r.getTableName());
				if (notOneDayFlag) {
					new DataSyncActivity().execute(sRequestName);
				} else {
					System.out.println(sRequestName + " request not send");
					requestCount++;
					if (requestCount < listSize) {
						currrentRequest.add(RequestHelper.requestList.get(requestCount));
					}
				}
			}
		}
	}

	/**
	 * Fetches the customer list and opens CustomersActivity, or reports an empty list or a
	 * connection error.
	 */
	public class SigningActivity extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "CUSTOMERS";

			try {
				// Produces a body such as "req=CUSTOMERS&salesper_number=" plus the encoded
				// salesperson number.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The reply lands in CommunicatorClass.recieve, which onPostExecute reads on the UI
			// thread.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override protected void onPostExecute(String result) {

			if (flag) {
				// The reply is parsed before the size check, so an empty list after parsing means
				// the server returned no customers.
				DomParser.customersParsing(CommunicatorClass.recieve);

				if (CustomersData.customers_name.size() == 0) {
					Progress.dismissProgress();
					AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
					builder.setMessage("No Customers found !!");
					builder.setCancelable(true);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Progress.dismissProgress();
					Intent i = new Intent(MasterActivity.this, CustomersActivity.class);
					startActivity(i);
				}

			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * The check-in and check-out values are cleared before the request, so tkParsing fills them
	 * from empty.
	 */
	public class TimeActivity extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			Salesperson.daycheckin = "";
			Salesperson.daycheckout = "";
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "TK";

			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			flag = CommunicatorClass.send();
			return null;
		}

		@Override protected void onPostExecute(String result) {
			if (flag) {
				Progress.dismissProgress();
				DomParser.tkParsing(CommunicatorClass.recieve);

				Intent i = new Intent(MasterActivity.this, TKActivity.class);
				startActivity(i);
			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * The six chart lists are cleared before the request so businessHistoryParsing builds the
	 * charts from an empty start.
	 */
	public class BHActivity extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			Salesperson.coll_bar.clear();
			Salesperson.sales_bar.clear();
			Salesperson.coll_pie.clear();
			Salesperson.sales_pie.clear();
			Salesperson.sales_lable.clear();
			Salesperson.coll_lable.clear();

			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "SALES_COLL_MONTH";

			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_num, "UTF-8");
				// Besides the salesperson, sends org_id and the current month's first and last
				// dates computed in onCreate.
				CommunicatorClass.data += "&" + URLEncoder.encode("org_id", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_orgid, "UTF-8");

				CommunicatorClass.data += "&" + URLEncoder.encode("monthFirstDate", "UTF-8") + "=" + URLEncoder
						.encode(sMonthFirstDate, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("monthLastDate", "UTF-8") + "=" + URLEncoder
						.encode(sMonthLastDate, "UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			flag = CommunicatorClass.send();
			return null;
		}

		@Override protected void onPostExecute(String result) {
			if (flag) {
				Progress.dismissProgress();
				DomParser.businessHistoryParsing(CommunicatorClass.recieve);
				Intent i = new Intent(MasterActivity.this, BusinessHistoryActivity.class);
				startActivity(i);
			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * Loads customers, then competitors, each only when its id list is empty; both must have names
	 * before CompetitorDetailsActivity opens.
	 */
	public class CmpDetail extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			// Starts true so that, with both lists already filled, no request is sent and
			// onPostExecute goes straight to the name checks.
			flag = true;
			if (CustomersData.customers_id.size() == 0) {
				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "CUSTOMERS";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
				// Parsed here, before CommunicatorClass.recieve is cleared for the competitor
				// request, whether or not competitors are cached.
				if (flag)
					DomParser.customersParsing(CommunicatorClass.recieve);
			}

			// Runs only if the customer step succeeded or was skipped; a failed customer send
			// leaves flag false and skips this request.
			if (CompetitorMaster.competitor_id.size() == 0 && flag) {
				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "COMPETITOR_DETAIL";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
				// Parsed here, so only a competitor reply is read as competitors.
				if (flag)
					DomParser.competitorParsing(CommunicatorClass.recieve);
			}

			return null;
		}

		@Override protected void onPostExecute(String result) {
			if (flag) {
				// Checks the name lists, while the fetch decisions above checked the id lists.
				if (CompetitorMaster.competitor_name.size() == 0 || CustomersData.customers_name.size() == 0) {
					Progress.dismissProgress();
					AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
					builder.setMessage("No Customers or Competitors found.");
					builder.setCancelable(true);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Progress.dismissProgress();
					Intent i = new Intent(MasterActivity.this, CompetitorDetailsActivity.class);
					startActivity(i);
				}
			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * Fetches the salesperson's current visit and passes the raw reply to CustomerVisitActivity.
	 */
	public class CustomerVisitDetActivity extends AsyncTask<String, Void, String> {

		@Override protected void onPreExecute() {

		}

		@Override protected String doInBackground(String... params) {
			CommunicatorClass.request = "SALESPERSON_CUURENT_VISIT";
			CommunicatorClass.recieve = "";
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flag = CommunicatorClass.send();
			return null;
		}

		@Override protected void onPostExecute(String result) {
			// The progress dialog is closed before either branch, unlike the other tasks, which
			// close it inside each branch.
			Progress.dismissProgress();
			if (flag) {
				Intent i = new Intent(MasterActivity.this, CustomerVisitActivity.class);
				// Every whitespace character is removed, so a reply "a b\n c" is passed as "abc".
				i.putExtra("currentVisit", CommunicatorClass.recieve.replaceAll("\\s", ""));
				startActivity(i);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * Returns the instance that last ran onCreate, or null if none has.
	 */
	public static MasterActivity getActivityInstance() {
		return masterActivity;
	}

	/**
	 * One step of the request chain: sends one named request, parses it on success, then searches
	 * forward for the next request to send.
	 */
	public class DataSyncActivity extends AsyncTask<String, Void, String> {

		@Override protected void onPreExecute() {

		}

		@Override protected String doInBackground(String... parmas) {

			String requestName = parmas[0];
			// RequestHelper sends by name and keeps the reply in its reply field, which
			// onPostExecute reads.
			flag = requestHelper.sendRequest(requestName);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (flag) {
				// Parses under sRequestName, which was set just before this task started, so it
				// names the request that was sent.
				requestHelper.ParseResponse(sRequestName, requestHelper.reply);
				// Moves past the request just handled. Trace with four requests: after r0 succeeds
				// requestCount is 1; r1 is skipped, making it 2; r2 is sent and the loop breaks.
				// When requestCount reaches listSize, the chain ends.
				requestCount++;

				if (requestCount < listSize) {
					// Walks past the requests whose tables are fresh up to the next one to send.
					while (requestCount < listSize) {
						RequestClass r = RequestHelper.requestList.get(requestCount);
						sRequestName = r.getRequestName();
						System.out.println("r name : " + sRequestName);

						boolean notOneDayFlag = new DataBaseHelper(MasterActivity.this).getTableLogDateFlag(r
								.getTableName());
						if (notOneDayFlag) {
							new DataSyncActivity().execute(sRequestName);
							break;
						} else {
							System.out.println(sRequestName + " request not send");
							requestCount++;
							if (requestCount < listSize) {
								currrentRequest.add(RequestHelper.requestList.get(requestCount));
							}
						}
					}
				} else
					return;
			} else {// fail
				// A failed request is not parsed or retried; the chain moves on to the next one.
				requestCount++;
				System.out.println("request count for next req. " + requestCount);

				if (requestCount < listSize) {
					// Same search as the success path, except skipped requests are not added to
					// currrentRequest.
					while (requestCount < listSize) {
						RequestClass r = RequestHelper.requestList.get(requestCount);
						sRequestName = r.getRequestName();
						System.out.println("r name : " + sRequestName);

						boolean notOneDayFlag = new DataBaseHelper(MasterActivity.this).getTableLogDateFlag(r
								.getTableName());
						if (notOneDayFlag) {
							new DataSyncActivity().execute(sRequestName);
							break;
						} else {
							System.out.println(sRequestName + " request not send");
							requestCount++;
						}
					}
				} else
					return;
			}
		}
	}

	/**
	 * Runs ten requests in order, each only if the previous send succeeded. Every reply is stored
	 * in AgingDbHandler before the next request clears CommunicatorClass.recieve. After the first
	 * failure the rest are skipped, but replies already stored stay.
	 */
	public class SalesPersonAgingDataActivity extends AsyncTask<String, Void, String> {
		String strDate;

		@Override protected String doInBackground(String... parmas) {

			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "TERRITORY_AVERAGE_RECEIVABLES_DAYS";
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flag = CommunicatorClass.send();
			if (flag) {
				// Kept in a field because it is stored only together with the next reply.
				strAverageReceivablesDays = DomParser.getAverageReceivablesDays(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SALESPERSON_AGING_SUMMARY";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				// Stores the aging summary reply with the average receivables days read from the
				// first reply.
				db.addTerritoryAgingDet(CommunicatorClass.recieve, strAverageReceivablesDays);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "TSM_TRANSACTION_WISE_AGING_DETAILS";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addTerritoryAgingTransactionDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "TSM_CUSTOMER_WISE_AGING_DETAILS";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addTerritoryAgingCustomerDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SP_DEPO_INVENTORY_PRODUCT_DET";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addDepoInventoryAgingDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SP_PRODUCT_PIE_CHART";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
					// Sends the financial-year range and February of that year from onCreate.
					CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + "=" + URLEncoder
							.encode(sFromYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + "=" + URLEncoder
							.encode(sToYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebFirstDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebLastDate, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addProductSalesDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "CUSTOMER_TOD_SALES";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
					// This request names its year parameters sFromYear and sToYear, unlike its
					// neighbours.
					CommunicatorClass.data += "&" + URLEncoder.encode("sFromYear", "UTF-8") + "=" + URLEncoder
							.encode(sFromYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sToYear", "UTF-8") + "=" + URLEncoder
							.encode(sToYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebFirstDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebLastDate, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addCustomerTargetSalesDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SP_FTM_SALES";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
					// Sends the current month's bounds rather than the financial year.
					CommunicatorClass.data += "&" + URLEncoder.encode("monthFirstDate", "UTF-8") + "=" + URLEncoder
							.encode(sMonthFirstDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("monthLastDate", "UTF-8") + "=" + URLEncoder
							.encode(sMonthLastDate, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addFTMSalesDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "SP_YTD_SALES";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + "=" + URLEncoder
							.encode(sFromYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + "=" + URLEncoder
							.encode(sToYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebFirstDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebLastDate, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			if (flag) {
				db.addYTDSalesDet(CommunicatorClass.recieve);

				CommunicatorClass.recieve = "";
				CommunicatorClass.request = "CUSTOMER_MONTH_WISE_TARGET_AND_SALES";
				try {
					CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
							.encode(Salesperson.salesperson_num, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("fromYear", "UTF-8") + "=" + URLEncoder
							.encode(sFromYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("toYear", "UTF-8") + "=" + URLEncoder
							.encode(sToYear, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebFirstDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebFirstDate, "UTF-8");
					CommunicatorClass.data += "&" + URLEncoder.encode("sFebLastDate", "UTF-8") + "=" + URLEncoder
							.encode(sFebLastDate, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flag = CommunicatorClass.send();
			}

			return null;
		}

		/**
		 * The tenth reply is stored here on the UI thread; doInBackground stored the others.
		 */
		@Override protected void onPostExecute(String result) {
			if (flag) {
				db.addMonthBaseSalesDet(CommunicatorClass.recieve);
			}
		}
	}

	/**
	 * Reads pending rows from the sync table, joins them into one string, and starts
	 * SyncDataActivity if there is at least one row and the network is up.
	 */
	public void doDataSync() {
		List<SyncClass> syncKeyList = new ArrayList<SyncClass>();

		syncKeyList = helper.getSyncTableDet("");
		int iSyncKeyListSize = syncKeyList.size();
		int count = 0;
		StringBuilder sb = new StringBuilder("");

		if (iSyncKeyListSize == 0) {
			System.out.println("no data remaining to sync with server");
		}

		// Fields are joined with "|" and records with "||", with no separator after the last
		// record. Two rows (1, C01, A, 100, s) and (2, C02, B, 50, s) give
		// "1|C01|A|100|s||2|C02|B|50|s".
		for (SyncClass sc : syncKeyList) {
			if (count == iSyncKeyListSize - 1) {
				sb.append(
						sc.getRowId() + "|" + sc.getCustomerCode() + "|" + sc.getCustomerName() + "|" + sc
								.getSalesAmount() + "|" + sc.getSyncStatus());
			} else {
				sb.append(
						sc.getRowId() + "|" + sc.getCustomerCode() + "|" + sc.getCustomerName() + "|" + sc
								.getSalesAmount() + "|" + sc.getSyncStatus() + "||");
			}

			System.out.println(
					"sync log : " + sc.getRowId() + "--" + sc.getCustomerCode() + "--" + sc.getCustomerName() + "--" + sc
							.getSalesAmount() + "--" + sc.getSyncStatus());
			count++;
		}

		strPostData = sb.toString();
		// The count is sent as postDataCount alongside the joined string.
		iPostDataCount = count;
		System.out.print("post data : " + strPostData + "--" + count);
		if (count > 0 && ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
			Progress.doprogress(MasterActivity.this);
			new SyncDataActivity().execute();
		}
	}

	/**
	 * Posts the joined sync rows and marks in the local table the rows the reply lists.
	 */
	public class SyncDataActivity extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "SYNC_TABLE_DATA";
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder
						.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("postData", "UTF-8") + "=" + URLEncoder
						.encode(strPostData, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("postDataCount", "UTF-8") + "=" + URLEncoder
						.encode(String.valueOf(iPostDataCount), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			flag = CommunicatorClass.send();
			return null;
		}

		@Override protected void onPostExecute(String result) {
			if (flag) {
				Progress.dismissProgress();
				System.out.println("sync data response : " + CommunicatorClass.recieve);

				// The first "|"-separated part of the reply is skipped and each later part goes to
				// updateSyncTableFlag. A reply "X|3|7" flags "3" and "7"; a reply without "|"
				// flags nothing.
				if (CommunicatorClass.recieve.contains("|")) {
					String[] arr = CommunicatorClass.recieve.split("\\|");
					int iResponseCount = arr.length;
					for (int i = 1; i < iResponseCount; i++) {
						helper.updateSyncTableFlag(arr[i]);
					}
				}
			} else {
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * Takes one order from orderDataList and sends it with OrderDataSyncActivity. That task's
	 * success path removes the order and calls this method again, so orders are sent one at a time
	 * until the list is empty.
	 */
	public void orderDataSync() {
		methodCallFlag++;
		System.out.print("methodCallFlag count " + methodCallFlag);
		// An empty list sends nothing and opens no progress dialog.
		listCount = orderDataList.size();
		System.out.print("order data list size : " + listCount + " order Data count " + orderDataCount);
		StringBuilder sb = new StringBuilder("");
		try {
			if (listCount > 0) {

				// orderDataCount is set to 0 in onCreate and not changed in this class, so each
				// round takes the head of orderDataList.
				currentOrderData.add(orderDataList.get(orderDataCount));

				System.out.print("current order data list size : " + currentOrderData.size());
				// Normally runs once, since currentOrderData is emptied before each round; sb is
				// only printed.
				for (int i = 0; i < currentOrderData.size(); i++) {
					BookOrderData o = currentOrderData.get(i);
					sb.append(
							o.getRowId() + "|" + o.getSalesPersonNo() + "|" + o.getCustomerId() + "|" + o
									.getOrderTypeId() + "|" + o.getStatus() + "|" + o.getLineString());
					System.out.println("order pass data : " + sb.toString());
					if (ConnectionChecker.isNetworkAvailable(MasterActivity.this)) {
						// progressBarFlag keeps one progress dialog open across the whole chain of
						// rounds. It is reset to false when the chain ends or a send fails.
						if (!progressBarFlag) {
							progressBarFlag = Progress.doprogress(MasterActivity.this);
						} else {
							System.out.println("progressBarFlag not open again" + progressBarFlag);
						}
						// The argument order here must match the param indexes read in
						// OrderDataSyncActivity.doInBackground.
						new OrderDataSyncActivity().execute(o.getRowId(), o.getSalesPersonNo(), o.getCustomerId(), o
								.getOrderTypeId(), o.getStatus(), o.getLineString());
					}
					System.out.println("next iteration for data");
				}
			}
		} catch (Exception e) {
			// Any exception, such as an index past the list end, is printed and the round ends
			// without starting a task.
			e.printStackTrace();
		}
	}

	/**
	 * Sends one stored order, flags its row locally on success, and continues or ends the order
	 * chain.
	 */
	public class OrderDataSyncActivity extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... param) {
			CommunicatorClass.recieve = "";
			CommunicatorClass.request = "SYNC_ORDER_DATA";
			try {
				// Kept in a field because onPostExecute flags this row after the send.
				orderRowId = param[0];
				System.out.println("1544 MsaterActivity -- : " + param[1]);

				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("row_id", "UTF-8") + "=" + URLEncoder
						.encode(orderRowId, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "=" + URLEncoder
						.encode(param[1], "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customer_id", "UTF-8") + "=" + URLEncoder
						.encode(param[2], "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("order_type_id", "UTF-8") + "=" + URLEncoder
						.encode(param[3], "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder
						.encode(param[4], "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("line_string", "UTF-8") + "=" + URLEncoder
						.encode(param[5], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			flag = CommunicatorClass.send();
			return null;
		}

		@Override protected void onPostExecute(String result) {
			if (flag) {
				String sNewLine = "\n";

				String strResponse = CommunicatorClass.recieve;

				// With "|" in the reply, the second part is taken as the order number; a reply
				// "X|1234" adds "1234" and a newline to orderNumbers. The row is flagged whether
				// or not the reply contains "|".
				if (strResponse.contains("|")) {
					String[] arr = strResponse.split("\\|");
					orderNumbers = orderNumbers + arr[1] + sNewLine;
					helper.updateOrderDataFlag(orderRowId);
				} else {
					helper.updateOrderDataFlag(orderRowId);
					System.out.println("| not contains ");
				}

				if (orderDataList.size() != 0) {
					System.out.println(
							"before remove orderDataList size : " + orderDataList.size() + "--- orderDataCount : " + orderDataCount);
					// Removes the sent order from both lists at the same index, keeping them
					// aligned for the next round.
					orderDataList.remove(orderDataCount);
					currentOrderData.remove(orderDataCount);

					System.out.println(
							"orderDataList size : " + orderDataList.size() + "--- orderDataCount : " + orderDataCount);
					// Recursion through the task chain: each call starts one task, and that task's
					// onPostExecute calls orderDataSync again.
					if (orderDataList.size() != 0) {
						orderDataSync();
					} else {
						Progress.dismissProgress();
						progressBarFlag = false;
						System.out.println("order data list not remove.progress bar close");
						System.out.println("order data sync method not call.");
						// After the last order the shared progress dialog closes and all gathered
						// order numbers are shown together.
						AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
						builder.setTitle("Booked Order Number");
						builder.setMessage(orderNumbers);
						builder.setCancelable(true);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
					System.out.println("order data sync method call again.");
				} else {
					// Reached only if orderDataList was already empty when this reply arrived.
					Progress.dismissProgress();
					progressBarFlag = false;
					System.out.println("order data list not remove.progress bar close");
					System.out.println("order data sync method not call.");
					AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
					builder.setMessage("Order Number : " + orderNumbers);
					builder.setCancelable(true);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			} else {
				// The order stays stored; the next round starts from it again with a new dialog.
				currentOrderData.clear();
				progressBarFlag = false;
				Progress.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
	 * Shown by the online-only buttons when no network is available.
	 */
	public void offlineMsg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
		builder.setMessage("This feature is not available in offline mode.");
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Opens CustomersActivity only when the customer name list has entries; otherwise reports that
	 * no customers were found.
	 */
	public void OfflineCustomerList() {
		if (CustomersData.customers_name.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MasterActivity.this);
			builder.setMessage("No Customers found !!");
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			Intent i = new Intent(MasterActivity.this, CustomersActivity.class);
			startActivity(i);
		}
	}

}
