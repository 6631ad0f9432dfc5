/*
 * Checks the report, field-visit and route-plan screens reached from the home menu against the
 * data the test server returns. It covers dashboard charts and their Excel export, customer TOD
 * targets, product sales, territory aging at three levels, depot inventory, check-in and
 * check-out, route plans, a salesperson with no customers, and a server that cannot be reached.
 * Most tests log in online and wait for the table sync begun at start before opening a screen.
 * HTML tables loaded into web views are split into rows and cells with regular expressions.
 * Exports are read back from the newest matching .xls file in the MobSalesCP folder of external
 * storage, which is marked mounted before every test.
 */
package com.lorralix.mobsalescp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;

/** Jobs 9 to 17 of the home menu: dashboards, aging, inventory, field visit and route plan. */
public class ReportsTest extends AppTestBase {

	/**
	 * The exact text each report must show when its request fails.
	 */
	static final String CONN_ERROR = "Server connection error. Check connection and try again.";

	@Before
	public void mountStorage() {
		// Exports write to external storage; tests of the unavailable case switch it off
		// themselves.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void salesDashboardDrawsTerritoryBarsAndMonthLineAndExportsTheDump() throws Exception {
		SalesPersonDashboardActivity dash = dashboard(home());
		BarData bars = (BarData) ((BarChart) dash.findViewById(R.id.barChartYtd)).getData();
		// Six bars in this order; index 1 (CYB) and index 3 (CY-YTD) are read below.
		assertEquals(List.of("PYA", "CYB", "PY-YTM", "CY-YTD", "PY-FTM", "CY-FTM"), bars.getXVals());
		assertEquals(6.0, bar(dash, 1), 0.001); // twelve monthly targets of 0.50 lakhs
		LineData line = ((LineChart) dash.findViewById(R.id.lineChart)).getData();
		// The months run April to March, the financial year.
		assertEquals(List.of("APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC", "JAN", "FEB", "MAR"), line.getXVals());
		// The first line is the monthly targets, which add to the same 6.0 as the CYB bar.
		assertEquals(6.0, sum(line.getDataSets().get(0)), 0.001);
		assertEquals(bar(dash, 3), sum(line.getDataSets().get(1)), 0.07); // month sales add up to CY-YTD

		// The export runs in the background and has ended when the message box text begins with
		// "File created successfully".
		shadowOf(dash).clickMenuItem(R.id.exportToExcel);
		waitFor("the export", () -> boxText() != null && boxText().startsWith("File created successfully"));
		Sheet sheet = workbook("Territory_Sales_Details").getSheet("Territory Sales Details");
		assertEquals("NRV Value in Lakhs", sheet.getRow(0).getCell(18).getStringCellValue());
		assertTrue(sheet.getLastRowNum() > 0);
		org.apache.poi.ss.usermodel.Row row = sheet.getRow(1);
		assertEquals("SURAT", row.getCell(8).getStringCellValue());
		// Column 18 is the product of columns 16 and 17 divided by 100000 (one lakh); for example
		// 10 and 25000 give 2.5.
		assertEquals(row.getCell(16).getNumericCellValue() * row.getCell(17).getNumericCellValue() / 100000,
				row.getCell(18).getNumericCellValue(), 0.0001);
		for (int i = 0; i < 19; i++)
			assertEquals(7500, sheet.getColumnWidth(i)); // every column that holds data is widened
		// Column 19 holds no data and keeps the default width, which POI stores in 1/256 of a
		// character.
		assertEquals(sheet.getDefaultColumnWidth() * 256, sheet.getColumnWidth(19));
	}

	@Test
	public void customerTodTableShowsTargetSalesAchievementAndPaymentDays() {
		SalesPersonDashboardActivity dash = dashboard(home());
		dash.findViewById(R.id.btnCustomerDet).performClick();
		CustomerWiseTarget tod = next(CustomerWiseTarget.class);
		List<List<String>> rows = rows(page(tod, R.id.webView));
		assertEquals(List.of("Customer Name", "TOD Target (FY-Lakhs)", "YTD Sales (Lakhs)", "Achieve ment(%)", "Average Payment Days"),
				rows.get(0));
		// A header row and four customers.
		assertEquals(5, rows.size());
		List<String> green = rows.get(1);
		assertEquals("Green Agro Traders", green.get(0));
		assertEquals("3", green.get(1)); // 2.50 lakhs rounded
		// Achievement is YTD sales over the 2.5 lakh target times 100; for example 1.0 lakh of
		// sales gives 40.
		assertEquals(Double.parseDouble(green.get(2)) / 2.5 * 100, Double.parseDouble(green.get(3)), 0.01);
		assertEquals("33", green.get(4));
		double sales = 0;
		for (List<String> r : rows.subList(1, 5))
			sales += Double.parseDouble(r.get(2));
		// Customer YTD sales add up to the dashboard's CY-YTD bar within rounding.
		assertEquals(bar(dash, 3), sales, 0.05);
		// the February asked for is the one of the financial year (April to March) being asked for
		LocalDate today = LocalDate.now();
		// Before April the financial year ends in this calendar year, so its February is this
		// year's; from April on it is next year's. For example, in March the year stays the same,
		// and in May it is one later.
		YearMonth feb = YearMonth.of(today.getMonthValue() < 4 ? today.getYear() : today.getYear() + 1, 2);
		// atEndOfMonth gives the 28th, or the 29th in a leap year; the assertion message prints
		// the whole data string on failure.
		assertTrue(CommunicatorClass.data, CommunicatorClass.data.contains("sFebFirstDate=" + feb.atDay(1) + "&sFebLastDate=" + feb.atEndOfMonth()));
	}

	@Test
	public void productSalesChartsABarPerProductInLakhsWithQuantity() {
		SalesPersonDashboardActivity dash = dashboard(home());
		dash.findViewById(R.id.btnProductSales).performClick();
		QRScanActivity products = next(QRScanActivity.class);
		Chart<?> chart = (Chart<?>) products.findViewById(R.id.productSalesChart);
		waitFor("the product chart", () -> chart.getData() != null);
		BarData data = (BarData) chart.getData();
		// Four product groups, one bar each.
		assertEquals(4, data.getXVals().size());
		List<? extends com.github.mikephil.charting.data.Entry> bars = ((DataSet<?>) data.getDataSets().get(0)).getEntries();
		double total = 0;
		for (int i = 0; i < bars.size(); i++) {
			// Each label is a group name followed by its quantity in brackets with one decimal,
			// e.g. "HERBICIDE (12.0)".
			assertTrue(data.getXVals().get(i).matches("(HERBICIDE|INSECTICIDE|FUNGICIDE|NUTRIENT) \\(\\d+\\.0\\)"));
			if (i > 0)
				assertTrue(bars.get(i).getVal() >= bars.get(i - 1).getVal()); // ascending
			total += bars.get(i).getVal();
		}
		// All bars together add up to the CY-YTD bar of the dashboard.
		assertEquals(bar(dash, 3), total, 0.05);
		// the request asks for the whole February of the financial year (April to March)
		LocalDate today = LocalDate.now();
		YearMonth feb = YearMonth.of(today.getMonthValue() < 4 ? today.getYear() : today.getYear() + 1, 2);
		assertTrue(CommunicatorClass.data, CommunicatorClass.data.contains("sFebFirstDate=" + feb.atDay(1) + "&sFebLastDate=" + feb.atEndOfMonth()));
	}

	@Test
	public void territoryAgingSummaryShowsTablesAndExports() throws Exception {
		SalesPersonAgingActivity aging = aging(home());
		List<List<String>> rows = rows(page(aging, R.id.webView));
		// Amount rows hold lakhs and a percent: current and overdue are shares of the outstanding
		// total (1.11 / 2.8 = 39.64 %, 1.69 / 2.8 = 60.36 %), while each aging bucket is a share
		// of the overdue total (0.21 / 1.69 = 12.43 %, 0.12 / 1.69 = 7.1 %).
		assertEquals(List.of("Territory", "SURAT"), rows.get(0));
		assertEquals(List.of("Average Payment Days", "37"), rows.get(1));
		assertEquals(List.of("Total Outstanding", "2.8", "100"), rows.get(3));
		assertEquals(List.of("Total Current", "1.11", "39.64"), rows.get(4));
		assertEquals(List.of("Total Overdue", "1.69", "60.36"), rows.get(6));
		assertEquals(List.of("1-15 Days", "0.21", "12.43"), rows.get(8));
		assertEquals(List.of("180+ Days", "0.12", "7.1"), rows.get(13));

		shadowOf(aging).clickMenuItem(R.id.exportToExcel);
		waitFor("the export", () -> boxText() != null && boxText().startsWith("File created successfully"));
		Sheet sheet = workbook("Territory_Aging_Summary_Report").getSheet("Territory Aging");
		// The sheet holds the same values in different rows from the page, e.g. overdue in row 8
		// and the 180+ percent in row 17.
		assertEquals("SURAT", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("37", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("1.69", sheet.getRow(8).getCell(1).getStringCellValue());
		assertEquals("7.1", sheet.getRow(17).getCell(2).getStringCellValue());

		// With storage removed, the export answers at once, with no wait needed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(aging).clickMenuItem(R.id.exportToExcel);
		assertEquals("External storage not available.", boxText());
		// shown in the screen's window; a window of the application alone has no token and cannot be shown
		assertTrue(ShadowDialog.getLatestDialog().getWindow().getAttributes().token != null);
	}

	@Test
	public void transactionWiseAgingListsOpenInvoicesAndExports() throws Exception {
		SalesPersonAgingActivity aging = aging(home());
		aging.findViewById(R.id.btnTransactionWise).performClick();
		TSMTransactionWiseAgingActivity tx = next(TSMTransactionWiseAgingActivity.class);
		List<List<String>> rows = rows(page(tx, R.id.webView));
		// Row 0 is a title and row 1 the header, so the invoice count is rows.size() - 2.
		assertEquals("GST Invoice No", rows.get(1).get(0));
		List<String> inv = row(rows, "GST-1005");
		assertEquals("Green Agro Traders", inv.get(2));
		assertEquals("75", inv.get(5)); // days since the invoice
		assertEquals(List.of("0.30", "", "", "0.30", "", "", ""), inv.subList(6, 13)); // 45 days overdue: 31-60
		int invoices = rows.size() - 2;

		shadowOf(tx).clickMenuItem(R.id.exportToExcel);
		waitFor("the export", () -> boxText() != null && boxText().startsWith("File created successfully"));
		Sheet sheet = workbook("Territory_Transaction_Wise_Aging_Report").getSheet("Transaction Wise Aging");
		// The header text keeps a trailing space.
		assertEquals("180+ ", sheet.getRow(0).getCell(11).getStringCellValue());
		// The sheet has a header row and then one row per invoice, so its last row index equals
		// the invoice count.
		assertEquals(invoices, sheet.getLastRowNum());
		for (int i = 0; i < 12; i++)
			assertEquals(7500, sheet.getColumnWidth(i)); // every column that holds data is widened
		assertEquals(sheet.getDefaultColumnWidth() * 256, sheet.getColumnWidth(12));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(tx).clickMenuItem(R.id.exportToExcel);
		waitFor("the storage message", () -> "File not created successfully".equals(boxText()));
		// Here the storage message is followed by a final "not created" box, so it is the
		// second-to-last dialog shown.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals("External storage not available.",
				((TextView) shown.get(shown.size() - 2).findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void customerWiseAgingListsEachCustomer() {
		SalesPersonAgingActivity aging = aging(home());
		aging.findViewById(R.id.btnCustomerWise).performClick();
		TSMCustomerWiseAgingActivity cw = next(TSMCustomerWiseAgingActivity.class);
		List<List<String>> rows = rows(page(cw, R.id.webView));
		// Row 1 is the header; each amount is in lakhs for one aging bucket, with blank cells for
		// empty buckets.
		assertEquals(List.of("Customer Name", "Out Standing", "Current", "1-15", "16-30", "31-60", "61-90", "91-180", "180+"), rows.get(1));
		// The buckets add up to the outstanding amount: 0.47 + 0.20 + 0.28 + 0.30 + 0.18 + 0.30 +
		// 0.12 = 1.85.
		assertEquals(List.of("Green Agro Traders", "1.85", "0.47", "0.20", "0.28", "0.30", "0.18", "0.30", "0.12"), row(rows, "Green Agro Traders"));
		assertEquals(List.of("Kisan Seva Kendra", "0.47", "0.47", "", "", "", "", "", ""), row(rows, "Kisan Seva Kendra"));
		// A title, the header and four customers.
		assertEquals(6, rows.size());
	}

	@Test
	public void depotInventoryListsStockByAge() {
		home().findViewById(R.id.barChartYtd).performClick();
		DepoInventoryActivity inv = next(DepoInventoryActivity.class);
		List<List<String>> rows = rows(page(inv, R.id.webView));
		// The six age columns after the total of 1200 add up to it: 100 + 300 + 200 + 250 + 150 +
		// 200 = 1200.
		assertEquals(List.of("Surat Depot (SRT)", "GLYPHO1L", "AGRO-GLYPHO 1L", "LTR", "1200", "100", "300", "200", "250", "150", "200", "80",
				"20", "0"), row(rows, "Surat Depot (SRT)"));
		assertEquals(9, rows.size());
	}

	@Test
	public void fieldVisitChecksInMarksPlacesAndChecksOut() {
		MasterActivity home = home();
		home.findViewById(R.id.btnSalesReport).performClick();
		CustomerVisitActivity visit = next(CustomerVisitActivity.class);
		// Every dialog shown so far must be closed, so nothing covers the visit screen.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse("a dialog stays over the home screen", d.isShowing());

		visit.findViewById(R.id.btnCheckin).performClick(); // no location fix yet
		// cancel dismisses the settings prompt without leaving the screen.
		alert("Location is not available. Do you want to go to the settings menu?").cancel();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Enables GPS and gives a fix with the current time as the last known location, which
		// check-in reads.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(21.1702);
		fix.setLongitude(72.8311);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		visit.findViewById(R.id.btnCheckin).performClick();
		okAlert("Checked IN !! Have a nice day !!");
		// After check-in, marking a place is enabled and check-out is not.
		assertTrue(visit.findViewById(R.id.btnLocationMark).isEnabled());
		assertFalse(visit.findViewById(R.id.btnCheckout).isEnabled());
		visit.findViewById(R.id.btnCheckout).performClick(); // disabled on screen; the server checks too
		okAlert("Mark Location First");

		visit.findViewById(R.id.btnLocationMark).performClick();
		Dialog place = ShadowDialog.getLatestDialog();
		place.findViewById(R.id.btnOk).performClick();
		// An empty place name is refused with a toast, and the dialog stays open for the name.
		assertEquals("Please enter place name.", ShadowToast.getTextOfLatestToast());
		((EditText) place.findViewById(R.id.txtPlace)).setText("Ring Road Market");
		place.findViewById(R.id.btnOk).performClick();
		okAlert("Location Marked.");
		// Check-out is enabled once a place is marked.
		assertTrue(visit.findViewById(R.id.btnCheckout).isEnabled());

		visit.findViewById(R.id.btnCheckout).performClick();
		okAlert("Checked Out !! Have a nice day !!");
		// After check-out, marking is disabled again.
		assertFalse(visit.findViewById(R.id.btnLocationMark).isEnabled());

		visit.findViewById(R.id.btnViewLog).performClick();
		List<List<String>> log = rows(page(visit, R.id.webView));
		assertEquals(List.of("Visit Nme", "Day", "In Time", "Out Time"), log.get(0));
		// The newest visit is the last row of the log.
		assertEquals("Ring Road Market", log.get(log.size() - 1).get(0));
	}

	@Test
	public void routePlanIsSubmittedAndListed() {
		// The month is zero-based as in DatePicker, so 0 is January and the plan is for
		// 15/01/2031; Kamrej and Navsari are added as stops between Surat and Bardoli.
		TMRoutePlanActivity plan = routePlan(home(), 2031, 0, 15, "Surat", "Bardoli", "Kamrej", "Navsari");
		plan.findViewById(R.id.btnSave).performClick();
		waitFor("the reply", () -> "Your route plan submitted.".equals(boxText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		TMRoutePlanDetActivity list = next(TMRoutePlanDetActivity.class);
		List<List<String>> rows = rows(page(list, R.id.webView));
		// Each stop becomes a numbered row holding the date, weekday, from location, stop and to
		// location.
		assertTrue(rows.contains(List.of("1", "15/01/2031", "Wednesday", "Surat", "Kamrej", "Bardoli")));
		assertTrue(rows.contains(List.of("2", "15/01/2031", "Wednesday", "Surat", "Navsari", "Bardoli")));
	}

	@Test
	public void routePlanChecksItsFormAndRefusesASecondPlanForADate() {
		MasterActivity home = home();
		home.findViewById(R.id.btnRoutePlan).performClick();
		TMRoutePlanActivity plan = next(TMRoutePlanActivity.class);
		plan.findViewById(R.id.btnAddLocation).performClick();
		// Adding a stop before a date is picked is refused.
		assertEquals("Please select route date.", boxText());
		pickDate(plan, 2031, 1, 3);
		// Each entry gives from, to, stop and the expected message; the checks ignore case, e.g.
		// "Surat" and "surat" count as the same place.
		String[][] checks = { { "", "", "Kamrej", "Please enter from location." }, { "Surat", "", "Kamrej", "Please enter end location." },
				{ "Surat", "surat", "Kamrej", "From location and to location must be different." },
				{ "Surat", "Bardoli", "SURAT", "Location and from location must be different." },
				{ "Surat", "Bardoli", "bardoli", "Location and to location must be different." } };
		for (String[] c : checks) {
			((EditText) plan.findViewById(R.id.txtFromLocation)).setText(c[0]);
			((EditText) plan.findViewById(R.id.txtToLocation)).setText(c[1]);
			((EditText) plan.findViewById(R.id.txtLocation)).setText(c[2]);
			plan.findViewById(R.id.btnAddLocation).performClick();
			assertEquals(c[3], boxText());
		}
		// Saving with no stop added is refused.
		plan.findViewById(R.id.btnSave).performClick();
		assertEquals("Please enter location first.", boxText());

		// The same date is planned twice: the first save is accepted and the second refused.
		for (String reply : new String[] { "Your route plan submitted.", "Route plan already submitted for this date." }) {
			plan = routePlan(home, 2031, 1, 4, "Surat", "Navsari", "Kamrej");
			plan.findViewById(R.id.btnSave).performClick();
			waitFor(reply, () -> reply.equals(boxText()));
		}
	}

	@Test
	public void routePlanAddsNoEmptyStop() {
		routePlan(home(), 2031, 2, 10, "Surat", "Bardoli", "");
		// The empty stop is refused when added.
		assertEquals("Please enter location first.", boxText());
		// locationList is static, so an empty list shows that no stop was kept.
		assertTrue(TMRoutePlanActivity.locationList.isEmpty());
	}

	@Test
	public void reportsOfASalespersonWithoutCustomersAreEmpty() throws Exception {
		// With this device id and the password below, the salesperson has no customers.
		setDeviceId("356938035643810");
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.passtext)).setText("neha123");
		login.findViewById(R.id.login).performClick();
		MasterActivity home = synced(next(MasterActivity.class));
		SalesPersonDashboardActivity dash = dashboard(home);
		// Targets still exist (CYB is 3.6) while sales (CY-YTD) are zero.
		assertEquals(3.6, bar(dash, 1), 0.001);
		assertEquals(0, bar(dash, 3), 0);
		shadowOf(dash).clickMenuItem(R.id.exportToExcel);
		waitFor("the export", () -> boxText() != null && boxText().startsWith("File created successfully"));
		// The export holds only its header row.
		assertEquals(0, workbook("Territory_Sales_Details").getSheet("Territory Sales Details").getLastRowNum());
		dash.findViewById(R.id.btnCustomerDet).performClick();
		assertEquals(1, rows(page(next(CustomerWiseTarget.class), R.id.webView)).size());
		dash.findViewById(R.id.btnProductSales).performClick();
		Chart<?> chart = (Chart<?>) next(QRScanActivity.class).findViewById(R.id.productSalesChart);
		waitFor("the product chart", () -> chart.getData() != null);
		// With no products, the chart gets a single empty label.
		assertEquals(List.of(""), chart.getData().getXVals());

		SalesPersonAgingActivity aging = aging(home);
		List<List<String>> rows = rows(page(aging, R.id.webView));
		assertEquals(List.of("Territory", "BARDOLI"), rows.get(0));
		assertEquals(List.of("Average Payment Days", "0"), rows.get(1));
		assertEquals(List.of("Total Overdue", "0", "0"), rows.get(6));
		aging.findViewById(R.id.btnTransactionWise).performClick();
		// Title and header only, with no invoices.
		assertEquals(2, rows(page(next(TSMTransactionWiseAgingActivity.class), R.id.webView)).size());
	}

	@Test
	public void reportsShowTheConnectionErrorWhenTheServerIsDown() {
		MasterActivity home = home();
		// All later requests go to a path the test server does not serve.
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		home.findViewById(R.id.button9).performClick();
		SalesPersonDashboardActivity dash = next(SalesPersonDashboardActivity.class);
		okAlert(CONN_ERROR);
		dash.findViewById(R.id.btnCustomerDet).performClick();
		next(CustomerWiseTarget.class);
		okAlert(CONN_ERROR);
		dash.findViewById(R.id.btnProductSales).performClick();
		next(QRScanActivity.class);
		okAlert(CONN_ERROR);

		home.findViewById(R.id.button10).performClick();
		SalesPersonAgingActivity aging = next(SalesPersonAgingActivity.class);
		okAlert(CONN_ERROR);
		shadowOf(aging).clickMenuItem(R.id.exportToExcel); // nothing loaded: the report's zeros
		waitFor("the export", () -> boxText() != null && boxText().startsWith("File created successfully"));
		// Dismisses the export message box so the next alert is the one on top.
		ShadowDialog.getLatestDialog().dismiss();
		aging.findViewById(R.id.btnTransactionWise).performClick();
		next(TSMTransactionWiseAgingActivity.class);
		okAlert(CONN_ERROR);
		aging.findViewById(R.id.btnCustomerWise).performClick();
		next(TSMCustomerWiseAgingActivity.class);
		okAlert(CONN_ERROR);

		home.findViewById(R.id.barChartYtd).performClick();
		next(DepoInventoryActivity.class);
		okAlert(CONN_ERROR);
		home.findViewById(R.id.btnSalesReport).performClick();
		okAlert(CONN_ERROR);
		// No dialog may still be showing once each error has been confirmed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse("a dialog stays up", d.isShowing());
	}

	// ---- helpers

	/**
	 * The home menu after an online login, once the table sync that the start began has ended,
	 * so that no task of it outlives the test.
	 */
	private static MasterActivity home() {
		return synced(loginOnline());
	}

	/**
	 * Waits for the sync begun at start, then lets pending work run before returning the same home
	 * screen.
	 */
	private static MasterActivity synced(MasterActivity home) {
		syncDone();
		settle();
		return home;
	}

	private static SalesPersonDashboardActivity dashboard(MasterActivity home) {
		home.findViewById(R.id.button9).performClick();
		SalesPersonDashboardActivity dash = next(SalesPersonDashboardActivity.class);
		// Waits for the line chart, which callers read together with the bar chart.
		waitFor("the dashboard charts", () -> ((LineChart) dash.findViewById(R.id.lineChart)).getData() != null);
		return dash;
	}

	private static SalesPersonAgingActivity aging(MasterActivity home) {
		home.findViewById(R.id.button10).performClick();
		return next(SalesPersonAgingActivity.class);
	}

	/**
	 * Returns the value of bar i in the first data set; indices follow the x labels, e.g. 3 is
	 * CY-YTD.
	 */
	private static float bar(SalesPersonDashboardActivity dash, int i) {
		BarData bars = (BarData) ((BarChart) dash.findViewById(R.id.barChartYtd)).getData();
		return ((DataSet<?>) bars.getDataSets().get(0)).getEntries().get(i).getVal();
	}

	/**
	 * Adds every entry value of one data set; for example, twelve monthly targets of 0.5 give 6.0.
	 */
	private static double sum(Object set) {
		double s = 0;
		for (com.github.mikephil.charting.data.Entry e : ((DataSet<?>) set).getEntries())
			s += e.getVal();
		return s;
	}

	/**
	 * Opens a new route plan screen on each call, picks the date, fills from and to, and adds each
	 * stop with the add button; saving is left to the caller.
	 */
	private static TMRoutePlanActivity routePlan(MasterActivity home, int y, int m, int d, String from, String to, String... stops) {
		home.findViewById(R.id.btnRoutePlan).performClick();
		TMRoutePlanActivity plan = next(TMRoutePlanActivity.class);
		pickDate(plan, y, m, d);
		((EditText) plan.findViewById(R.id.txtFromLocation)).setText(from);
		((EditText) plan.findViewById(R.id.txtToLocation)).setText(to);
		for (String stop : stops) {
			((EditText) plan.findViewById(R.id.txtLocation)).setText(stop);
			plan.findViewById(R.id.btnAddLocation).performClick();
		}
		return plan;
	}

	private static void pickDate(TMRoutePlanActivity plan, int y, int m, int d) {
		plan.findViewById(R.id.txtRouteDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(y, m, d);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so the picked date is in place before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The web table the screen loaded, once it has loaded one. */
	private static String page(Activity screen, int id) {
		WebView w = screen.findViewById(id);
		waitFor("the table", () -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		ShadowWebView.LoadDataWithBaseURL d = shadowOf(w).getLastLoadDataWithBaseURL();
		return d.data;
	}

	/** The text of each cell of each table row, row by row. */
	private static List<List<String>> rows(String html) {
		List<List<String>> rows = new ArrayList<>();
		// Non-greedy with DOTALL, so each row may span lines and ends at its own closing tag.
		Matcher tr = Pattern.compile("<tr[^>]*>(.*?)</tr>", Pattern.DOTALL).matcher(html);
		while (tr.find()) {
			List<String> cells = new ArrayList<>();
			// Header and data cells both count; each cell is trimmed and &amp; is turned back into
			// &, e.g. "<td> A &amp; B </td>" gives "A & B".
			Matcher td = Pattern.compile("<t[dh][^>]*>(.*?)</t[dh]>", Pattern.DOTALL).matcher(tr.group(1));
			while (td.find())
				cells.add(td.group(1).trim().replace("&amp;", "&"));
			rows.add(cells);
		}
		return rows;
	}

	/**
	 * Returns the first row that has a cell exactly equal to the text, and fails the test when no
	 * row does.
	 */
	private static List<String> row(List<List<String>> rows, String first) {
		for (List<String> r : rows)
			if (r.contains(first))
				return r;
		throw new AssertionError("no row " + first + " in " + rows);
	}

	/** The message of the app's own message box (layout_alert_message*), if one is showing. */
	private static String boxText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when there is no dialog, it is closed or it has no txtMessage, so waits can poll it
		// before the box appears.
		TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.txtMessage);
		return t == null ? null : t.getText().toString();
	}

	private static AlertDialog alert(String message) {
		// Waits for a showing alert with exactly this message; String.valueOf turns a null message
		// into "null" instead of throwing.
		waitFor(message, () -> {
			AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
			return a != null && a.isShowing() && message.equals(String.valueOf(shadowOf(a).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void okAlert(String message) {
		// Presses OK, then idles the main looper so the work the press starts has run.
		alert(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static HSSFWorkbook workbook(String prefix) throws Exception {
		File newest = null;
		// Picks the newest file whose name starts with the prefix and an underscore; when two
		// files have equal times, the later one listed wins.
		for (File f : new File(Environment.getExternalStorageDirectory(), "MobSalesCP").listFiles())
			if (f.getName().startsWith(prefix + "_") && (newest == null || f.lastModified() >= newest.lastModified()))
				newest = f;
		try (FileInputStream in = new FileInputStream(newest)) {
			return new HSSFWorkbook(in);
		}
	}
}
