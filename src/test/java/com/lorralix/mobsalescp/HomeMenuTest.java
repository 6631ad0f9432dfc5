/*
 * Robolectric tests that log in online and press each home-menu button, checking the screen it
 * opens, the figures it shows, its validation dialogs in order, and the requests the test server
 * records. Most tests start from home(), which waits for the start-up sync so that no task of it
 * outlives the test. One test logs in from a different device ID with no customers. The helpers
 * read views, chart datasets, dialog messages and the last recorded submission. They also turn
 * HTML tables and exported XLS sheets into code|name|amount rows so the two can be compared as one
 * string.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/** The home menu's jobs 1 to 8 after an online login, each from its button. */
public class HomeMenuTest extends AppTestBase {

	/**
	 * Expected after each of the four buttons in homeMenuTasksReportAnUnreachableServer, once the
	 * app's link points at a path the server does not serve.
	 */
	private static final String CONN_ERROR = "Server connection error. Check connection and try again.";

	@Test
	public void customersListThemAndOpenTheChosenCustomersMenu() {
		home().findViewById(R.id.button1).performClick();
		CustomersActivity customers = next(CustomersActivity.class);
		ListView list = customers.findViewById(R.id.listView1);
		// Four customers, the same C1001 to C1004 that appear in the overdue table further down.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Green Agro Traders (C1001)", list.getAdapter().getItem(0));
		// Clicking row 0 opens the item menu titled with that row's "name (code)" label.
		shadowOf(list).performItemClick(0);
		ItemListActivity menu = next(ItemListActivity.class);
		assertEquals("Green Agro Traders (C1001)", menu.getTitle().toString());
	}

	@Test
	public void salespersonWithoutCustomersIsToldSo() {
		// With this device ID the login screen comes up prefilled with "neha", whose account has
		// no customers.
		setDeviceId("356938035643810");
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		assertEquals("neha", ((EditText) login.findViewById(R.id.logintext)).getText().toString());
		((EditText) login.findViewById(R.id.passtext)).setText("neha123");
		login.findViewById(R.id.login).performClick();
		MasterActivity home = next(MasterActivity.class);
		// Waits for the sync just as home() does, so the button presses below don't race it.
		syncDone();
		home.findViewById(R.id.button1).performClick();
		// Customers and competitor details each report the empty case with a message of their own.
		waitForMessage("No Customers found !!");
		home.findViewById(R.id.button5).performClick();
		waitForMessage("No Customers or Competitors found.");
	}

	@Test
	public void myBudgetShowsOutstandingOverdueAndBudgetAgainstActual() {
		home().findViewById(R.id.button2).performClick();
		DashboardActivity budget = next(DashboardActivity.class);
		// open invoices of SP1001's customers: 2.799 lakhs outstanding, 1.689 overdue
		assertEquals("2.80", text(budget, R.id.textView3a));
		// Shown to two decimals, so 2.799 reads "2.80" and 1.689 reads "1.69".
		assertEquals("1.69", text(budget, R.id.textView4a));
		// This figure is only bounded below by the overdue amount, so the test still holds if
		// other amounts are added to it.
		assertTrue(Float.parseFloat(text(budget, R.id.textView5a)) >= 1.69f);
		BarData data = ((BarChart) budget.findViewById(R.id.dashboardchart)).getData();
		assertEquals(List.of("Year To Date", "For The Month"), data.getXVals());
		// Dataset 0 is the budget, which is zero for both bars.
		assertEquals(List.of(0f, 0f), values(data, 0));
		// Dataset 1 holds actual sales in x-label order, so index 0 is year to date and index 1
		// the month. Year to date must be at least the month it contains.
		List<Float> actual = values(data, 1);
		// today's invoices alone make 0.36 lakhs this month
		assertTrue(actual.get(1) >= 0.36f && actual.get(0) >= actual.get(1));
	}

	@Test
	public void businessHistoryChartsThisMonthsSalesAndCollectionByDay() {
		home().findViewById(R.id.button3).performClick();
		BusinessHistoryActivity history = next(BusinessHistoryActivity.class);
		// The x labels are two-digit days, so the 5th of the month is found as "05".
		String today = String.format("%02d", LocalDate.now().getDayOfMonth());
		BarData sales = ((BarChart) history.findViewById(R.id.chart)).getData();
		BarData coll = ((BarChart) history.findViewById(R.id.chart3)).getData();
		// Today's bar carries the 0.36 lakhs that the budget screen counts. The tolerance covers
		// float rounding.
		assertEquals(0.36f, values(sales, 0).get(sales.getXVals().indexOf(today)), 0.001f);
		assertEquals(0.07f, values(coll, 0).get(coll.getXVals().indexOf(today)), 0.001f);
		assertEquals("COLLECTION v/s DAY", coll.getDataSets().get(0).getLabel());
	}

	@Test
	public void photoUploadNeedsANameAndAnImage() throws Exception {
		home().findViewById(R.id.button4).performClick();
		PhotoUploadActivity upload = next(PhotoUploadActivity.class);
		// Nothing is filled in yet, so the name check fires first.
		upload.findViewById(R.id.upload_image).performClick();
		assertEquals("Please enter Farmer | Competitor Name", message());
		((EditText) upload.findViewById(R.id.photo_id)).setText("Ramesh Patel");
		((EditText) upload.findViewById(R.id.DESC)).setText("Cotton field after spray");
		upload.findViewById(R.id.upload_image).performClick();
		assertEquals("Please select Image to be Uploaded.", message());

		upload.findViewById(R.id.browse).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the picked image's Uri as the gallery would. FILENAME then shows the path the
		// stub cursor returns.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryImage(upload, "cotton_field", true)));
		assertTrue(text(upload, R.id.FILENAME).endsWith("/cotton_field.png"));
		upload.findViewById(R.id.upload_image).performClick();
		waitForMessage("Photo Uploaded Successfully");
		Map<String, String> sent = last("PHOTO_UPLOAD");
		assertEquals("Ramesh Patel", sent.get("id"));
		assertEquals("Cotton field after spray", sent.get("desc"));
		// The photo name is the file name without its ".png" extension.
		assertEquals("cotton_field", sent.get("photoname"));
		assertEquals("SP1001", sent.get("salesper_number"));
		assertFalse(sent.get("photo").isEmpty());
	}

	@Test
	public void photoFromAProviderWithoutAFilePathLeavesNoImagePicked() throws Exception {
		home().findViewById(R.id.button4).performClick();
		PhotoUploadActivity upload = next(PhotoUploadActivity.class);
		((EditText) upload.findViewById(R.id.photo_id)).setText("Ramesh Patel");
		upload.findViewById(R.id.browse).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		// The cursor gives a null path here, so no file is recorded and the upload is refused as
		// if nothing had been picked.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryImage(upload, "shared_photo", false)));
		upload.findViewById(R.id.upload_image).performClick();
		assertEquals("Please select Image to be Uploaded.", message());
	}

	@Test
	public void competitorDetailsAreCheckedFieldByFieldAndSubmitted() {
		home().findViewById(R.id.button5).performClick();
		CompetitorDetailsActivity form = next(CompetitorDetailsActivity.class);
		Spinner cust = form.findViewById(R.id.spinner1), type = form.findViewById(R.id.spinner2),
				comp = form.findViewById(R.id.spinner3);
		assertEquals("Select Customer", cust.getItemAtPosition(0));
		assertEquals("Green Agro Traders (C1001)", cust.getItemAtPosition(1));
		assertEquals("UPL Limited", comp.getItemAtPosition(1));
		// messages and fills are paired by index, so their order must match the form's check
		// order.
		String[] messages = { "Please Select Customer", "Please Select Product Type", "Please Select Competitor",
				"Please Enter Product Name", "Please Enter Product Price", "Please Fill Remark or Write NA" };
		Runnable[] fills = { () -> cust.setSelection(2), () -> type.setSelection(2), () -> comp.setSelection(3),
				() -> ((EditText) form.findViewById(R.id.pn)).setText("Dhanuka Targa"),
				() -> ((EditText) form.findViewById(R.id.pp)).setText("520"),
				() -> ((EditText) form.findViewById(R.id.r)).setText("Cheaper by 30") };
		// Each pass submits, expects the next complaint and then fixes the field behind it, so the
		// following submit moves on to the next check.
		for (int i = 0; i < messages.length; i++) {
			form.findViewById(R.id.submit).performClick();
			assertEquals(messages[i], message());
			fills[i].run();
		}
		form.findViewById(R.id.submit).performClick();
		assertEquals("Are you sure you want to submit Details ?", message());
		// The positive button of the confirm dialog is what sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForMessage("Details successfully submited");
		Map<String, String> sent = last("COMPETITOR_SUBMIT");
		// Customer position 2 comes after the "Select Customer" placeholder and C1001, and is sent
		// as customer_id 102. Competitor position 3 goes out as "3", and type position 2 as "NEW
		// PRODUCT".
		assertEquals("102", sent.get("customer_id"));
		assertEquals("NEW PRODUCT", sent.get("product_type"));
		assertEquals("3", sent.get("competitor_id"));
		assertEquals("Dhanuka Targa", sent.get("product_name"));
		assertEquals("520", sent.get("product_price"));
		assertEquals("Cheaper by 30", sent.get("remark"));
	}

	@Test
	public void competitorDetailsOpenAgainLaterInTheSameSession() {
		MasterActivity home = home();
		home.findViewById(R.id.button5).performClick();
		next(CompetitorDetailsActivity.class);
		home.findViewById(R.id.button5).performClick();
		Spinner cust = next(CompetitorDetailsActivity.class).findViewById(R.id.spinner1);
		// Reopening gives the same five entries again: the placeholder plus four customers.
		assertEquals(5, cust.getCount());
	}

	@Test
	public void farmerRegistrationChecksRequiredFieldsAndSubmits() {
		home().findViewById(R.id.button6).performClick();
		FarmerDetailsActivity form = next(FarmerDetailsActivity.class);
		// fields, messages and values line up by index, and the loop works like the one in the
		// competitor form.
		int[] fields = { R.id.fname, R.id.lname, R.id.mno, R.id.vc, R.id.dist, R.id.state, R.id.lhold, R.id.corp1 };
		String[] messages = { "First Name is required.", "Last Name is required.", "Mobile No is required.",
				"Village|City is required.", "District is required.", "State is required.", "Land Holding is required.",
				"Atleast One Crop should be added." };
		String[] values = { "Ramesh", "Patel", "9876543210", "Bardoli", "Surat", "Gujarat", "4.5", "Cotton" };
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.submit).performClick();
			assertEquals(messages[i], message());
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.submit).performClick();
		assertEquals("Are you sure you want to submit Details ?", message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForMessage("Details Successfully Submited");
		Map<String, String> sent = last("FARMER_SUBMIT");
		assertEquals("Ramesh", sent.get("fn"));
		assertEquals("9876543210", sent.get("mno"));
		assertEquals("Cotton", sent.get("c1"));
		// The value sent is the label of the yes radio button.
		assertEquals(text(form, R.id.yesradio), sent.get("atulproduct"));
	}

	@Test
	public void attendanceChecksInThenOutAndLogsTheDay() {
		MasterActivity home = home();
		home.findViewById(R.id.button7).performClick();
		TKActivity tk = next(TKActivity.class);
		assertTrue(tk.findViewById(R.id.checkin).isEnabled());
		assertFalse(tk.findViewById(R.id.checkout).isEnabled());

		tk.findViewById(R.id.checkin).performClick();
		// Check-in completes asynchronously, and the checkout button becoming enabled marks that
		// it has finished.
		waitFor("check-in", () -> tk.findViewById(R.id.checkout).isEnabled());
		assertFalse(tk.findViewById(R.id.checkin).isEnabled());
		String in = text(tk, R.id.tk_checkin_time);
		assertFalse(in.isEmpty());
		tk.findViewById(R.id.checkout).performClick();
		waitFor("check-out", () -> !text(tk, R.id.tk_checkout_time).isEmpty());
		assertFalse(tk.findViewById(R.id.checkout).isEnabled());

		tk.findViewById(R.id.viewlog).performClick();
		ListView log = tk.findViewById(R.id.viewloglist);
		waitFor("the month's log", () -> log.getAdapter() != null);
		// One log row, for today, with the day formatted dd-MM-yyyy and the same check-in time
		// shown on screen.
		assertEquals(1, log.getAdapter().getCount());
		TKLOGS day = (TKLOGS) log.getAdapter().getItem(0);
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), day.day);
		assertEquals(in, day.in_time);

		// Reopening restores both times and leaves both buttons disabled, so a day allows one
		// check-in and one check-out.
		home.findViewById(R.id.button7).performClick();
		TKActivity again = next(TKActivity.class);
		assertEquals(in, text(again, R.id.tk_checkin_time));
		assertEquals(text(tk, R.id.tk_checkout_time), text(again, R.id.tk_checkout_time));
		assertFalse(again.findViewById(R.id.checkin).isEnabled() || again.findViewById(R.id.checkout).isEnabled());
	}

	@Test
	public void customerSalesAndOverdueTablesHighestFirstAndExported() throws Exception {
		// Export writes only to mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home().findViewById(R.id.button8).performClick();
		CustomerSalesHistoryActivity report = next(CustomerSalesHistoryActivity.class);
		WebView web = report.findViewById(R.id.webView);
		waitFor("the tables", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// Splitting at the overdue heading leaves the sales table in part 0 and the overdue table
		// in part 1.
		String[] page = shadowOf(web).getLastLoadDataWithBaseURL().data.split("Customerwise Overdue");
		List<String[]> sales = rows(page[0]), overdue = rows(page[1]);
		assertEquals(4, sales.size());
		// Sales must run highest first, and an empty amount counts as 0 through amount().
		for (int i = 1; i < sales.size(); i++)
			assertTrue(amount(sales.get(i - 1)[2]) >= amount(sales.get(i)[2]));
		// C1003's overdue cell is empty in the HTML but "0" in the sheet, as the check further
		// down shows.
		assertEquals("C1001|Green Agro Traders|1.38 C1002|Patel Krishi Kendra|0.19 C1004|Shiv Fertilisers|0.12 "
				+ "C1003|Kisan Seva Kendra|", joined(overdue));
		// the sales asked for take the February of the financial year (April to March) asked for
		YearMonth feb = YearMonth.of(LocalDate.now().getMonthValue() < 4 ? LocalDate.now().getYear() : LocalDate.now().getYear() + 1, 2);
		// CommunicatorClass.data is passed as the failure message, so a mismatch prints the
		// request that was actually sent.
		assertTrue(CommunicatorClass.data, CommunicatorClass.data.contains("sFebFirstDate=" + feb.atDay(1) + "&sFebLastDate=" + feb.atEndOfMonth()));

		assertTrue(shadowOf(report).clickMenuItem(R.id.exportToExcel));
		String shown = dialogText();
		// The exported file's name is taken from the dialog text and resolved under MobSalesCP on
		// external storage.
		Matcher m = Pattern.compile("File created successfully on this folder : /MobSalesCP/(.+\\.xls)").matcher(shown);
		assertTrue(shown, m.matches());
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(
				new File(Environment.getExternalStorageDirectory(), "MobSalesCP/" + m.group(1))))) {
			Sheet s = wb.getSheet("Customer Sales"), o = wb.getSheet("Customer Overdue");
			assertEquals("Sales YTD (Lakhs)", s.getRow(0).getCell(2).getStringCellValue());
			// Sheet row 0 is the header, so HTML data row i sits on sheet row i + 1.
			for (int i = 0; i < sales.size(); i++)
				assertEquals(sales.get(i)[0], s.getRow(i + 1).getCell(0).getStringCellValue());
			assertEquals("Overdue (Lakhs)", o.getRow(0).getCell(2).getStringCellValue());
			assertEquals("C1001|Green Agro Traders|1.38 C1002|Patel Krishi Kendra|0.19 C1004|Shiv Fertilisers|0.12 "
					+ "C1003|Kisan Seva Kendra|0", joined(sheetRows(o)));
		}

		// Once storage is unmounted, export only reports the fact in its dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(report).clickMenuItem(R.id.exportToExcel);
		assertEquals("External storage not available.", dialogText());
	}

	@Test
	public void homeMenuTasksReportAnUnreachableServer() {
		MasterActivity home = home();
		// Swapping /mobsalescp for /gone keeps the same server but sends every request to a path
		// it does not serve.
		CommunicatorClass.link = server.url().replace("/mobsalescp", "/gone");
		for (int button : new int[] { R.id.button1, R.id.button3, R.id.button5, R.id.button7 }) {
			home.findViewById(button).performClick();
			waitForMessage(CONN_ERROR);
			// Dismissing matters because waitForMessage also accepts a dialog that is still
			// showing. A leftover dialog with the same text would otherwise satisfy the next wait
			// at once.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// None of the four failed tasks may go on to open a screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// ---- helpers

	/** The home menu once the start-up table sync has ended, so that no task of it outlives the test. */
	private static MasterActivity home() {
		MasterActivity home = loginOnline();
		syncDone();
		return home;
	}

	/**
	 * Works for any TextView subclass, including EditText and the radio button read in the farmer
	 * test.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The y values of one dataset, in the order of its entries.
	 */
	private static List<Float> values(BarData data, int set) {
		List<Float> l = new ArrayList<>();
		for (Entry e : data.getDataSets().get(set).getEntries())
			l.add(e.getVal());
		return l;
	}

	private static String message() {
		// String.valueOf turns a null message into "null" instead of throwing, so the assertion
		// fails with a readable value.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The message of the export's own dialog (layout_alert_message_two_button). */
	private static String dialogText() {
		// This dialog uses its own layout, so its text is read from txtMessage instead of the
		// AlertDialog message.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
	}

	private static void waitForMessage(String expected) {
		// Polls until the latest alert dialog is showing with exactly this message, since most
		// results arrive asynchronously.
		waitFor("\"" + expected + "\"", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && expected.equals(String.valueOf(shadowOf(d).getMessage()));
		});
	}

	private static Map<String, String> last(String request) {
		List<Map<String, String>> l = server.submissions(request);
		// Takes the most recent submission of this request type. With no submission the get throws
		// and the test fails.
		return l.get(l.size() - 1);
	}

	/** A PNG in the app's cache dir, offered the way the gallery offers a picked image, with or without its file path. */
	private static Uri galleryImage(Activity a, String name, boolean withPath) throws Exception {
		File png = new File(a.getCacheDir(), name + ".png");
		// Writes a blank 8 by 6 RGB image, which is enough for the upload to have non-empty photo
		// data.
		ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.fromFile(png);
		// The activity's query for this Uri gets this cursor. It reports column 0 for any name and
		// returns the file path, or null to mimic a provider without one.
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return withPath ? png.getAbsolutePath() : null;
			}

			@Override
			public void close() {
			}
		});
		return uri;
	}

	/** Code, name and amount cells of a table's data rows. */
	private static List<String[]> rows(String html) {
		List<String[]> l = new ArrayList<>();
		// Matches three cells per data row: a 15% code cell, a 70% name cell and an amount cell
		// with any attributes. The lazy groups stop at each cell's own closing tag.
		Matcher m = Pattern.compile("<td width='15%'>(.*?)</td>\\s*<td width='70%'>(.*?)</td>\\s*<td[^>]*>(.*?)</td>").matcher(html);
		while (m.find())
			l.add(new String[] { m.group(1), m.group(2), m.group(3) });
		return l;
	}

	private static List<String[]> sheetRows(Sheet s) {
		List<String[]> l = new ArrayList<>();
		// Starts at 1 to skip the header and runs to getLastRowNum inclusive.
		for (int i = 1; i <= s.getLastRowNum(); i++) {
			Row r = s.getRow(i);
			l.add(new String[] { r.getCell(0).getStringCellValue(), r.getCell(1).getStringCellValue(),
					r.getCell(2).getStringCellValue() });
		}
		return l;
	}

	private static String joined(List<String[]> rows) {
		List<String> l = new ArrayList<>();
		for (String[] r : rows)
			l.add(String.join("|", r));
		// The row {"C1001", "Green Agro Traders", "1.38"} becomes "C1001|Green Agro Traders|1.38",
		// and rows are separated by spaces.
		return String.join(" ", l);
	}

	private static double amount(String cell) {
		// An empty amount cell, such as C1003's overdue one, counts as 0.
		return cell.isEmpty() ? 0 : Double.parseDouble(cell);
	}
}
