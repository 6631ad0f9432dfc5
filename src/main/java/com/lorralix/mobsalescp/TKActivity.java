package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Time keeping of the salesperson: today's check-in and check-out as TK and tkParsing left them,
 * the Check In and Check Out actions, and this month's log.
 */
public class TKActivity extends Activity {

	// Customer_visiting is this screen for a visit to the current customer: it sets these
	// fields and overrides the methods below that name Salesperson.
	int layout = R.layout.activity_tk;
	/**
	 * These are request names, sent as the "req" value. Customer_visiting sets its own names.
	 */
	String checkInRequest = "TK_CHECK_IN";
	String checkOutRequest = "TK_CHECK_OUT";
	String logsRequest = "TK_LOGS";

	Button checkin, checkout, viewlog;
	TextView txtCheckin, txtCheckout;
	ListView logList;
	/**
	 * Set by the background send and read only in onPostExecute, which runs after the send has
	 * ended.
	 */
	Boolean flag;

	// "n" not checked in today, "on" checked in, "y" checked in and out, as the parser leaves
	// it in CommunicatorClass.recieve; any other reply allows neither action.
	String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		setTitle("Attendance");

		checkin = (Button) findViewById(R.id.checkin);
		checkout = (Button) findViewById(R.id.checkout);
		viewlog = (Button) findViewById(R.id.viewlog);
		txtCheckin = (TextView) findViewById(R.id.tk_checkin_time);
		txtCheckout = (TextView) findViewById(R.id.tk_checkout_time);
		logList = (ListView) findViewById(R.id.viewloglist);

		// The screen starts from the reply of the request that opened it.
		state = CommunicatorClass.recieve;
		showState();

		checkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is made on every click, because an AsyncTask can run only once.
				send(new ActionTask(), checkInRequest);
			}
		});

		checkout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(new ActionTask(), checkOutRequest);
			}
		});

		viewlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(new LogsTask(), logsRequest);
			}
		});
	}

	public void send(AsyncTask<String, Void, String> task, String request) {
		// When offline, no progress is shown and nothing is sent; only the offline message
		// appears.
		if (ConnectionChecker.isNetworkAvailable(TKActivity.this)) {
			// The progress is shown before the task starts. onPostExecute dismisses it whether the
			// send worked or failed.
			Progress.doprogress(TKActivity.this);
			task.execute(request);
		} else {
			ItemListActivity.offlineMsg(TKActivity.this);
		}
	}

	public void showState() {
		txtCheckin.setText(checkInTime());
		txtCheckout.setText(checkOutTime());
		// Check In is enabled only for "n" and Check Out only for "on". With "y", or any other
		// reply, both are disabled.
		checkin.setEnabled(state.equals("n"));
		checkout.setEnabled(state.equals("on"));
	}

	/**
	 * Appended to the request body, giving for example "&salesper_number=SP1001".
	 */
	String params() throws UnsupportedEncodingException {
		return "&" + URLEncoder.encode("salesper_number", "UTF-8") + "="
				+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
	}

	void parseState(String reply) {
		// The times are cleared before parsing, so a reply without them shows empty fields instead
		// of the previous times.
		Salesperson.daycheckin = "";
		Salesperson.daycheckout = "";
		DomParser.tkParsing(reply);
	}

	String checkInTime() {
		return Salesperson.daycheckin;
	}

	String checkOutTime() {
		return Salesperson.daycheckout;
	}

	/**
	 * Returns the list the parser left in Salesperson.logs.
	 */
	ArrayList<TKLOGS> parseLogs(String reply) {
		DomParser.tk_logs_parsing(reply);
		return Salesperson.logs;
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

			Intent inHome = new Intent(TKActivity.this, MasterActivity.class);
			startActivity(inHome);
			break;

		case R.id.logout:

			// Logout here happens at once, with no confirmation dialog.
			Salesperson.logout();

			Intent inLogout = new Intent(TKActivity.this, LoginActivity.class);
			startActivity(inLogout);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void errorMsg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TKActivity.this);
		builder.setMessage("Server connection error. Check connection and try again.");
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Sends the named request with params(); on a reply done() reads it, else the connection
	 * error is shown.
	 */
	abstract class RequestTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Cleared first so that nothing from an earlier request is left in it.
			CommunicatorClass.recieve = "";
			// Only the first argument is read; it is the request name.
			CommunicatorClass.request = params[0];

			try {
				// Builds a body such as "req=TK_CHECK_IN&salesper_number=SP1001".
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += params();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The reply is not returned here. done() reads it from CommunicatorClass.recieve.
			flag = CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress is dismissed on both outcomes.
			Progress.dismissProgress();
			if (flag) {
				done(CommunicatorClass.recieve);
			} else {
				errorMsg();
			}
		}

		abstract void done(String reply);
	}

	/**
	 * A check-in or check-out; the reply is the same as the state request's, so the screen is
	 * refreshed from it.
	 */
	public class ActionTask extends RequestTask {
		@Override
		void done(String reply) {
			// The parser leaves the new state in CommunicatorClass.recieve, so state has to be
			// read after parseState.
			parseState(reply);
			state = CommunicatorClass.recieve;
			showState();
		}
	}

	/**
	 * The logs request: lists this month's days.
	 */
	public class LogsTask extends RequestTask {
		@Override
		void done(String reply) {
			// A new adapter replaces any log shown before.
			logList.setAdapter(new LogAdapter(TKActivity.this, parseLogs(reply)));
		}
	}

	/**
	 * One tk_logs_textview row per day: day, in time, out time.
	 */
	public static class LogAdapter extends ArrayAdapter<TKLOGS> {

		public LogAdapter(Context context, ArrayList<TKLOGS> logs) {
			super(context, R.layout.tk_logs_textview, logs);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; a row is inflated only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.tk_logs_textview, parent, false);
			}
			TKLOGS log = getItem(position);
			((TextView) convertView.findViewById(R.id.tk_log_day)).setText(log.day);
			((TextView) convertView.findViewById(R.id.tk_log_day_in)).setText(log.in_time);
			((TextView) convertView.findViewById(R.id.tk_log_day_out)).setText(log.out_time);
			return convertView;
		}
	}

}
