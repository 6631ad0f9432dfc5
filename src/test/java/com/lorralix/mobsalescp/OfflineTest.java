/*
 * Drives the app under Robolectric through an online start, a logout and a login with the network
 * off. It checks three things: screens built from the tables stored by the online sync match their
 * online output, online-only features answer with a fixed notice, and orders booked offline are
 * kept in the local database and sent to the test server when the network returns. The helpers
 * chain together: onlineStart waits for the sync before logging in, offlineStart logs out and
 * starts again offline, and customer and item walk from the home screen into a customer's menu
 * rows. Dialog helpers compare the latest dialog before and after a click to find the one the
 * click opened. Request and submission counts on the server, taken before an action, show whether
 * that action reached it.
 */
package com.lorralix.mobsalescp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.lorralix.mobsalescp.offline.BookOrderData;
import com.lorralix.mobsalescp.offline.DataBaseHelper;

import salesserver.SalesServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Offline use: the app started online has filled its tables; then the network goes and the screens
 * work from those tables, orders are stored and uploaded when the network is back.
 */
@Config(qualifiers = "large")
public class OfflineTest extends AppTestBase {

	/**
	 * Compared with equals by every online-only check, so any change to the app's wording breaks
	 * these tests.
	 */
	static final String NOT_OFFLINE = "This feature is not available in offline mode.";

	/** Online start: waits until the sync chain has stored its last table, then logs in. */
	private MasterActivity onlineStart() {
		MainActivity main = open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		// A fresh helper is built on each check, so the log date is read from the database every
		// time; an empty date means the table has not been stored yet.
		waitFor("the sync chain", () -> !new DataBaseHelper(main).getTableLogDate("TBL_TERRITORY_PY_SALES").isEmpty());
		((EditText) login.findViewById(R.id.passtext)).setText("rahul123");
		login.findViewById(R.id.login).performClick();
		return next(MasterActivity.class);
	}

	/** Logs out, then a later start of the app with the network off, logging in with the user's own password. */
	private MasterActivity offlineStart(MasterActivity home) {
		// Back on the home screen asks for confirmation, and its positive button logs out and
		// leads to the login screen.
		home.onBackPressed();
		press(AlertDialog.BUTTON_POSITIVE);
		next(LoginActivity.class);
		// The network goes off before the app is opened again, so the new start takes the offline
		// path; no broadcast is sent here, unlike connectivity().
		setOnline(false);
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.passtext)).setText("rahul123");
		login.findViewById(R.id.login).performClick();
		return next(MasterActivity.class);
	}

	/** Clicks and returns the message of the dialog the click opened. */
	private static String dialogAfter(View button) {
		// The dialog on top before the click is kept so the wait can tell a newly opened dialog
		// from one already shown, even when both carry the same message.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		waitFor("a dialog to open", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	/** Presses a button of the dialog on top and returns the message of the dialog shown next. */
	private static String press(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		settle();
		AlertDialog now = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when the press opened no new dialog (the same one is still latest) or the
		// latest one is closed; the "" + concatenation turns a null message into "null" instead of
		// throwing.
		return now == d || !now.isShowing() ? null : "" + shadowOf(now).getMessage();
	}

	/** The network goes or comes back, and the system tells the app. */
	private void connectivity(boolean online) {
		setOnline(online);
		// setOnline only changes what the system reports; the broadcast lets receivers registered
		// for connectivity changes react, and settle lets their work run before the caller checks
		// toasts or dialogs.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
	}

	/** Home button1, the customer at that position of the list, into the customer menu. */
	private static ItemListActivity customer(MasterActivity home, int position, List<String> names) {
		home.findViewById(R.id.button1).performClick();
		CustomersActivity list = next(CustomersActivity.class);
		ListView lv = list.findViewById(R.id.listView1);
		// Every row text is collected before the click, so callers can compare the lists shown
		// online and offline.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(String.valueOf(lv.getAdapter().getItem(i)));
		// The position doubles as the row id, and the view is null because no row view is needed.
		lv.performItemClick(null, position, position);
		ItemListActivity menu = next(ItemListActivity.class);
		// Lets the menu put up its first detail fragment, which customerScreens reads without
		// clicking a row.
		settle();
		return menu;
	}

	/** Clicks a row of the customer menu and returns the view of the fragment it shows. */
	private static View item(ItemListActivity menu, int row) {
		// With the large qualifier the detail of a row shows in item_detail_container of the same
		// activity, so the result is read from the fragment manager instead of a new screen.
		ListView lv = ((ItemListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.item_list)).getListView();
		lv.performItemClick(null, row, row);
		settle();
		Fragment f = menu.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		// Null when no fragment sits in the container after the click.
		return f == null ? null : f.getView();
	}

	/**
	 * Waits for a loadDataWithBaseURL call on the web view and returns the HTML of the latest one;
	 * earlier loads are not seen.
	 */
	private static String page(View root) {
		ShadowWebView w = shadowOf((WebView) root.findViewById(R.id.webView));
		waitFor("the page", () -> w.getLastLoadDataWithBaseURL() != null);
		return w.getLastLoadDataWithBaseURL().data;
	}

	private static String page(Activity a) {
		return page(a.getWindow().getDecorView());
	}

	/**
	 * Waits until the chart has data, then joins every entry value of every data set in order,
	 * each followed by a space; for example bars of 1.5 and 2.0 give "1.5 2.0 ", so comparing
	 * strings checks values and order together.
	 */
	private static String bars(View root, int id) {
		Chart<?> c = root.findViewById(id);
		waitFor("the chart", () -> c.getData() != null);
		String s = "";
		for (Object ds : c.getData().getDataSets())
			for (Object e : ((DataSet<?>) ds).getEntries())
				s += ((Entry) e).getVal() + " ";
		return s;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void onlineOnlyFeaturesSayNotAvailableOffline() {
		MasterActivity home = onlineStart();
		// Only the reported network state changes, with no broadcast, so each button has to look
		// at the state when clicked.
		setOnline(false);
		// Requests sent so far; the same count at the end shows that no click reached the server.
		int sent = server.requests().size();
		for (int id : new int[] { R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
				R.id.btnSalesReport, R.id.btnRoutePlan })
			assertEquals(NOT_OFFLINE, dialogAfter(home.findViewById(id)));
		ItemListActivity menu = customer(home, 0, new ArrayList<>());
		// Aging Summary, Image Proof, Orders, Invoices, Receipts, DTR
		for (int row : new int[] { 0, 3, 4, 5, 6, 7 }) {
			// The dialog before each row is kept because the message alone would also match the
			// previous row's dialog; assertNotSame proves each row opened a new one.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			item(menu, row);
			assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(NOT_OFFLINE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(sent, server.requests().size());
	}

	/** The customer list, dashboard, profile and aging details of the first customer. */
	private static List<String> customerScreens(MasterActivity home) {
		// Order is list names, dashboard bars, six profile fields, then the aging page, so a
		// failing assertEquals shows by position which screen differs.
		List<String> shown = new ArrayList<>();
		ItemListActivity menu = customer(home, 0, shown);
		View dash = menu.getSupportFragmentManager().findFragmentById(R.id.item_detail_container).getView();
		shown.add(bars(dash, R.id.barChartYtd));
		View profile = item(menu, 1);
		for (int id : new int[] { R.id.textView13, R.id.overalllimit, R.id.overdue, R.id.outstnd, R.id.duemonth, R.id.txtNod })
			shown.add(text(profile, id));
		// Row 8 of the customer menu shows the aging details page.
		shown.add(page(item(menu, 8)));
		return shown;
	}

	@Test
	public void customersOfflineShowWhatTheyShowOnline() {
		MasterActivity home = onlineStart();
		List<String> online = customerScreens(home);
		setOnline(false);
		List<String> offline = customerScreens(home);
		assertEquals(online, offline);
		// A known address in the output shows both lists hold stored data and are not just equally
		// empty.
		assertTrue(offline.toString(), offline.contains("Ring Road, Surat"));
	}

	@Test
	public void customersOfflineWithNoneStoredSayNoneFound() {
		// With this device id and the password below, the sync stores no customers.
		setDeviceId("356938035643810");
		MainActivity main = open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		waitFor("the sync chain", () -> !new DataBaseHelper(main).getTableLogDate("TBL_TERRITORY_PY_SALES").isEmpty());
		((EditText) login.findViewById(R.id.passtext)).setText("neha123");
		login.findViewById(R.id.login).performClick();
		MasterActivity home = next(MasterActivity.class);
		setOnline(false);
		// The notice comes from the empty stored list, and no customer screen opens.
		assertEquals("No Customers found !!", dialogAfter(home.findViewById(R.id.button1)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Adds the item at that spinner position with a quantity to the cart. */
	private static void addLine(View book, int position, String qty) {
		((Spinner) book.findViewById(R.id.itemspinner)).setSelection(position);
		((EditText) book.findViewById(R.id.qutfield)).setText(qty);
		// Plus adds the selected item and the typed quantity to the cart as one line.
		book.findViewById(R.id.plus).performClick();
	}

	/** Books an order of the item at that position through the confirmations. */
	private static void bookOffline(View book, int position, String qty) {
		addLine(book, position, qty);
		((Spinner) book.findViewById(R.id.ordertypesspinner)).setSelection(1);
		// Order type position 1 is the first real type after the prompt; the first dialog reports
		// the overdue amount, and its positive button leads to the booking confirmation and then
		// to the offline notice.
		assertTrue(dialogAfter(book.findViewById(R.id.submit)).startsWith("You have an Overdue amount : "));
		assertEquals("Are you sure you want to Book this Order ?", press(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Your order is booked in offline mode.", press(AlertDialog.BUTTON_POSITIVE));
		// press returns null here, which shows no further dialog follows the final OK.
		assertNull("nothing after OK", press(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void orderBookedOfflineIsStoredForUpload() {
		// Starts online to fill the tables, then logs out and back in offline before opening the
		// first customer.
		ItemListActivity menu = customer(offlineStart(onlineStart()), 0, new ArrayList<>());
		// Row 2 of the customer menu is order booking.
		View book = item(menu, 2);
		Spinner items = book.findViewById(R.id.itemspinner);
		// the prompt and the five stored items; the prompt and the two stored order types
		assertEquals(6, items.getCount());
		// Position 1 is the first item after the prompt, the one bookOffline picks below.
		assertEquals("AGRO-GLYPHO 1L", items.getItemAtPosition(1));
		assertEquals(3, ((Spinner) book.findViewById(R.id.ordertypesspinner)).getCount());
		bookOffline(book, 1, "5");
		// The cart is emptied once the order is stored.
		assertEquals(0, ((ListView) book.findViewById(R.id.cart)).getCount());
		// Called with an empty string, it must return just this one stored order.
		List<BookOrderData> stored = new DataBaseHelper(menu).getOrderBookDet("");
		assertEquals(1, stored.size());
		BookOrderData o = stored.get(0);
		assertEquals("SP1001", o.getSalesPersonNo());
		assertEquals("101", o.getCustomerId());
		assertEquals("1010", o.getOrderTypeId());
		// Item position 1 must be stored as item id 2001 with the quantity typed, as one orderitem
		// element in the line string.
		assertTrue(o.getLineString(), o.getLineString().contains("<orderitem i='2001' qty='5'></orderitem>"));
	}

	@Test
	public void offlineBookingNeedsAnItemAndAnOrderType() {
		MasterActivity home = onlineStart();
		// The network goes off without a logout, so booking takes the offline path in the same
		// session.
		setOnline(false);
		View book = item(customer(home, 0, new ArrayList<>()), 2);
		// Submitting an empty cart is refused before the order type is looked at.
		assertEquals("Minimum One item should be added.", dialogAfter(book.findViewById(R.id.submit)));
		addLine(book, 2, "3");
		assertEquals("Please select Order Type", dialogAfter(book.findViewById(R.id.submit)));
		((Spinner) book.findViewById(R.id.ordertypesspinner)).setSelection(1);
		// With an item and a type, the overdue dialog opens; its message is not checked here.
		dialogAfter(book.findViewById(R.id.submit));
		assertEquals("Are you sure you want to Book this Order ?", press(AlertDialog.BUTTON_POSITIVE));
		// The negative button on the confirmation cancels the booking, so nothing may be stored.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, new DataBaseHelper(home).getOrderBookDetCount());
	}

	@Test
	public void storedOrdersUploadAtTheNextHomeStartAndShowUnderOrders() {
		ItemListActivity menu = customer(offlineStart(onlineStart()), 0, new ArrayList<>());
		View book = item(menu, 2);
		// Two orders with different items are stored before the network returns.
		bookOffline(book, 1, "5");
		bookOffline(book, 3, "2");
		// The network comes back with no broadcast, so the upload must start when the home screen
		// starts, reached by leaving the customer menu.
		setOnline(true);
		int sent = server.submissions("SYNC_ORDER_DATA").size();
		menu.onBackPressed();
		MasterActivity home = next(MasterActivity.class);
		// The upload has ended when a dialog titled Booked Order Number shows.
		waitFor("the upload", () -> "Booked Order Number".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		List<SalesServer.Order> orders = server.orders();
		// The last two orders the server created are taken to be these two, in booking order.
		String first = orders.get(orders.size() - 2).number(), second = orders.get(orders.size() - 1).number();
		// The message lists the server's order numbers one per line, each ended by a newline, e.g.
		// "A\nB\n" for numbers A and B.
		assertEquals(first + "\n" + second + "\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(sent + 2, server.submissions("SYNC_ORDER_DATA").size());
		assertEquals("SP1001", orders.get(orders.size() - 1).salesperson());
		// Uploaded orders are removed from local storage.
		assertEquals(0, new DataBaseHelper(home).getOrderBookDetCount());
		// Row 4 of the customer menu lists the customer's orders, which must now include both
		// uploaded ones.
		View history = item(customer(home, 0, new ArrayList<>()), 4);
		ExpandableListView list = history.findViewById(R.id.expandableListView1);
		waitFor("the orders", () -> list.getExpandableListAdapter() != null);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
			shown.add(((String[]) list.getExpandableListAdapter().getGroup(i))[0]);
		assertTrue(shown.toString(), shown.contains(first) && shown.contains(second));
	}

	@Test
	public void failedUploadIsSentOnceWhenTheNetworkComesBackAgain() {
		ItemListActivity menu = customer(offlineStart(onlineStart()), 0, new ArrayList<>());
		View book = item(menu, 2);
		bookOffline(book, 1, "4");
		// An offline broadcast first, so the following online one is a change of state.
		connectivity(false);
		String link = CommunicatorClass.link;
		// Points the shared server link at a path the test server does not serve, so the upload
		// fails.
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		connectivity(true);
		waitFor("the error", () -> "Server connection error. Check connection and try again."
				.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The failed upload keeps the order stored for the next try.
		assertEquals(1, new DataBaseHelper(menu).getOrderBookDetCount());
		// The link is put back before the next round, or every later request would fail too.
		CommunicatorClass.link = link;
		int sent = server.submissions("SYNC_ORDER_DATA").size();
		connectivity(false);
		// A new off-then-on change starts the upload again.
		connectivity(true);
		waitFor("the upload", () -> "Booked Order Number".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// Lets any second upload started by the same change run, so the count below proves exactly
		// one was sent.
		settle();
		assertEquals(sent + 1, server.submissions("SYNC_ORDER_DATA").size());
		assertEquals(0, new DataBaseHelper(menu).getOrderBookDetCount());
		// a later round on the same home screen lists only its own order numbers
		connectivity(false);
		bookOffline(book, 1, "2");
		bookOffline(book, 3, "1");
		// The latest dialog now is kept so the wait only accepts a dialog opened after the network
		// returns.
		AlertDialog booked = ShadowAlertDialog.getLatestAlertDialog();
		connectivity(true);
		waitFor("the second upload", () -> ShadowAlertDialog.getLatestAlertDialog() != booked && "Booked Order Number"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		List<SalesServer.Order> orders = server.orders();
		// Only the two new numbers are listed, not the one uploaded in the first round.
		assertEquals(orders.get(orders.size() - 2).number() + "\n" + orders.get(orders.size() - 1).number() + "\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Customer sales and overdue, sales dashboard, TOD against sales, product sales, territory aging
	 * with its transaction- and customer-wise pages, depot inventory.
	 */
	private static List<String> reports(MasterActivity home) {
		// Pages and chart values are gathered in a fixed order, so the online and offline lists
		// compare position by position.
		List<String> shown = new ArrayList<>();
		home.findViewById(R.id.button8).performClick();
		shown.add(page(next(CustomerSalesHistoryActivity.class)));
		home.findViewById(R.id.button9).performClick();
		SalesPersonDashboardActivity dash = next(SalesPersonDashboardActivity.class);
		// Charts are read only after the screen's progress dialog has gone.
		loaded();
		View charts = dash.getWindow().getDecorView();
		// The bar and line charts of the dashboard join into one entry.
		shown.add(bars(charts, R.id.barChartYtd) + bars(charts, R.id.lineChart));
		dash.findViewById(R.id.btnCustomerDet).performClick();
		shown.add(page(next(CustomerWiseTarget.class)));
		dash.findViewById(R.id.btnProductSales).performClick();
		QRScanActivity product = next(QRScanActivity.class);
		loaded();
		shown.add(bars(product.getWindow().getDecorView(), R.id.productSalesChart));
		home.findViewById(R.id.button10).performClick();
		SalesPersonAgingActivity aging = next(SalesPersonAgingActivity.class);
		shown.add(page(aging));
		aging.findViewById(R.id.btnTransactionWise).performClick();
		shown.add(page(next(TSMTransactionWiseAgingActivity.class)));
		aging.findViewById(R.id.btnCustomerWise).performClick();
		shown.add(page(next(TSMCustomerWiseAgingActivity.class)));
		// barChartYtd on the home screen opens depot inventory.
		home.findViewById(R.id.barChartYtd).performClick();
		shown.add(page(next(DepoInventoryActivity.class)));
		return shown;
	}

	/** Waits until the screen's progress dialog has gone. */
	private static void loaded() {
		// Progress.dialog is a shared static; null means no progress dialog has been set.
		waitFor("the data", () -> Progress.dialog == null || !Progress.dialog.isShowing());
	}

	@Test
	public void reportsOfflineShowWhatTheyShowOnline() {
		MasterActivity home = onlineStart();
		List<String> online = reports(home);
		// The same home screen logs out and logs in again offline before the reports are read a
		// second time.
		List<String> offline = reports(offlineStart(home));
		assertEquals(online, offline);
		// Index 2 is the customer-wise TOD page; a customer name in it shows the page holds stored
		// rows.
		assertTrue(offline.get(2), offline.get(2).contains("Green Agro Traders"));
	}

	@Test
	public void connectivityChangesShowOfflineAndOnlineMode() {
		// a fresh process, still on the splash screen: no home screen yet
		MasterActivity.masterActivity = null;
		setOnline(false);
		open(MainActivity.class);
		// Starts offline with no toast checked; each later broadcast is then checked against the
		// toast it shows.
		connectivity(false);
		connectivity(true);
		assertEquals("Online mode", ShadowToast.getTextOfLatestToast());
		connectivity(false);
		assertEquals("Offline mode", ShadowToast.getTextOfLatestToast());
		// A repeated offline broadcast is no change and must show no toast, so the count stays the
		// same.
		int toasts = ShadowToast.shownToastCount();
		connectivity(false);
		assertEquals(toasts, ShadowToast.shownToastCount());
		connectivity(true);
		assertEquals("Online mode", ShadowToast.getTextOfLatestToast());
	}
}
