/*
 * Fragment form of the same transaction-wise aging table, with every column visible, including AR
 * Invoice No, and amounts printed exactly as stored. onCreateView resets the static list to empty
 * and, only when the network is available, shows a progress dialog and renders the table; offline,
 * the WebView is left without a page. The page's own myFun sends the clicked element's text back
 * through the bridge, so tapping a cell toasts that cell's content rather than its column header.
 */
package com.lorralix.mobsalescp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomerTransactionWiseAgingFragment extends Fragment {

    WebView webView;
    Context c;
    boolean flag;
    /**
     * Static, so it is shared by all instances of this fragment; each onCreateView replaces it
     * with a new empty list.
     */
    public static ArrayList<CustomerAging> customerAgingTranList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_customer_transaction_wise_aging, container,
                false);

        // The inflater's context is used for both the network check and the bridge's toasts.
        c = inflater.getContext();
        webView = (WebView) rootView.findViewById(R.id.webView);

        customerAgingTranList = new ArrayList<CustomerAging>();

        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered under "javascript_object", the name that myFun in the page
        // calls.
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");

        if (ConnectionChecker.isNetworkAvailable(c)) {
            Progress.doprogress(c);
            // The list was emptied a few lines above, so this renders only the header row.
            prepareTable("");
        }

        return rootView;
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void showToast(String toast) {
            // Unlike the activity's bridge, this toasts whatever text arrives, with no "&gt;"
            // replacement.
            Toast.makeText(c, toast, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    public void prepareTable(String str) {
        StringBuilder sb = new StringBuilder("");
        String strRows = "";


        String cssStyle="<style>\n" +
                "#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
                "#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n" +
                "#table tr:nth-child(even){background-color: #f2f2f2;}\n" +
                "#table tr:hover {background-color: #ddd;}\n" +
                ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n" +
                ".header2{color: black; font-size: 16px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n" +
                ".titleHeader{background: #1abc9c; color: white; font-size: 20px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n" +
                "#tableBody {height: 100px; overflow-y: auto;}" +
                "</style>\n";

        // myFun uses e.target.innerText, the clicked cell's own text. Tapping "1-15" toasts
        // "1-15", and tapping an amount toasts that amount.
        String pageStart="<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" + cssStyle +
                "<script language='javascript'>\n" +
                "function myFun(e){\n" +
                "javascript_object.showToast(e.target.innerText); }\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class= 'titleHeader' >Transaction Wise Details</div>\n" +
                "<table id='table' onclick='myFun(event)' >\n" +
                "<tr>\n" +
                "<td width='11%' class='header'>GST Invoice No</td>\n" +
                "<td width='11%' class='header'>AR Invoice No</td>\n" +
                "<td width='15%' class='header'>AR Invoice Date</td>\n" +
                "<td width='15%' class='header'>Due Date</td>\n" +
                "<td width='5%' class='header'>Out Standing</td>\n" +
                "<td width='5%' class='header'>Current</td>\n" +
                "<td width='7%' class='header'>1-15</td>\n" +
                "<td width='7%' class='header'>16-30</td>\n" +
                "<td width='7%' class='header'>31-60</td>\n" +
                "<td width='7%' class='header'>61-90</td>\n" +
                "<td width='7%' class='header'>91-180</td>\n" +
                "<td width='7%' class='header'>180+</td>\n" +
                "</tr>\n";

        // An empty list leaves only the title bar and the header row.
        if (customerAgingTranList.size() != 0) {

            for (CustomerAging customerAging : customerAgingTranList){

                // Values are escaped but not blanked, so a "0.00" amount shows as "0.00".
                strRows = "<tr>\n" +
                        "<td width='11%' class=''>"+ escapeHtml(customerAging.getGstInvoiceNo()) +"</td>\n" +
                        "<td width='11%' class=''>"+ escapeHtml(customerAging.getArInvoiceNo()) +"</td>\n" +
                        "<td width='15%' class=''>"+ escapeHtml(customerAging.getArInvoiceDate()) +"</td>\n" +
                        "<td width='15%' class=''>"+ escapeHtml(customerAging.getDueDate()) +"</td>\n" +
                        "<td width='5%' class='' align='right'>"+ escapeHtml(customerAging.getOutstanding()) +"</td>\n" +
                        "<td width='5%' class='' align='right'>"+ escapeHtml(customerAging.getCurrent()) +"</td>\n" +
                        "<td width='7%' class='' align='right'>"+ escapeHtml(customerAging.getPeriod_1_15()) +"</td>\n" +
                        "<td width='7%' class='' align='right'>"+ escapeHtml(customerAging.getPeriod_16_30()) +"</td>\n" +
                        "<td width='7%' class='' align='right'>"+ escapeHtml(customerAging.getPeriod_31_60()) +"</td>\n" +
                        "<td width='7%' class='' align='right'>"+ escapeHtml(customerAging.getPeriod_61_90()) +"</td>\n" +
                        "<td width='7%' class='' align='right'>"+ escapeHtml(customerAging.getPeriod_91_180()) +"</td>\n" +
                        "<td width='7%' class='' align='right'>"+ escapeHtml(customerAging.getPeriod_181()) +"</td>\n" +
                        "</tr>\n";

                sb.append(strRows);
            }
        } else {
            strRows = "";
            sb.append(strRows);
        }

        String pageEnd="</table>\n" +
                "</body>\n" +
                "</html>";
        // The whole page is replaced on each call, with a null base URL.
        webView.loadDataWithBaseURL(null, (pageStart + sb + pageEnd), "text/html", "utf-8",
                null);
    }

    /**
     * String.valueOf turns a null field into the text "null". The result is then HTML-encoded, so
     * "<" becomes "&lt;".
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }



}
