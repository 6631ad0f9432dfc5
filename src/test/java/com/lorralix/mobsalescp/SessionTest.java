/*
 * Tests the app's start-up, device check, table sync, login, offline login and logout against the
 * server replacement and the base class helpers that open activities and wait for them. A test
 * drives screens through clicks, then checks three things: alert messages caught by dialogAfter,
 * the server's request log sliced by sinceLast, and the local database read by assertTablesSynced.
 * Online and offline runs share the stored login, so an offline start only works after an online
 * one (startOfflineAfterOnline).
 */
package com.lorralix.mobsalescp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.mobsalescp.offline.DataBaseHelper;
import com.lorralix.mobsalescp.offline.RequestClass;
import com.lorralix.mobsalescp.offline.RequestHelper;

public class SessionTest extends AppTestBase {

	@Test
	public void knownDeviceOpensLoginWithItsUser() {
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		assertEquals("rahul", ((EditText) login.findViewById(R.id.logintext)).getText().toString());
		syncDone();
	}

	@Test
	public void unknownDeviceOrNoServerStaysOnSplash() throws Exception {
		setDeviceId("356938035643899");
		// An IMEI the server replacement does not know is refused at the splash screen.
		assertEquals("It seems like you are using an Unauthorized Device.", dialogAfter(() -> open(MainActivity.class)));
		setDeviceId(IMEI);
		// Binding port 0 takes a free port and closing it leaves nothing listening there, so the
		// link points at a refused connection.
		try (ServerSocket s = new ServerSocket(0)) {
			CommunicatorClass.link = "http://127.0.0.1:" + s.getLocalPort() + "/mobsalescp";
		}
		assertEquals("Server connection error. Check connection and try again.", dialogAfter(() -> open(MainActivity.class)));
		// Neither refusal nor connection error moves on from the splash screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void deviceCheckSyncsEveryTableInListOrder() {
		open(MainActivity.class);
		next(LoginActivity.class);
		syncDone();
		List<String> names = new ArrayList<>();
		for (RequestClass r : RequestHelper.requestList) {
			names.add(r.getRequestName());
		}
		// Exactly one request per table after the device check, in the order of
		// RequestHelper.requestList.
		assertEquals(names, sinceLast("IMEI"));
		assertTablesSynced();
	}

	@Test
	public void syncAsksOnlyForTablesNotFetchedToday() {
		open(MainActivity.class);
		next(LoginActivity.class);
		syncDone();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Every table is logged as fetched at 08:00 today, then two tables are set one second
		// earlier; only those two are expected to be requested again.
		db.execSQL("UPDATE TBL_TABLE_LOG SET LOG_DATE = ?", new Object[] { today + " 08:00:00" });
		db.execSQL("UPDATE TBL_TABLE_LOG SET LOG_DATE = ? WHERE TABLE_NAME IN ('TBL_ITEM_MASTER', 'TBL_TERRITORY_PY_SALES')",
				new Object[] { today + " 07:59:59" });
		db.close();
		open(MainActivity.class);
		next(LoginActivity.class);
		syncDone();
		// The expected values are request names, not table names, in list order.
		assertEquals(List.of("ITEM_MASTER", "TERRITORY_PREVIOUS_YEAR_SALES"), sinceLast("IMEI"));
	}

	@Test
	public void offlineStartNeedsStoredLogin() {
		setOnline(false);
		// With no network and no earlier online start there is no stored login to fall back on.
		assertEquals("Last login detail not found.", dialogAfter(() -> open(MainActivity.class)));
		LoginActivity login = startOfflineAfterOnline();
		assertEquals("rahul", ((EditText) login.findViewById(R.id.logintext)).getText().toString());
		// the device check stores no password: before an online login the empty field does not log in
		assertEquals("Please enter valid Credentials.", dialogAfter(() -> login.findViewById(R.id.login).performClick()));
	}

	@Test
	public void loginOpensHomeWithSalespersonName() {
		MasterActivity home = loginOnline();
		assertEquals("rahul", ((TextView) home.findViewById(R.id.sname)).getText().toString());
		// Only the first two requests after the login are checked, because the sync may still be
		// sending more.
		assertEquals(List.of("ITEM_MASTER", "MY_BUDGET"), sinceLast("LOGIN").subList(0, 2));
		syncDone();
		assertTablesSynced();
	}

	@Test
	public void homeTaskDuringTheSyncReadsItsOwnReply() {
		// button1 is clicked while the login's sync is still running, so the customers screen must
		// get its own reply among the sync replies.
		loginOnline().findViewById(R.id.button1).performClick();
		CustomersActivity customers = next(CustomersActivity.class);
		// Four rows, as served by the server replacement.
		assertEquals(4, ((ListView) customers.findViewById(R.id.listView1)).getAdapter().getCount());
		syncDone();
	}

	@Test
	public void wrongPasswordOnlineEmptiesPassword() {
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.passtext)).setText("wrong");
		assertEquals("Please enter valid Credentials.", dialogAfter(() -> login.findViewById(R.id.login).performClick()));
		// Pressing OK clears the password field.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", ((EditText) login.findViewById(R.id.passtext)).getText().toString());
		syncDone();
	}

	@Test
	public void offlineLoginChecksStoredLogin() {
		loginOnline();
		syncDone();
		LoginActivity login = startOfflineAfterOnline();
		EditText user = (EditText) login.findViewById(R.id.logintext), password = (EditText) login.findViewById(R.id.passtext);
		assertEquals("", password.getText().toString());
		// another user, an empty password and the fixed "salesperson" do not log in
		for (String[] typed : new String[][] { { "neha", "rahul123" }, { "rahul", "" }, { "rahul", "salesperson" } }) {
			user.setText(typed[0]);
			password.setText(typed[1]);
			assertEquals("Please enter valid Credentials.", dialogAfter(() -> login.findViewById(R.id.login).performClick()));
			press(AlertDialog.BUTTON_POSITIVE);
		}
		user.setText("rahul");
		// the user's own password, which the online login stored and a later device check kept
		password.setText("rahul123");
		login.findViewById(R.id.login).performClick();
		MasterActivity home = next(MasterActivity.class);
		assertEquals("rahul", ((TextView) home.findViewById(R.id.sname)).getText().toString());
	}

	@Test
	public void homeBackAndLogout() {
		MasterActivity home = loginOnline();
		syncDone();
		home.findViewById(R.id.button2).performClick();
		DashboardActivity budget = next(DashboardActivity.class);
		shadowOf(budget).clickMenuItem(R.id.home);
		MasterActivity master = next(MasterActivity.class);
		assertEquals("Are you sure you want to logout ?", dialogAfter(() -> master.onBackPressed()));
		// Cancel keeps the home screen: no activity is started.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("Are you sure you want to logout ?", dialogAfter(() -> shadowOf(master).clickMenuItem(R.id.logout)));
		press(AlertDialog.BUTTON_POSITIVE);
		LoginActivity login = next(LoginActivity.class);
		// the user name the screen is filled with logs in again
		((EditText) login.findViewById(R.id.passtext)).setText("rahul123");
		login.findViewById(R.id.login).performClick();
		next(MasterActivity.class);
	}

	/** Starts online once (which stores the login), then starts again with no network. */
	private LoginActivity startOfflineAfterOnline() {
		// The online start stores the login and syncDone lets its sync finish before the network
		// is turned off.
		setOnline(true);
		open(MainActivity.class);
		next(LoginActivity.class);
		syncDone();
		setOnline(false);
		open(MainActivity.class);
		return next(LoginActivity.class);
	}

	/** The message of the first message dialog shown after the action. */
	private static String dialogAfter(Runnable action) {
		// The dialog shown before the action is remembered so that an older dialog is not mistaken
		// for the new one; the wait ends only on a different dialog with a non-empty message.
		AlertDialog seen = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor("a message", () -> ShadowAlertDialog.getLatestAlertDialog() != seen
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as a screen change or
		// clearing a field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Request names the server received after the last one named so. */
	private static List<String> sinceLast(String name) {
		List<String> all = server.requests();
		// lastIndexOf gives -1 when the name was never requested, so the whole log is returned;
		// for requests [IMEI, A, IMEI, B, C] and name IMEI the result is [B, C].
		return all.subList(all.lastIndexOf(name) + 1, all.size());
	}

	/** Every table of the sync list holds rows and has its fetch logged. */
	private static void assertTablesSynced() {
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		for (RequestClass r : RequestHelper.requestList) {
			String table = r.getTableName();
			// Each table must hold at least one row.
			assertTrue(table, DatabaseUtils.queryNumEntries(db, table) > 0);
			// Each table must have exactly one log row, so a repeated sync must not add a second
			// entry.
			assertEquals(table, 1, DatabaseUtils.queryNumEntries(db, "TBL_TABLE_LOG", "TABLE_NAME = ?", new String[] { table }));
		}
		db.close();
	}
}
