/*
 * Fetches the current salesperson's route plan from a server, parses the reply into Salesperson
 * entries and renders them as an HTML table in a WebView. onCreate starts the RoutePlanDetails
 * task. Its doInBackground fills the static CommunicatorClass fields, calls send and stores the
 * outcome in flag. Its onPostExecute then runs on the UI thread and either parses the reply and
 * calls prepareTable or shows an error dialog. routePlanList and flag are the state shared between
 * the task and the two HTML builders, and getRoutePlanDetails offers a second, grouped layout of
 * the same list.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TMRoutePlanDetActivity extends Activity {

    Context appContext;
    WebView webView;
    /**
     * Entries in reply order; both builders group entries by header id only when those entries sit
     * next to each other. onPostExecute replaces this list with the parser's result.
     */
    List<Salesperson> routePlanList;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmroute_plan_det);
        appContext = getApplication();

        webView = (WebView) findViewById(R.id.webView);

        // Starts empty so the builders can run without a null check when the server answers "0"
        // and the list is never replaced.
        routePlanList = new ArrayList<Salesperson>();
        routePlanList.clear();
        // Starts the network request; nothing is drawn in the WebView until the task finishes.
        new RoutePlanDetails().execute();
    }

    /**
     * Builds one rounded block per run of consecutive entries that share a header id. Each block
     * has a date and day caption and numbered from/to rows.
     */
    public void getRoutePlanDetails() {
        StringBuilder strRows = new StringBuilder("");
        String cssStyle = "<style>\n" +
                ".myTable {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
                ".myTable td, .myTable th {border: 1px solid #ddd;padding: 8px;}\n" +
                ".myTable tr:nth-child(even){background-color: #f2f2f2;}\n" +
                ".myTable tr:hover {background-color: #ddd;}\n" +
                ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n" +
                ".header2{color: black; font-size: 16px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n" +
                ".tableBody {height: 100px; overflow-y: auto;}\n" +
                ".square {border: solid 1px red;width: 15px;height: 15px;background:red;color:white;font-size: 20px;}\n" +
                ".mainBody{background-color: #fff; padding:10px; border-radius: 10px; margin-bottom:10px;}\n" +
                "</style>\n";
        String header = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                cssStyle +
                "</head>\n" +
                "<body style='background-color: #DFDADA;'>\n";
        String section = "";

        // With an empty list only the header and footer are emitted, giving a blank grey page.
        if(routePlanList.size() != 0) {
            int j = 1;
            // The first entry opens the first block. Its row shows the start location in the From
            // column, while later rows in the same block show the from location.
            Salesperson s = routePlanList.get(0);
            int headerId = s.getHeaderId();
            section = "<div class='mainBody'>\n" +
                    "<table class='myTable'>\n" +
                    "<tr>\n" +
                    "<td width='10%' class='header'>Visit Details</td>\n" +
                    "<td> " + htmlText(s.getRouteDate()) + " (" + htmlText(s.getRouteDay()) + ") </td>\n" +
                    "</tr>\n" +
                    "</table>\n" +
                    "<table class='myTable' style='margin-top:5px;'>\n" +
                    "<tr class='header'>\n" +
                    "<td width='10%'>No</td>\n" +
                    "<td>From Location</td>\n" +
                    "<td>To Location</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td> " + j + " </td>\n" +
                    "<td> " + htmlText(s.getStartLocation()) + " </td>\n" +
                    "<td> " + htmlText(s.getToLocation()) + " </td>\n" +
                    "</tr>\n";
            strRows.append(section);

            // Entries sharing a header id belong to the same visit block
            for (int i = 1; i < routePlanList.size(); i++) {
                Salesperson sp = routePlanList.get(i);

                // Grouping follows adjacency only: header ids 5, 5, 7, 5 give three blocks,
                // numbered 1–2, 1 and 1.
                if (headerId == sp.getHeaderId()){
                    j++;
                    section = "<tr>\n" +
                            "<td> " + j + " </td>\n" +
                            "<td> " + htmlText(sp.getFromLocation()) + " </td>\n" +
                            "<td> " + htmlText(sp.getToLocation()) + " </td>\n" +
                            "</tr>\n";
                    strRows.append(section);

                }else{
                    // The previous block must be closed before the next opens; otherwise the
                    // tables would nest inside one another.
                    section = "</table>\n" +
                            "</div>\n";
                    strRows.append(section);
                    // Resetting j restarts row numbering at 1 in each new block.
                    j = 1;
                    headerId = sp.getHeaderId();
                    section = "<div class='mainBody'>\n" +
                            "<table class='myTable'>\n" +
                            "<tr>\n" +
                            "<td width='10%' class='header'>Visit Details</td>\n" +
                            "<td> " + htmlText(sp.getRouteDate()) + " (" + htmlText(sp.getRouteDay()) + ") </td>\n" +
                            "</tr>\n" +
                            "</table>\n" +
                            "<table class='myTable' style='margin-top:5px;'>\n" +
                            "<tr class='header'>\n" +
                            "<td width='10%'>No</td>\n" +
                            "<td>From Location</td>\n" +
                            "<td>To Location</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td> " + j + " </td>\n" +
                            "<td> " + htmlText(sp.getStartLocation()) + " </td>\n" +
                            "<td> " + htmlText(sp.getToLocation()) + " </td>\n" +
                            "</tr>\n";
                    strRows.append(section);
                }
            }

            // Closes the last block, because the loop closes a block only when the next one
            // begins.
            section = "</table>\n" +
                    "</div>\n";
            strRows.append(section);
        }
        String footer = "</body>\n" +
                "</html>";

        webView.removeAllViews();
        // The page is loaded as an inline UTF-8 HTML string with no base URL.
        webView.loadDataWithBaseURL(null, (header + strRows + footer), "text/html", "utf-8",null);
    }

    /**
     * String.valueOf turns a null into the text "null". htmlEncode then escapes <, >, &, and
     * quotes, so values appear as text rather than being parsed as markup.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds one flat table with one row per entry. The row background alternates between white
     * and grey each time the header id changes.
     */
    public void prepareTable(String filterKey){

        StringBuilder strRows = new StringBuilder("");
        String cssStyle = "<style>\n" +
                "#table {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
                "#table td, #table th {border: 1px solid #ddd;padding: 8px;}\n" +
                "#table tr:hover {background-color: #ddd;}\n" +
                ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}\n" +
                ".header2{color: black; font-size: 16px; padding-left: 5px; padding-top: 5px; padding-bottom: 5px; ;margin-bottom:2px;}\n" +
                "#tableBody {height: 100px; overflow-y: auto;}" +
                ".rowWhite {background-color: #FFF;}" +
                ".rowGrey {background-color: #F2F2F2;}" +
                "</style>\n";
        // The script makes a click on any cell read the column heading from row 0 and pass it to
        // showToast on a page-level object named javascript_object. It does something only if that
        // name is exposed to the page.
        String header = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                cssStyle +
                "<script language='javascript'>\n" +
                "window.onload = function(){\n" +
                "document.querySelector('#table').onclick = function(ev) {\n" +
                "var cellIndex = ev.target.cellIndex;\n" +
                "var table = document.getElementById('table');\n" +
                "var val = table.rows[0].cells[cellIndex].innerHTML;\n" +
                "javascript_object.showToast(val);\n" +
                "}}\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +
                "<table id='table' >\n" +
                "<tr>\n" +
                "<td width='5%' class='header'>No</td>\n" +
                "<td width='10%' class='header'>Date</td>\n" +
                "<td width='10%' class='header'>Day</td>\n" +
                "<td width='10%' class='header'>Starting Place</td>\n" +
                "<td width='10%' class='header'>Location To Be Visited</td>\n" +
                "<td width='5%' class='header'>Halting Place</td>\n" +
                "</tr>\n";
        String sRow;

        if (routePlanList.size() != 0) {
            int no = 1;
            sRow = "<tr class='rowWhite'>";
            // true means the current group is white, so the next group switches to grey.
            boolean rowChangeFlag = true;
            int headerId = routePlanList.get(0).getHeaderId();

            for (int i = 0; i < routePlanList.size(); i++) {
                Salesperson s = routePlanList.get(i);

                // Alternate the row colour each time a new header id starts
                if (headerId != s.getHeaderId()) {
                    headerId = s.getHeaderId();

                    if (rowChangeFlag == true) {
                        sRow = "<tr class='rowGrey'>";
                        rowChangeFlag = false;
                    } else {
                        sRow = "<tr class='rowWhite'>";
                        rowChangeFlag = true;
                    }
                }

                // Skip the leg that ends at the halting place
                if(!(s.getToLocation().equalsIgnoreCase(s.getEndLocation()))) {
                    String rowHtml = sRow +
                            "<td width='5%'>" + no + "</td>\n" +
                            "<td width='10%'>" + htmlText(s.getRouteDate()) + "</td>\n" +
                            "<td width='10%'>" + htmlText(s.getRouteDay()) + "</td>\n" +
                            "<td width='10%'>" + htmlText(s.getStartLocation()) + "</td>\n" +
                            "<td width='10%'>" + htmlText(s.getToLocation()) + "</td>\n" +
                            "<td width='5%' >" + htmlText(s.getEndLocation()) + "</td>\n" +
                            "</tr>\n";
                    strRows.append(rowHtml);
                    no++;
                }
            }
        }else{
            // Appends nothing, so only the column headings are shown.
            strRows.append("");
        }

        String footer = "</table>\n" +
                "</body>\n" +
                "</html>";

        // Unlike getRoutePlanDetails, this does not call removeAllViews before loading.
        webView.loadDataWithBaseURL(null, (header + strRows + footer), "text/html", "utf-8",null);
    }

    /**
     * Sends the request off the UI thread and then renders the result or reports a failure on the
     * UI thread.
     */
    public class RoutePlanDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Clears the shared reply buffer and sets the request name before building the form
            // body.
            CommunicatorClass.recieve = "";
            CommunicatorClass.request = "TM_ROUTE_PLAN_DETAILS";

            try {
                // Produces a form body such as
                // req=TM_ROUTE_PLAN_DETAILS&salesPersonNumber=<number>, with each name and value
                // URL-encoded. UTF-8 is always supported in Java, so the catch is not reached for
                // that reason.
                CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
                CommunicatorClass.data += "&" + URLEncoder.encode("salesPersonNumber", "UTF-8") + "=" + URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The boolean from send is kept in flag for onPostExecute. The String result is always
            // null and is not read.
            flag = CommunicatorClass.send();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (flag) {
                // A reply of "0" leaves the list as it was, empty on the first load, so the table
                // shows only headings. Any other reply is handed to the DOM parser.
                if (!(CommunicatorClass.recieve.equalsIgnoreCase("0"))) {
                    routePlanList = DomParser.getTMRoutePlanDetails(CommunicatorClass.recieve);
                }
                // Only the flat layout is drawn here, with an empty filter key.
                prepareTable("");
            } else {
                // On a failed send, a dialog is shown instead of a table. It can be dismissed with
                // OK or the back button, and the request is not retried.
                AlertDialog.Builder builder = new AlertDialog.Builder(TMRoutePlanDetActivity.this);
                builder.setMessage("Server connection error. Check connection and try again.");
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }
}
