/*
 * Shows one customer's aging report in a WebView. Creating the view resets the two shared static
 * lists and hands the progress bar to WebViewProgressBar. If the network is available, it then
 * starts an AsyncTask that sends two requests through CommunicatorClass's shared static fields:
 * first the summary, parsed in the background into customerAgingSList, then the transaction-wise
 * request, whose response is parsed on the UI thread into customerAgingDList. prepareTable then
 * renders both lists as one HTML page in the WebView; if a request fails, an error dialog is shown
 * instead.
 */
package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CustomerAgingFragment  extends Fragment {
    Context context;
    /**
     * Written by doInBackground and read by onPostExecute; it holds the result of the last send,
     * so any failed request sends onPostExecute down the error branch.
     */
    boolean flag;
    ProgressBar progressBar;
    WebView webView;
    /**
     * Static and public, so they outlive this fragment; each onCreateView replaces them with empty
     * lists before the task fills them.
     */
    public static ArrayList<CustomerAging> customerAgingSList, customerAgingDList;
    public CustomerAgingFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aging, container, false);
        // Kept for the task's progress call and error dialog, which run after this method returns.
        context = inflater.getContext();

        progressBar= (ProgressBar) rootView.findViewById(R.id.progressBar);
        webView = (WebView) rootView.findViewById(R.id.webView);
        // Fresh empty lists mean prepareTable can call size() even when parsing adds nothing.
        customerAgingSList = new ArrayList<>();
        customerAgingDList = new ArrayList<>();

        // Passed through a static field, so the fragment whose view was created most recently
        // supplies the bar that WebViewProgressBar uses.
        WebViewProgressBar.progressBar=progressBar;

        webView.setWebViewClient(new WebViewProgressBar());

        // Without a network the task never runs, no dialog appears and the WebView stays blank.
        if (ConnectionChecker.isNetworkAvailable(context)) {
            Progress.doprogress(context);
            new CustomerAgingActivity().execute();
        }
        return rootView;
    }
    /**
     * Runs the two server exchanges one after the other; the second is sent only if the first
     * succeeded.
     */
    public class CustomerAgingActivity extends AsyncTask<String, Void , String> {
        /**
         * Returns null; the outcome travels to onPostExecute through flag and
         * CommunicatorClass.recieve instead.
         */
        @Override
        protected String doInBackground(String... params) {

            Log.w("customer id ", Customer.cust_id);
            Log.w("sales person org id ", Salesperson.salesperson_orgid);

            // The exchange is staged in static fields shared across the app, so recieve and
            // request are set before data is built and send is called.
            CommunicatorClass.recieve = "";
            CommunicatorClass.request = "AGIN_SUMMARY";

            try {
                // Builds a form-encoded body such as req=AGIN_SUMMARY&orgId=...&customerId=...;
                // UTF-8 is a charset every Java platform must support.
                CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
                        + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
                CommunicatorClass.data += "&" + URLEncoder.encode("orgId", "UTF-8")
                        + "=" + URLEncoder.encode(Salesperson.salesperson_orgid, "UTF-8");
                CommunicatorClass.data += "&" + URLEncoder.encode("customerId", "UTF-8")
                        + "=" + URLEncoder.encode(Customer.cust_id, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            flag = CommunicatorClass.send();
            if(flag) {
                // The summary response is parsed now, because the next exchange reuses recieve and
                // would overwrite it.
                customerAgingSList = DomParser.customerAgingSummary(CommunicatorClass.recieve);

                // Resets the shared fields for the second exchange, repeating the same staging as
                // the first.
                CommunicatorClass.recieve = "";
                CommunicatorClass.request = "AGIN_TRANSACTION_WISE";

                try {
                    CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
                            + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
                    CommunicatorClass.data += "&" + URLEncoder.encode("orgId", "UTF-8")
                            + "=" + URLEncoder.encode(Salesperson.salesperson_orgid, "UTF-8");
                    CommunicatorClass.data += "&" + URLEncoder.encode("customerId", "UTF-8")
                            + "=" + URLEncoder.encode(Customer.cust_id, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // flag now reflects only the second send; its response is left in recieve and
                // parsed in onPostExecute.
                flag = CommunicatorClass.send();

            } else {
                Log.w("customerAgingDetails","not call");
            }
            return null;
        }
        /**
         * Runs on the UI thread, so parsing the detail response and building the page can touch
         * views here.
         */
        @Override
        protected void onPostExecute(String result) {
            if (flag) {
                Log.w("onPostExecute ","flag true");
                Progress.dismissProgress();

                Log.w("server response ",CommunicatorClass.recieve);
                // Reads the transaction-wise response left in recieve by the second send.
                customerAgingDList = DomParser.customerAgingDetails(CommunicatorClass.recieve);

                if(customerAgingDList.size() == 0) {
                    Log.w("list data ","size 0");
                }else{
                    Log.w("list data ",String.valueOf(customerAgingDList.size()));
                }

                // Renders both lists; the summary list was already filled in the background.
                prepareTable("aging");
            }
              else {
                Progress.dismissProgress();
                // The dialog is built with the Context stored when the view was created, so it is
                // shown only while the fragment is still added; once the user has left, that
                // Context's window may be gone.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Server connection error. Check connection and try again.");
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                if (isAdded())
                    alert.show();
            }
        }
    }
    /**
     * Builds one HTML document from the header, the summary rows and the detail rows, and loads it
     * into the WebView. It relies on both static lists being non-null.
     */
    public void prepareTable(String tag) {
        Log.w(tag, "prepareTable");
        StringBuilder strRows = new StringBuilder("");
        StringBuilder detailRows = new StringBuilder("");

        // Both tables reuse the id "table", so they share one set of borders and alternating row
        // shading.
        String cssStyle = "<style>\n" +
                "#table {" +
                "font-family: Arial, Helvetica, sans-serif; " +
                "border-collapse: collapse;" +
                "width: 100%;" +
                "}\n" +

                "#table td, #table th {" +
                "font-size: 14px; " +
                "border: 1px solid #ddd;" +
                "padding: 8px;" +
                "}\n" +

                "#table tr:nth-child(even){background-color: #f2f2f2;}\n" +

                "#table tr:hover {background-color: #90ee90;}\n" +

                ".header{" +
                "font-size: 14px; " +
                "padding-top: 12px;" +
                "padding-bottom: 12px;" +
                "text-align: left;"+
                "background-color: #4CAF50;" +
                "color: white;" +
                "}\n" +

                ".titleHeader{" +
                "background: #1abc9c; " +
                "color: white; "+
                "font-size: 16px; " +
                "padding-left: 5px; " +
                "padding-top: 5px; " +
                "padding-bottom: 5px; ;" +
                "margin-bottom:2px;" +
                "}\n"+

                ".header2{" +
                "color: black; " +
                "font-size: 16px; " +
                "padding-left: 5px; " +
                "padding-top: 5px; " +
                "padding-bottom: 5px; ;" +
                "margin-bottom:2px;" +
                "}\n"+

                "#tableBody {" +
                "height: 100px; " +
                "overflow-y: auto;" +
                "}" +
                "</style>\n";

        String strCustomerNo = "", strCustomerName = "";
        CustomerAging customerAging = new CustomerAging();
        // The header's code and name come from the first summary row when one exists; otherwise
        // they are cut out of Customer.cust_name.
        if (customerAgingSList.size() != 0) {

                customerAging = customerAgingSList.get(0);
                strCustomerNo = customerAging.getCustomerCode();
                strCustomerName = customerAging.getCustomerName();

        } else {
            // Customer name is stored as "Name(Code)"
            String str = Customer.cust_name;
            // For "Acme(C102)", the code is the text between the brackets, "C102", and the name is
            // everything before "(", "Acme".
            strCustomerNo = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
            strCustomerName = str.substring(0, str.indexOf("("));

        }

        // Opens the summary table without closing it; detailHead closes it. Every value is
        // HTML-escaped before it is inserted.
        String head = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                cssStyle +
                "</head>\n" +
                "<body>\n" +
                "<table>\n"+
                "<tr>\n"+
                "<td width='2%' class='header2'>Customer Code</td>\n"+
                "<td width='15%' class='header2'>" + escapeHtml(strCustomerNo) + "</td>\n"+
                "</tr>\n"+
                "<tr>\n"+
                "<td width='2%' class='header2'> Customer Name </td>\n"+
                "<td width='15%' class='header2'>"+ escapeHtml(strCustomerName) + "</td>\n"+
                "</tr>\n"+
                "</table>\n"+

                "<div class= 'titleHeader' >Aging Summary</div>\n"+
                "<table id=\"table\">\n" +
                "<tr>\n" +
                "<td width='12%' class='header'>Total</td>\n" +
                "<td width='12%' class='header'>Outstanding</td>\n" +
                "<td width='12%' class='header'>Current</td>\n" +
                "<td width='10%' class='header'>1-15</td>\n" +
                "<td width='10%' class='header'>16-30</td>\n" +
                "<td width='10%' class='header'>31-60</td>\n" +
                "<td width='10%' class='header'>61-90</td>\n" +
                "<td width='10%' class='header'>91-180</td>\n" +
                "<td width='10%' class='header'>180+</td>\n" +
                "</tr>\n";

        // Adds one summary row per parsed entry; an empty list leaves only the header row.
        if (customerAgingSList.size() != 0) {
            for (CustomerAging cust : customerAgingSList) {

                String row = "<tr>\n" +
                        "<td width='12%'> " + escapeHtml(cust.getTotalCol()) + " </td>\n" +
                        "<td width='12%' align='right'>" + escapeHtml(cust.getOutstanding()) + "</td>\n" +
                        "<td width='12%' align='right'>" + escapeHtml(cust.getCurrent()) + "</td>\n" +
                        "<td width='10%' align='right'>" + escapeHtml(cust.getPeriod_1_15()) + "</td>\n" +
                        "<td width='10%' align='right'>" + escapeHtml(cust.getPeriod_16_30()) + "</td>\n" +
                        "<td width='10%' align='right'>" + escapeHtml(cust.getPeriod_31_60()) + "</td>\n" +
                        "<td width='10%' align='right'>" + escapeHtml(cust.getPeriod_61_90()) + "</td>\n" +
                        "<td width='10%' align='right'>" + escapeHtml(cust.getPeriod_91_180()) + "</td>\n" +
                        "<td width='10%' align='right'>" + escapeHtml(cust.getPeriod_181()) + "</td>\n" +
                        "</tr>\n";
                strRows.append(row);
            }
        }

        // This closes the summary table opened in head, so head, strRows, detailHead, detailRows and
        // bottom must be joined in exactly this order to give well-formed HTML.
        String detailHead = "</table>\n" +
                "</br></br>\n" +

                "<div class= 'titleHeader'>Transaction Wise Details</div>\n"+
                "<table id=\"table\">\n" +
                "<tr>\n" +
                "<td width='11%' class='header'>GST Invoice No</td>\n" +
                "<td width='11%' class='header'>AR Invoice No</td>\n" +
                "<td width='15%' class='header'>AR Invoice Date</td>\n" +
                "<td width='15%' class='header'>Due Date</td>\n" +
                "<td width='6%' class='header'>Outstanding (Lakhs)</td>\n" +
                "<td width='7%' class='header'>1-15</td>\n" +
                "<td width='7%' class='header'>16-30</td>\n" +
                "<td width='7%' class='header'>31-60</td>\n" +
                "<td width='7%' class='header'>61-90</td>\n" +
                "<td width='7%' class='header'>91-180</td>\n" +
                "<td width='7%' class='header'>180+</td>\n" +
                "</tr>\n";

        // Adds one row per invoice; an empty list leaves the detail table with just its header
        // row.
        if (customerAgingDList.size() != 0) {
            for (CustomerAging cust : customerAgingDList) {
                String row = "<tr>\n" +
                        "<td width='11%'>" + escapeHtml(cust.getGstInvoiceNo()) + "</td>\n" +
                        "<td width='11%'>" + escapeHtml(cust.getArInvoiceNo()) + "</td>\n" +
                        "<td width='15%'>" + escapeHtml(cust.getArInvoiceDate()) + "</td>\n" +
                        "<td width='15%'>" + escapeHtml(cust.getDueDate()) + "</td>\n" +
                        "<td width='6%' align='right'>" + escapeHtml(cust.getOutstanding()) + "</td>\n" +
                        "<td width='7%' align='right'>" + escapeHtml(cust.getPeriod_1_15()) + "</td>\n" +
                        "<td width='7%' align='right'>" + escapeHtml(cust.getPeriod_16_30()) + "</td>\n" +
                        "<td width='7%' align='right'>" + escapeHtml(cust.getPeriod_31_60()) + "</td>\n" +
                        "<td width='7%' align='right'>" + escapeHtml(cust.getPeriod_61_90()) + "</td>\n" +
                        "<td width='7%' align='right'>" + escapeHtml(cust.getPeriod_91_180()) + "</td>\n" +
                        "<td width='7%' align='right'>" + escapeHtml(cust.getPeriod_181()) + "</td>\n" +
                        "</tr>\n";
                detailRows.append(row);
            }
        }

        // Closes the detail table opened in detailHead and ends the document.
        String bottom = "</table>\n" +
                "</body>\n" +
                "</html>";

        // A null base URL and explicit UTF-8 render the string as self-contained HTML.
        webView.loadDataWithBaseURL(null,
                head + strRows + detailHead + detailRows + bottom, "text/html", "utf-8", null);

    }

    /**
     * String.valueOf turns a null value into the text "null" rather than failing, and htmlEncode
     * escapes markup characters, so "A&B" becomes "A&amp;B".
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
