/*
 * Makes the transaction-wise territory aging screen show one line per customer instead. The
 * instance initializer points the inherited screen at its own layout, title and request name.
 * offlineList and parseReply supply CustomerAging rows from the local database or from a server
 * reply. headerRow, tableRow and amountCell build the HTML table, and exportToExcel writes the
 * same nine columns to an .xls file through ReportMethodClass, then reports the outcome in a
 * dialog.
 */
package com.lorralix.mobsalescp;

import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Territory aging per customer. The screen, its table page, menu and export are those of
 * TSMTransactionWiseAgingActivity; only the data and the columns differ.
 */
public class TSMCustomerWiseAgingActivity extends TSMTransactionWiseAgingActivity {

	{
		// An instance initializer runs after the superclass constructor and its field
		// initializers, so these assignments replace the parent's values before onCreate reads
		// them.
		layout = R.layout.activity_tsmcustomer_wise_aging;
		screenTitle = "Customer Wise Details";
		// The request name that this report is loaded with.
		requestName = "TSM_CUSTOMER_WISE_AGING_DETAILS";
	}

	@Override
	ArrayList<CustomerAging> offlineList(DataBaseHelper db) {
		// Offline rows come from the locally stored territory aging per customer, not from the
		// server.
		return db.getTerritoryAgingCustomerDet();
	}

	@Override
	ArrayList<CustomerAging> parseReply(String reply) {
		// The reply is parsed with the same DomParser method as the salesperson's customer-wise
		// aging, so both replies must share one layout.
		return DomParser.getSalesPersonCustomerWiseAging(reply);
	}

	@Override
	String headerRow() {
		// Nine columns: the name takes 20% and the eight amounts take 10% each, so 20 + 8 × 10 =
		// 100%. The last label keeps its trailing space, as the export header does.
		return "<tr>\n" +
				"<td width='20%' class='header'>Customer Name</td>\n" +
				"<td width='10%' class='header'>Out Standing</td>\n" +
				"<td width='10%' class='header'>Current</td>\n" +
				"<td width='10%' class='header'>1-15</td>\n" +
				"<td width='10%' class='header'>16-30</td>\n" +
				"<td width='10%' class='header'>31-60</td>\n" +
				"<td width='10%' class='header'>61-90</td>\n" +
				"<td width='10%' class='header'>91-180</td>\n" +
				"<td width='10%' class='header'>180+ </td>\n" +
				"</tr>\n";
	}

	@Override
	String tableRow(CustomerAging customerAging) {
		// The name cell comes first, then eight amount cells in the same order as headerRow, so
		// the values line up under their headers.
		return "<tr>\n" +
				"<td width='20%' class=''>" + htmlText(customerAging.getCustomerName()) + "</td>\n" +
				amountCell(customerAging.getOutstanding()) +
				amountCell(customerAging.getCurrent()) +
				amountCell(customerAging.getPeriod_1_15()) +
				amountCell(customerAging.getPeriod_16_30()) +
				amountCell(customerAging.getPeriod_31_60()) +
				amountCell(customerAging.getPeriod_61_90()) +
				amountCell(customerAging.getPeriod_91_180()) +
				amountCell(customerAging.getPeriod_181()) +
				"</tr>\n";
	}

	// Zero amounts are shown as empty cells, as in the transaction-wise table.
	static String amountCell(String amount) {
		// Only the exact text "0.00" is blanked. "0" or "0.0" are shown as they are, and a null
		// amount is passed on unchanged.
		if ("0.00".equals(amount)) {
			amount = "";
		}
		return "<td width='10%' class='fontBold' align='right'>" + htmlText(amount) + "</td>\n";
	}

	@Override
	public void exportToExcel(List<CustomerAging> reportData) {
		// The post-fixed name is used both for the file and for the path in the success message.
		String reportName = "Territory_Customer_Wise_Aging_Report" + ReportMethodClass.getReportPostFixName();
		String sheetName = "Customer Wise Aging";

		// The same columns, in the same order, as the table.
		List<TRChild> headerList = new ArrayList<TRChild>();

		headerList.add(new TRChild("Customer Name", 1));
		headerList.add(new TRChild("Out Standing", 1));
		headerList.add(new TRChild("Current", 1));
		headerList.add(new TRChild("1-15", 1));
		headerList.add(new TRChild("16-30", 1));
		headerList.add(new TRChild("31-60", 1));
		headerList.add(new TRChild("61-90", 1));
		headerList.add(new TRChild("91-180", 1));
		headerList.add(new TRChild("180+ ", 1));

		// One list of nine strings per row, in header order. Unlike the HTML table, zero amounts
		// stay "0.00" here.
		List<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();

		for (CustomerAging customerAging : reportData) {
			ArrayList<String> arrayList = new ArrayList<String>();

			arrayList.add(customerAging.getCustomerName());
			arrayList.add(customerAging.getOutstanding());
			arrayList.add(customerAging.getCurrent());
			arrayList.add(customerAging.getPeriod_1_15());
			arrayList.add(customerAging.getPeriod_16_30());
			arrayList.add(customerAging.getPeriod_31_60());
			arrayList.add(customerAging.getPeriod_61_90());
			arrayList.add(customerAging.getPeriod_91_180());
			arrayList.add(customerAging.getPeriod_181());

			dataList.add(arrayList);
		}

		// The boolean result of exportToExcelComman alone decides which of the two messages is
		// shown.
		boolean flag = new ReportMethodClass(TSMCustomerWiseAgingActivity.this).exportToExcelComman(headerList, dataList, reportName, sheetName);
		if (flag) {
			alertMessage(reportName, "File created successfully on this folder : /MobSalesCP/" + reportName + ".xls", "2");
		} else {
			alertMessage(reportName, "File not created successfully", "1");
		}
	}

}
