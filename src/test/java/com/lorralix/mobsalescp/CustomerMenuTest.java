/*
 * Drives the customer menu end to end under Robolectric against the local SalesServer. Each test
 * logs in, chooses a row of the customer list and opens menu entries by their ids. It then checks
 * the screen against figures fetched from the server with ask, or against what the server recorded
 * in requests(), orders() and submissions(). One-pane tests follow each entry into
 * ItemDetailActivity through next, while the two large-screen tests read the detail pane of
 * ItemListActivity. Failures are forced by rewriting CommunicatorClass.link to a path on which
 * sends fail.
 */
package com.lorralix.mobsalescp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import salesserver.SalesServer;

/** The customer menu (ItemListActivity) of Green Agro Traders and the others, online. */
public class CustomerMenuTest extends AppTestBase {

	/**
	 * The exact text of the connection-error dialog. waitForMessage compares against it with
	 * equals.
	 */
	static final String CONN_ERROR = "Server connection error. Check connection and try again.";
	/**
	 * The app's day format for filter fields and log days. day() formats offsets from today with
	 * it.
	 */
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	// ---- the tests, one a job

	@Test
	public void dashboardShowsSixBarsOfTheCustomersSales() throws Exception {
		// Row 0 is customer id 101, the id used in every ask form below.
		chooseCustomer(0);
		// In one pane the menu opens the dashboard, entry "10", first, so the chart lives in that
		// detail screen.
		BarChart chart = (BarChart) next(ItemDetailActivity.class).findViewById(R.id.barChartYtd);
		waitFor("the chart", () -> chart.getData() != null);
		assertTrue(server.requests().contains("CUSTOMER_SALES_GRAPH"));
		// Asks the server the same request the screen sent, to get the expected bar values.
		JSONArray graph = new JSONArray(ask("req=CUSTOMER_SALES_GRAPH&salesPersonNumber=SP1001&customerId=101"));
		assertEquals(Arrays.asList("PYA", "CYB", "PY-YTM", "CY-YTD", "PY-FTM", "CY-FTM"), chart.getData().getXVals());
		// The second bar takes the TARGET of the CY_YTD_SALES row, and the fifth is clamped at
		// zero by Math.max. For example, a PY_FTM_SALES of -120 must be drawn as a bar of 0.
		float[] want = { col(graph, "PYA_SALES", "SALES"), col(graph, "CY_YTD_SALES", "TARGET"), col(graph, "PY_YTM_SALES", "SALES"),
				col(graph, "CY_YTD_SALES", "SALES"), Math.max(0, col(graph, "PY_FTM_SALES", "SALES")), col(graph, "CY_FTM_SALES", "SALES") };
		List<? extends com.github.mikephil.charting.data.Entry> bars = chart.getData().getDataSets().get(0).getEntries();
		assertEquals(6, bars.size());
		for (int i = 0; i < 6; i++)
			assertEquals(want[i], bars.get(i).getVal(), 0.001);
		// The current-year-to-date bar must be above zero, so a chart of zeros cannot pass the
		// comparison above.
		assertTrue(bars.get(3).getVal() > 0);
	}

	@Test
	public void agingSummaryShowsSummaryAndOpenInvoices() throws Exception {
		// Entry "1" is the first menu row, Aging Summary.
		CustomerAgingFragment f = show(menu(0), "1", CustomerAgingFragment.class);
		String html = html(f.getView().findViewById(R.id.webView));
		// Both the summary request and the transaction-wise request must have been sent to build
		// this page.
		assertTrue(server.requests().containsAll(List.of("AGIN_SUMMARY", "AGIN_TRANSACTION_WISE")));
		assertTrue(html.contains("C1001") && html.contains("Green Agro Traders") && html.contains("Aging Summary"));
		assertTrue(html.contains("TOTAL") && html.contains("PERCENT"));
		// Collects every gtn attribute of the server's transaction-wise reply. Each value must
		// appear as the whole text of a table cell.
		List<String> gst = attrs(ask("req=AGIN_TRANSACTION_WISE&orgId=5538&customerId=101"), "gtn");
		// Guards the loop below so that it cannot pass on an empty reply.
		assertFalse(gst.isEmpty());
		for (String g : gst)
			assertTrue(g, html.contains(">" + g + "<"));
	}

	@Test
	public void profileShowsTheLoadedFiguresAndTheVisitOpensAndCloses() throws Exception {
		// In one pane, entry "2" starts CustomerProfileActivity as its own screen rather than a
		// fragment inside ItemDetailActivity.
		click(menu(0), "2");
		CustomerProfileActivity p = next(CustomerProfileActivity.class);
		JSONObject prof = new JSONArray(ask("req=CUSTOMER_PROFILE&salesper_number=SP1001&customer_id=101")).getJSONObject(0);
		// The expected overdue is the sum of the six aged buckets, with the current amount left
		// out. For example, 100 + 0 + 50 + 0 + 0 + 25 gives 175.
		double od = 0;
		for (String b : new String[] { "1_15", "16_30", "31_60", "61_90", "91_180", "181" })
			od += prof.getDouble(b);
		assertTrue(od > 0);
		// The header shows the customer's name followed by its code in brackets.
		assertEquals("Green Agro Traders (C1001)", text(p, R.id.textView3));
		assertEquals("Ring Road, Surat", text(p, R.id.textView13));
		// The credit limit is a fixed figure of the server's data for this customer.
		assertEquals(500000, amount(text(p, R.id.overalllimit)), 0.01);
		assertEquals(od, amount(text(p, R.id.overdue)), 0.01);
		assertEquals(prof.getDouble("OUT_STANDING"), amount(text(p, R.id.outstnd)), 0.01);
		assertEquals(prof.getDouble("DUE_FOR_THE_MONTH"), amount(text(p, R.id.duemonth)), 0.01);
		assertEquals(prof.getString("RECEIVABLES_DAYS"), text(p, R.id.txtNod));

		// custtk opens the visit screen, which is TKActivity with the CUSTOMER_ requests.
		p.findViewById(R.id.custtk).performClick();
		Customer_visiting v = next(Customer_visiting.class);
		Button in = v.findViewById(R.id.checkin), out = v.findViewById(R.id.checkout);
		// Before any visit today the state is "n": only Check In is enabled.
		assertTrue(in.isEnabled());
		assertFalse(out.isEnabled());
		in.performClick();
		// The check-in reply leaves the state "on", which enables Check Out and disables Check In.
		waitFor("the visit to open", out::isEnabled);
		assertFalse(in.isEnabled());
		assertFalse(text(v, R.id.tk_checkin_time).isEmpty());
		out.performClick();
		waitFor("the visit to close", () -> !text(v, R.id.tk_checkout_time).isEmpty());
		// After check-out the state is "y", and neither button is enabled.
		assertFalse(in.isEnabled() || out.isEnabled());
		v.findViewById(R.id.viewlog).performClick();
		ListView logs = v.findViewById(R.id.viewloglist);
		waitFor("this month's visits", () -> logs.getAdapter() != null);
		// The month's log must hold exactly one line, for the visit just made, dated today, with
		// the check-out time the screen shows.
		assertEquals(1, logs.getAdapter().getCount());
		TKLOGS log = (TKLOGS) logs.getAdapter().getItem(0);
		assertEquals(day(0), log.day);
		assertEquals(text(v, R.id.tk_checkout_time), log.out_time);
		// The request names carry the CUSTOMER_ prefix set by Customer_visiting.
		assertTrue(server.requests().containsAll(List.of("CUSTOMER_TK", "CUSTOMER_TK_CHECK_IN", "CUSTOMER_TK_CHECK_OUT", "CUSTOMER_TK_LOGS")));
	}

	@Test
	public void bookOrderWarnsOfOverdueSendsItAndItShowsUnderOrders() throws Exception {
		ItemListActivity menu = menu(0);
		View v = show(menu, "3", BookOrderFragment.class).getView();
		Spinner items = v.findViewById(R.id.itemspinner);
		// Position 0 is the unselected state, which gives "Please select Item" in the next test,
		// so 1 is the first real item.
		items.setSelection(1);
		// Lets whatever the item choice starts run on the main looper before the quantity is
		// typed.
		settle();
		type(v, R.id.qutfield, "5");
		v.findViewById(R.id.plus).performClick();
		// The plus button adds exactly one cart line for the chosen item and quantity.
		assertEquals(1, ((ListView) v.findViewById(R.id.cart)).getAdapter().getCount());
		((Spinner) v.findViewById(R.id.ordertypesspinner)).setSelection(1);
		v.findViewById(R.id.submit).performClick();
		// This customer has an overdue amount, so the first dialog is the warning and not yet the
		// booking confirmation.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		String w = message(warning);
		assertTrue(w, w.startsWith("You have an Overdue amount : "));
		// The amount after the colon, with grouping removed, must be above zero.
		assertTrue(amount(w.substring(w.indexOf(':') + 1)) > 0);
		press(warning, DialogInterface.BUTTON_POSITIVE);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Book this Order ?", message(confirm));
		int before = server.orders().size();
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		// Waits for both the server recording a new order and the app showing that order's number
		// in a dialog.
		waitFor("the order number", () -> server.orders().size() > before && orderNumberShown() != null);
		SalesServer.Order o = server.orders().get(server.orders().size() - 1);
		assertEquals(o.number(), orderNumberShown());
		assertEquals("101", o.customerId());
		assertEquals("ENTERED", o.status());
		assertEquals("1010", o.orderTypeId());
		// One line: item 2001, the name shown in the spinner, quantity 5 and price 450 from the
		// server's item data.
		assertEquals(List.of(new SalesServer.Line("2001", (String) items.getSelectedItem(), 5, 450)), o.lines());

		// The same menu is reused, and the new order must head the order list.
		ExpandableListView orders = show(menu, "5", OrderHistoryFragment.class).getView().findViewById(R.id.expandableListView1);
		waitFor("the orders", () -> orders.getExpandableListAdapter() != null);
		assertEquals(o.number(), ((String[]) orders.getExpandableListAdapter().getGroup(0))[0]);
	}

	@Test
	public void bookOrderChecksItemQuantityAndOrderTypeAndAsksWithoutOverdue() {
		// Kisan Seva Kendra has nothing overdue.
		View v = show(menu(2), "3", BookOrderFragment.class).getView();
		// The checks fire in order: item, then quantity, then at least one cart line, then order
		// type.
		v.findViewById(R.id.plus).performClick();
		assertEquals("Please select Item", latestMessage());
		((Spinner) v.findViewById(R.id.itemspinner)).setSelection(2);
		v.findViewById(R.id.plus).performClick();
		assertEquals("Please enter Quantity", latestMessage());
		v.findViewById(R.id.submit).performClick();
		assertEquals("Minimum One item should be added.", latestMessage());
		type(v, R.id.qutfield, "3");
		v.findViewById(R.id.plus).performClick();
		v.findViewById(R.id.submit).performClick();
		assertEquals("Please select Order Type", latestMessage());
		((Spinner) v.findViewById(R.id.ordertypesspinner)).setSelection(1);
		v.findViewById(R.id.submit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Book this Order ?", message(confirm));
		// Counts BOOK_ORDER requests before answering NO. After settle the count must not have
		// grown.
		int sent = count("BOOK_ORDER");
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		settle();
		assertEquals(sent, count("BOOK_ORDER"));
	}

	@Test
	public void imageProofUploadsTheImageForTheCustomer() throws Exception {
		// Entry "4" is Image Proof.
		ImageProofFragment f = show(menu(0), "4", ImageProofFragment.class);
		View v = f.getView();
		v.findViewById(R.id.upload_image).performClick();
		// Uploading before any file is chosen only shows a message.
		assertEquals("Please select Image to be Uploaded.", latestMessage());

		// Writes a real 8×8 PNG, so the app finds a readable file at the path the picker returns.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shopfront.png");
		try (FileOutputStream os = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		// The shadow content resolver answers this URI with a one-row cursor whose DATA column
		// holds the PNG's path, which is how the app turns the pick result into a file path.
		Uri image = Uri.parse("content://com.lorralix.gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(List.of(android.provider.MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { png.getAbsolutePath() } });
		Activity host = f.getActivity();
		shadowOf(host.getContentResolver()).setCursor(image, cursor);
		v.findViewById(R.id.browse).performClick();
		// Browse must start an ACTION_PICK for a result. The URI is then fed back as that result.
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(png.getAbsolutePath(), ((TextView) v.findViewById(R.id.FILENAME)).getText().toString());
		type(v, R.id.DESC, "Shop front with our banner");
		// The number of uploads before this one is also the index the new upload will take.
		int sent = server.submissions("PHOTO_UPLOAD").size();
		v.findViewById(R.id.upload_image).performClick();
		waitForMessage("Photo Uploaded Successfully");
		List<Map<String, String>> ups = server.submissions("PHOTO_UPLOAD");
		assertEquals(sent + 1, ups.size());
		Map<String, String> up = ups.get(sent);
		assertEquals("101", up.get("customer_id"));
		assertEquals("Shop front with our banner", up.get("desc"));
		// The photo name is the file name without its extension: "shopfront.png" gives
		// "shopfront".
		assertEquals("shopfront", up.get("photoname"));
		assertFalse(up.get("photo").isEmpty());
	}

	@Test
	public void ordersAreListedWithLinesAndTheFilterNarrowsThem() {
		// Entry "5" is Orders.
		View v = show(menu(0), "5", OrderHistoryFragment.class).getView();
		ExpandableListView list = v.findViewById(R.id.expandableListView1);
		waitFor("the orders", () -> list.getExpandableListAdapter() != null);
		// The expected groups are every server order of customer 101.
		List<SalesServer.Order> all = new ArrayList<>();
		for (SalesServer.Order o : server.orders())
			if (o.customerId().equals("101"))
				all.add(o);
		assertEquals(all.size(), list.getExpandableListAdapter().getGroupCount());

		AlertDialog d = filter(v, R.id.filterbutton);
		// Filtering by an order number must leave that one order.
		type(d, R.id.orderfilter, "SO-1001");
		press(d, DialogInterface.BUTTON_POSITIVE);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		assertEquals(1, a.getGroupCount());
		assertEquals("SO-1001", ((String[]) a.getGroup(0))[0]);
		assertEquals(3, a.getChildrenCount(0)); // the column header row and two lines

		d = filter(v, R.id.filterbutton);
		// Reopening the filter shows the number typed last time.
		assertEquals("SO-1001", ((EditText) d.findViewById(R.id.orderfilter)).getText().toString());
		type(d, R.id.orderfilter, "");
		((Spinner) d.findViewById(R.id.orderstatus)).setSelection(2); // BOOKED
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(all.stream().filter(o -> o.status().equals("BOOKED")).count(), list.getExpandableListAdapter().getGroupCount());

		d = filter(v, R.id.filterbutton);
		((Spinner) d.findViewById(R.id.orderstatus)).setSelection(0);
		// The range runs from five days ago to today. The expected count keeps orders dated on or
		// after the start day, so the start day itself is included.
		type(d, R.id.fdate, day(-5));
		type(d, R.id.tdate, day(0));
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(all.stream().filter(o -> !o.date().isBefore(LocalDate.now().minusDays(5))).count(),
				list.getExpandableListAdapter().getGroupCount());

		d = filter(v, R.id.filterbutton);
		// The neutral button clears the filter, and every order returns.
		press(d, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(all.size(), list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void invoicesAreListedWithLinesAndTheFilterNarrowsThem() throws Exception {
		View v = show(menu(0), "6", InvoiceHistoryFragment.class).getView();
		ExpandableListView list = v.findViewById(R.id.invoice_history_view);
		waitFor("the invoices", () -> list.getExpandableListAdapter() != null);
		// The server's data has thirteen invoices for customer 101.
		assertEquals(13, list.getExpandableListAdapter().getGroupCount());

		AlertDialog d = filter(v, R.id.invoicefilterbutton);
		type(d, R.id.invoicefilter, "INV-1003");
		press(d, DialogInterface.BUTTON_POSITIVE);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		assertEquals(1, a.getGroupCount());
		// The matched invoice has two children in its group.
		assertEquals(2, a.getChildrenCount(0));

		assertEquals(1, invoices(v, list, "", 1, "", "", "", "")); // CREDIT MEMO
		// Due invoices are those whose da attribute, with commas removed, is above zero. For
		// example, "1,250.00" parses to 1250.0 and counts.
		long open = attrs(ask("req=CUSTOMER_INVOICES&salesper_number=SP1001&customer_id=101"), "da").stream()
				.filter(x -> Double.parseDouble(x.replace(",", "")) > 0).count();
		assertEquals(open, invoices(v, list, "", 4, "", "", "", "")); // DUE INVOICE
		// Index 0 means any type. Invoice dates from thirty days ago to today must match four
		// invoices.
		assertEquals(4, invoices(v, list, "", 0, day(-30), day(0), "", ""));
		// Due dates from today to sixty days ahead must match three invoices.
		assertEquals(3, invoices(v, list, "", 0, "", "", day(0), day(60)));
	}

	@Test
	public void ordersAndInvoicesFilterAfterAFailedLoadShowNone() {
		ItemListActivity menu = menu(0);
		// Rewrites the server path so every send from here on fails and the load ends in the error
		// dialog.
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		View orders = show(menu, "5", OrderHistoryFragment.class).getView();
		waitForMessage(CONN_ERROR);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Filtering with nothing loaded must still set an adapter, with no groups, rather than
		// fail.
		press(filter(orders, R.id.filterbutton), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, ((ExpandableListView) orders.findViewById(R.id.expandableListView1)).getExpandableListAdapter().getGroupCount());

		View invoices = show(menu, "6", InvoiceHistoryFragment.class).getView();
		waitForMessage(CONN_ERROR);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Clearing the invoice filter after a failed load must likewise give an empty list.
		press(filter(invoices, R.id.invoicefilterbutton), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, ((ExpandableListView) invoices.findViewById(R.id.invoice_history_view)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void receiptsAreListedAndTheFilterNarrowsThem() {
		// Entry "7" is Receipts.
		View v = show(menu(0), "7", PaymentHistoryFragment.class).getView();
		ListView list = v.findViewById(R.id.listView1);
		waitFor("the receipts", () -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		AlertDialog d = filter(v, R.id.receiptfilterbutton);
		type(d, R.id.receiptfilter, "RC-5002");
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		// The one match must be the receipt with that number.
		assertEquals("RC-5002", ((Receipt) list.getAdapter().getItem(0)).receipt_no);

		d = filter(v, R.id.receiptfilterbutton);
		type(d, R.id.receiptfilter, "");
		// From two hundred days ago to today, two of the three receipts remain.
		type(d, R.id.fdate, day(-200));
		type(d, R.id.tdate, day(0));
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void dtrIsSubmittedAndTheReportedStockShowsNextTime() {
		// Patel Krishi Kendra was invoiced items 2001 (52), 2002 (70) and 2005 (60).
		View v = show(menu(1), "8", DtrCustomerFragment.class).getView();
		// One DTR row per invoiced item, in the order the comment above lists them.
		ListView cart = v.findViewById(R.id.cart);
		assertEquals(3, cart.getAdapter().getCount());
		// Row 0 is item 2001. Its stock of 12 is typed in, and the other rows are left empty.
		todayInventory(cart, 0, "12");
		type(v, R.id.salesorder, "2");
		type(v, R.id.farmermeeting, "1");
		type(v, R.id.crop1, "Cotton");
		v.findViewById(R.id.submit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to submit this DTR ?", message(confirm));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		waitForMessage("DTR is successfully submited.");
		List<Map<String, String>> dtrs = server.submissions("DTR_SUBMIT");
		Map<String, String> s = dtrs.get(dtrs.size() - 1);
		assertEquals("102", s.get("customer_id"));
		assertEquals("Cotton", s.get("crop1"));
		// Only rows with today's stock are sent: item 2001 with stock 12 and invoiced quantity 52.
		// Item 2002, left empty, must not appear.
		assertTrue(s.get("line_string"), s.get("line_string").contains("<dtr i='2001' inv='12' iq='52'>"));
		assertFalse(s.get("line_string").contains("2002"));
		// After the send, the row's reported stock becomes 12 and today's field resets to "0".
		DTRItemMaster row = (DTRItemMaster) cart.getAdapter().getItem(0);
		assertEquals("12", row.item_inv);
		assertEquals("0", row.item_today_inv);

		// A fresh open must show the reported stock, a liquidation of 52 − 12 = 40 and today's
		// date.
		View again = show(menu(1), "8", DtrCustomerFragment.class).getView();
		row = (DTRItemMaster) ((ListView) again.findViewById(R.id.cart)).getAdapter().getItem(0);
		assertEquals("12", row.item_inv);
		assertEquals("40", row.item_liq);
		assertEquals(day(0), row.inv_liq_date);
	}

	@Test
	public void dtrRefusesStockAboveInvoicedAndReportsAFailedSend() {
		View v = show(menu(1), "8", DtrCustomerFragment.class).getView();
		ListView cart = v.findViewById(R.id.cart);
		// Row 1 is item 2002, invoiced 70, so 71 is refused.
		todayInventory(cart, 1, "71");
		v.findViewById(R.id.submit).performClick();
		assertEquals("Today's Inventory should not be grater then Invoiced Quantity", latestMessage());
		// 7 passes the check. Only then is the server path broken, so the confirmed send fails.
		todayInventory(cart, 1, "7");
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		v.findViewById(R.id.submit).performClick();
		// Confirms the DTR submission, so the failing send is actually made.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitForMessage(CONN_ERROR);
	}

	@Test
	public void dtrAsksForANumberWhenTodaysInventoryIsClearedOrPartial() {
		View v = show(menu(1), "8", DtrCustomerFragment.class).getView();
		ListView cart = v.findViewById(R.id.cart);
		// Typing 71 and then clearing it checks that the empty value, not the earlier one, is what
		// gets validated.
		todayInventory(cart, 1, "71");
		todayInventory(cart, 1, "");
		v.findViewById(R.id.submit).performClick();
		assertEquals("Today's Inventory should be a number.", latestMessage());
		// A lone decimal point is refused like an empty field.
		todayInventory(cart, 1, ".");
		v.findViewById(R.id.submit).performClick();
		assertEquals("Today's Inventory should be a number.", latestMessage());
		// Redrawing the rows keeps one text watcher on each field.
		int watchers = shadowOf((TextView) cart.getChildAt(1).findViewById(R.id.selectedtodayinv)).getWatchers().size();
		// Two resets redraw the rows twice, and the field's watcher count must not grow.
		v.findViewById(R.id.reset).performClick();
		v.findViewById(R.id.reset).performClick();
		todayInventory(cart, 1, "7");
		assertEquals(watchers, shadowOf((TextView) cart.getChildAt(1).findViewById(R.id.selectedtodayinv)).getWatchers().size());
	}

	@Test
	public void dtrDashboardShowsEachReportsOwnDetails() {
		// Fills Salesperson.dtrs directly, without the server, before opening the DTR dashboard.
		Salesperson.dtrs = new ArrayList<>();
		Salesperson.dtrs.add(new DTRs("1", "Patel Krishi Kendra", "5000", "2000", "29-06-2016", "Done", "Given", "Done", "Cotton", "", ""));
		Salesperson.dtrs.add(new DTRs("2", "Patel Krishi Kendra", "3000", "1000", "30-06-2016", "Done", "Given", "Done", "Wheat", "", ""));
		ExpandableListAdapter a = ((ExpandableListView) open(DTRActivity.class).findViewById(R.id.dtrdashboard)).getExpandableListAdapter();
		// Child 2 of each group holds the crop at index 3, so each group must show its own
		// report's crop.
		assertEquals("Cotton", ((String[]) a.getChild(0, 2))[3]);
		assertEquals("Wheat", ((String[]) a.getChild(1, 2))[3]);
	}

	@Test
	public void agingDetailsAndTransactionWiseAgingShowTheirTablesAndExport() throws Exception {
		// Entry "9" is Aging Details.
		CustomerAgingDetFragment f = show(menu(0), "9", CustomerAgingDetFragment.class);
		String html = html(f.getView().findViewById(R.id.webView));
		assertTrue(server.requests().containsAll(List.of("CUSTOMER_AVERAGE_RECEIVABLES_DAYS", "CUSTOMER_AGING_DETAILS")));
		JSONObject prof = new JSONArray(ask("req=CUSTOMER_PROFILE&salesper_number=SP1001&customer_id=101")).getJSONObject(0);
		assertTrue(html.contains("C1001") && html.contains("Green Agro Traders"));
		// The receivables days of the profile must appear as a whole table cell.
		assertTrue(html.contains(">" + prof.getString("RECEIVABLES_DAYS") + "</td>"));
		for (String t : new String[] { "Outstanding Summary", "Overdue Aging", "Current Aging" })
			assertTrue(t, html.contains(t));
		// Export needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(shadowOf(f.getActivity()).clickMenuItem(R.id.exportToExcel));
		// The file name starts with the report name and the customer code. exported() reads back
		// the file named in the dialog.
		Sheet sheet = exported("Customer_Aging_Summary_Report_C1001_");
		// Cell B1 holds the customer code, and the seventh row holds the total outstanding, whose
		// value must also appear in the HTML.
		assertEquals("C1001", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Total Outstanding", sheet.getRow(6).getCell(0).getStringCellValue());
		assertTrue(html.contains(">" + sheet.getRow(6).getCell(1).getStringCellValue() + "</td>"));

		// This button opens the transaction-wise aging screen for the same customer.
		f.getView().findViewById(R.id.btnTransactionWise).performClick();
		CustomerTransactionWiseAgingActivity t = next(CustomerTransactionWiseAgingActivity.class);
		html = html(t.findViewById(R.id.webView));
		JSONArray rows = new JSONArray(ask("req=CUSTOMER_TRANSACTION_WISE_AGING_DETAILS&salesPersonNumber=SP1001&customerId=101"));
		assertTrue(shadowOf(t).clickMenuItem(R.id.exportToExcel));
		sheet = exported("Customer_Aging_Report_C1001_");
		assertEquals("GST Invoice No", sheet.getRow(0).getCell(0).getStringCellValue());
		assertTrue(rows.length() > 0);
		// getLastRowNum is zero-based with the header at row 0, so it equals the server's row
		// count when there is one data row per server row. For example, 4 rows give a last index
		// of 4.
		assertEquals(rows.length(), sheet.getLastRowNum());
		for (int i = 1; i <= sheet.getLastRowNum(); i++)
			assertTrue(html.contains(">" + sheet.getRow(i).getCell(0).getStringCellValue() + "</td>"));
	}

	@Test
	public void exportWithoutStorageSaysSo() {
		CustomerAgingDetFragment f = show(menu(0), "9", CustomerAgingDetFragment.class);
		html(f.getView().findViewById(R.id.webView));
		// With storage removed, export must report it instead of writing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(f.getActivity()).clickMenuItem(R.id.exportToExcel);
		assertEquals("External storage not available.", dialogMessage());
		f.getView().findViewById(R.id.btnTransactionWise).performClick();
		CustomerTransactionWiseAgingActivity t = next(CustomerTransactionWiseAgingActivity.class);
		html(t.findViewById(R.id.webView));
		shadowOf(t).clickMenuItem(R.id.exportToExcel);
		// The transaction-wise export shows two dialogs: the storage message first, then the
		// failure. So the second-to-last dialog holds the storage text.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals("File not created successfully", dialogMessage());
		assertEquals("External storage not available.",
				((TextView) shown.get(shown.size() - 2).findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void agingDetailsNotLoadedExportTheEmptyReport() throws Exception {
		ItemListActivity menu = menu(0);
		// The aging details fail to load, yet the export still writes a report.
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		CustomerAgingDetFragment f = show(menu, "9", CustomerAgingDetFragment.class);
		waitForMessage(CONN_ERROR);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(shadowOf(f.getActivity()).clickMenuItem(R.id.exportToExcel));
		Sheet sheet = exported("Customer_Aging_Summary_Report_");
		assertEquals("Total Outstanding", sheet.getRow(6).getCell(0).getStringCellValue());
		// With nothing loaded, the total outstanding is written as "0".
		assertEquals("0", sheet.getRow(6).getCell(1).getStringCellValue());
	}

	@Test
	public void sendFailuresShowTheConnectionError() {
		ItemListActivity menu = menu(0);
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		// Each of these entries loads from the server when opened, so each must show the error.
		// Fragment.class accepts any detail fragment.
		for (String id : new String[] { "10", "1", "5", "6", "7", "9" }) {
			show(menu, id, Fragment.class);
			waitForMessage(CONN_ERROR);
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsEachEntryBesideTheList() throws Exception {
		ItemListActivity menu = chooseCustomer(0);
		// The dashboard opens in the pane, so no activity is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		BarChart chart = menu.findViewById(R.id.item_detail_container).findViewById(R.id.barChartYtd);
		waitFor("the chart", () -> chart.getData() != null);
		assertEquals(6, chart.getData().getDataSets().get(0).getEntries().size());

		click(menu, "2");
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// In two panes the profile is a CustomerProfileFragment in the pane, not a separate
		// screen.
		assertTrue(detail(menu) instanceof CustomerProfileFragment);
		assertEquals(500000, amount(text(menu, R.id.overalllimit)), 0.01);

		click(menu, "9");
		settle();
		CustomerAgingDetFragment f = (CustomerAgingDetFragment) detail(menu);
		assertTrue(html(f.getView().findViewById(R.id.webView)).contains("C1001"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The export item is clicked on the menu activity, and it must reach the aging fragment in
		// the pane.
		assertTrue(shadowOf(menu).clickMenuItem(R.id.exportToExcel));
		assertEquals("C1001", exported("Customer_Aging_Summary_Report_C1001_").getRow(0).getCell(1).getStringCellValue());
	}

	@Test
	@Config(qualifiers = "large")
	public void anEntryLeftBeforeItsReplyShowsNothingOverTheNext() {
		// Replies that arrive after their entry is left must not show anything over the next
		// entry.
		ItemListActivity menu = chooseCustomer(0);
		BarChart chart = menu.findViewById(R.id.item_detail_container).findViewById(R.id.barChartYtd);
		waitFor("the chart", () -> chart.getData() != null);
		// the visit asked for on the profile, answered once the user has gone on to order booking
		click(menu, "2");
		// Runs the fragment swap now, so the new entry's view exists before its button is clicked.
		menu.getSupportFragmentManager().executePendingTransactions();
		detail(menu).getView().findViewById(R.id.custtk).performClick();
		leaveForBookOrder(menu);
		// The visit reply that arrived after leaving must not have started the visit screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// From here on every send fails, so each left entry's reply would be a connection error.
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		for (String id : new String[] { "1", "5", "6", "7", "9", "10", "2" }) {
			click(menu, id);
			menu.getSupportFragmentManager().executePendingTransactions();
			if (id.equals("2"))
				detail(menu).getView().findViewById(R.id.custtk).performClick();
			leaveForBookOrder(menu);
			// No alert may be left showing for the entry that was left.
			assertFalse(id, ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	@Test
	public void homeAndLogoutLeaveTheCustomerMenu() {
		ItemListActivity menu = chooseCustomer(0);
		// The dashboard screen that the menu opened first.
		ItemDetailActivity dashboard = next(ItemDetailActivity.class);
		// Home goes to MasterActivity and clears the current customer, leaving cust_id empty.
		shadowOf(dashboard).clickMenuItem(R.id.home);
		next(MasterActivity.class);
		assertEquals("", Customer.cust_id);

		// Back on the menu also leads to MasterActivity.
		menu.onBackPressed();
		next(MasterActivity.class);

		shadowOf(menu).clickMenuItem(R.id.logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to logout ?", message(confirm));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		next(LoginActivity.class);
		// Confirming logout clears the loaded customer list.
		assertTrue(CustomersData.customers_id.isEmpty());
	}

	// ---- helpers

	/** Logs in, opens the customer list and chooses the customer in that row (0 is Green Agro Traders, id 101). */
	private static ItemListActivity chooseCustomer(int row) {
		MasterActivity home = loginOnline();
		// the start-up sync ends first, so that no task of it outlives the test
		syncDone();
		// button1 on the home menu opens the customer list.
		home.findViewById(R.id.button1).performClick();
		ListView list = next(CustomersActivity.class).findViewById(R.id.listView1);
		// Clicks the row with the same value as both position and id.
		list.performItemClick(null, row, row);
		return next(ItemListActivity.class);
	}

	/** One pane: chooses the customer and passes over the dashboard that the menu opens first. */
	private static ItemListActivity menu(int row) {
		ItemListActivity menu = chooseCustomer(row);
		// Takes the dashboard start off the queue, so the next next() call sees the entry's own
		// screen.
		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), first.getComponent().getClassName());
		// The first start is always entry "10", the dashboard.
		assertEquals("10", first.getStringExtra("item_id"));
		return menu;
	}

	private static void click(ItemListActivity menu, String id) {
		ListView list = ((ItemListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.item_list)).getListView();
		// An id's index in ItemListFragment.ids is its row: "9" is row 8.
		int position = Arrays.asList(ItemListFragment.ids).indexOf(id);
		list.performItemClick(null, position, position);
	}

	/** One pane: opens the entry from the menu and returns the fragment its detail screen shows. */
	private static <T extends Fragment> T show(ItemListActivity menu, String id, Class<T> type) {
		click(menu, id);
		// Waits for the detail screen and casts its container fragment. A different type throws
		// ClassCastException.
		return type.cast(detail(next(ItemDetailActivity.class)));
	}

	private static Fragment detail(android.support.v4.app.FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
	}

	/** Two panes: goes on to order booking while a request runs, then waits for its reply. */
	private static void leaveForBookOrder(ItemListActivity menu) {
		click(menu, "3");
		menu.getSupportFragmentManager().executePendingTransactions();
		assertTrue(detail(menu) instanceof BookOrderFragment);
		// The reply has been handled once the shared progress dialog is no longer showing.
		waitFor("the reply", () -> !Progress.dialog.isShowing());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** An amount as shown, e.g. "1,23,456.50". */
	private static double amount(String shown) {
		// Drops grouping commas and non-breaking spaces before parsing, so "500,000.00" gives
		// 500000.0.
		return Double.parseDouble(shown.replace(",", "").replace("\u00a0", "").trim());
	}

	private static String html(WebView w) {
		// Waits until the WebView has had data loaded, then returns the last data given to it.
		waitFor("the table", () -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	private static String message(AlertDialog d) {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf(d).getMessage());
	}

	private static String latestMessage() {
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void waitForMessage(String m) {
		waitFor(m, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog must be showing and match exactly. An older dismissed dialog with the
			// same text does not count.
			return d != null && d.isShowing() && m.equals(message(d));
		});
	}

	/** The text of the latest export dialog (layout_alert_message_two_button). */
	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Export dialogs use their own layout with txtMessage, not the AlertDialog message.
		return ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
	}

	private static String orderNumberShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null while no dialog shows or it has no ordernumber view, so waitFor keeps polling.
		TextView n = d == null || !d.isShowing() ? null : d.findViewById(R.id.ordernumber);
		return n == null ? null : n.getText().toString();
	}

	/**
	 * Works on either a View or a Dialog. Anything else throws ClassCastException.
	 */
	private static void type(Object in, int field, String text) {
		((EditText) (in instanceof View ? ((View) in).findViewById(field) : ((Dialog) in).findViewById(field))).setText(text);
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling runs the click's posted handler before the test reads the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog filter(View screen, int button) {
		screen.findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Sets every filter field, where empty strings clear one, and returns the group count after
	 * applying.
	 */
	private static int invoices(View v, ExpandableListView list, String no, int type, String from, String to, String dueFrom, String dueTo) {
		AlertDialog d = filter(v, R.id.invoicefilterbutton);
		type(d, R.id.invoicefilter, no);
		((Spinner) d.findViewById(R.id.invoicetype)).setSelection(type);
		type(d, R.id.fdate, from);
		type(d, R.id.tdate, to);
		type(d, R.id.dfdate, dueFrom);
		type(d, R.id.dtdate, dueTo);
		press(d, DialogInterface.BUTTON_POSITIVE);
		return list.getExpandableListAdapter().getGroupCount();
	}

	private static String day(int offset) {
		// A negative offset gives a past day: -5 is five days ago.
		return LocalDate.now().plusDays(offset).format(DMY);
	}

	/** Types today's stock into a DTR row. */
	private static void todayInventory(ListView cart, int row, String qty) {
		ListAdapter a = cart.getAdapter();
		// getChildAt only covers rows already laid out, so this waits until every row has a child
		// view.
		waitFor("the DTR rows", () -> cart.getChildCount() == a.getCount());
		((EditText) cart.getChildAt(row).findViewById(R.id.selectedtodayinv)).setText(qty);
	}

	private static int count(String request) {
		// Counts how many times the server received this request name.
		return (int) server.requests().stream().filter(request::equals).count();
	}

	/** The .xls the export dialog names, read back. */
	private static Sheet exported(String prefix) throws Exception {
		// The file name is whatever follows the fixed lead of the success message.
		String m = dialogMessage(), lead = "File created successfully on this folder : /MobSalesCP/";
		assertTrue(m, m.startsWith(lead + prefix) && m.endsWith(".xls"));
		// The file lies under MobSalesCP in external storage.
		File file = new File(Environment.getExternalStorageDirectory(), "MobSalesCP/" + m.substring(lead.length()));
		try (FileInputStream in = new FileInputStream(file)) {
			return new HSSFWorkbook(in).getSheetAt(0);
		}
	}

	private static float col(JSONArray graph, String col, String field) throws Exception {
		// Finds the row whose COL matches and parses the named field as a float. An AssertionError
		// names a missing column.
		for (int i = 0; i < graph.length(); i++)
			if (graph.getJSONObject(i).getString("COL").equals(col))
				return Float.parseFloat(graph.getJSONObject(i).getString(field));
		throw new AssertionError(col);
	}

	private static List<String> attrs(String xml, String name) {
		List<String> found = new ArrayList<>();
		// Matches only double-quoted values after a space, so a gtn="G-1" attribute yields G-1.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(xml);
		while (m.find())
			found.add(m.group(1));
		return found;
	}

	/** Asks the server directly (a form body), for the figures a screen should show. */
	private static String ask(String form) throws Exception {
		// Writing to the output stream makes this a POST carrying the form as its body. The whole
		// reply is read as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
