/*
 * Builds an .xls workbook from a list of header names and rows of strings, writes it to a
 * MobSalesCP folder on external storage, and reports failures in a one-button dialog.
 * exportToExcelComman checks the storage state, fills row 0 from the header names and the rows
 * below from the data, then empties both input lists and saves the file. alertMessage shows each
 * failure message on the Context given to the constructor. getReportPostFixName gives a timestamp
 * suffix that a caller can append to a file name.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ReportMethodClass extends Activity {
    /**
     * Views of the most recent alert dialog; alertMessage reassigns all four on each call.
     */
    TextView txtTitle, txtMessage;
    Button btnOk, btnCancel;
    // The screen that exports; its messages are shown on it.
    Context context;

    /**
     * context stays null with this constructor, but the export's failure dialogs are built on it,
     * so exporting needs the Context form.
     */
    public ReportMethodClass() {
    }

    public ReportMethodClass(Context context) {
        this.context = context;
    }


    /**
     * True only for the read-only mounted state; any other state, including a normal read-write
     * mount, gives false.
     */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    /**
     * True only when storage is mounted read-write; a read-only mount reports a different state
     * and gives false here.
     */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * Creates the cell at index cellNo in row and applies the value and style in one call,
     * returning the cell for further changes.
     */
    public Cell getCell(Row row, int cellNo, String cellVale, CellStyle cellStyle) {
        Cell cellName = row.createCell(cellNo);
        cellName.setCellValue(cellVale);
        cellName.setCellStyle(cellStyle);
        return cellName;
    }

    /**
     * Returns true only when the workbook was written to the file without an exception. When
     * storage is writable, both lists are emptied before the write, whether or not it succeeds. A
     * header of N names fills cells 0 to N-1 of row 0, and data row i goes to sheet row i+1 with
     * one cell per string, so rows may differ in length.
     */
    public boolean exportToExcelComman(List<TRChild> headerList,
                                          List<ArrayList<String>> collebction, String fileName, String sheetName) {
        boolean isSuccessfull = false;

        if (!isExternalStorageAvailable()) {
            alertMessage("External storage not available.",
                    context);
            isSuccessfull = false;
        } else if (!isExternalStorageReadOnly()) {
            // Create workbook
            Workbook wb = new HSSFWorkbook();
            // HSSF writes the binary .xls format, which caps a sheet at 65,536 rows, so at most
            // 65,535 data rows fit under the header.
            Sheet sheet = wb.createSheet(sheetName);

            // One font and one style are created and shared by every header and data cell instead
            // of being made per cell.
            Font font = wb.createFont();
            font.setFontHeightInPoints((short) 11);
            font.setFontName("Calibri");

            // Aligning cell to the left
            CellStyle cellStyle = wb.createCellStyle();
            cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
            cellStyle.setFont(font);

            // Creating Excel header
            Row SheetHeader = sheet.createRow(0);
            int corCountHeader = 0;
            for (TRChild ch : headerList) {
                Cell cName = SheetHeader.createCell(corCountHeader);
                cName.setCellValue(ch.getColumnName());
                cName.setCellStyle(cellStyle);
                // A width of 3000 is in units of 1/256 of a character, about 11 characters; the
                // data loop below widens each column that gets data.
                sheet.setColumnWidth(corCountHeader, (3000));
                corCountHeader++;
            }
            // The header row is already built, so the caller's header list can be emptied here.
            headerList.clear();
            // Create cell and put data
            for (int i = 0; i < collebction.size(); i++) {
                Row dataRow = sheet.createRow(i + 1);
                for (int j = 0; j < collebction.get(i).size(); j++) {
                    // A failure on one cell is printed and the loop goes on to the next cell, so a
                    // row can be written with gaps; the column width below is set either way.
                    try {
                        Cell cellName = dataRow.createCell(j);
                        cellName.setCellValue(collebction.get(i).get(j));
                        cellName.setCellStyle(cellStyle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Column j, which holds data, becomes 7500 wide.
                    sheet.setColumnWidth((j), (7500));
                }
            }

            collebction.clear();

            // The target is the external storage root plus /MobSalesCP/; with fileName "Sales" the
            // file becomes .../MobSalesCP/Sales.xls.
            File sddir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/MobSalesCP/");

            if (!sddir.exists()) {
                sddir.mkdirs();
            }// create directory if not exist

            File file = new File(sddir, fileName + ".xls");

            FileOutputStream os = null;

            // isSuccessfull turns true as soon as write returns; an exception while opening or
            // writing leaves it false and shows a dialog, with one message for IOException and
            // another for any other exception.
            try {
                os = new FileOutputStream(file);
                wb.write(os);
                isSuccessfull = true;
            } catch (IOException e) {
                alertMessage("Something wrong, try again.",
                        context);
            } catch (Exception ex) {
                alertMessage("Failed to save file.", context);
            } finally {
                // Close errors are ignored and do not change the result already set.
                try {
                    if (null != os)
                        os.close();
                } catch (Exception ex) {
                }
            }
        } else {
            alertMessage("External storage read only.",
                    context);
            isSuccessfull = false;
        }

        return isSuccessfull;
    }


    /**
     * Builds a new dialog on the given Context on each call, hides Cancel so OK is the only
     * button, and returns at once without waiting for the dialog to be dismissed.
     */
    public void alertMessage(String msg, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_message_two_button);


        txtTitle = (TextView) dialog.findViewById(R.id.txtTitel);
        txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);
        txtTitle.setText("Alert Message");
        txtMessage.setText(msg);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Day, month, hour, minute and second are padded to two digits, so different times give
     * different suffixes: 1 Dec 2016 10:05:03 gives "_01122016100503".
     */
    public static String getReportPostFixName() {
        // The current time is read once, so all six fields come from the same instant.
        Calendar c = Calendar.getInstance();

        int mDay = c.get(Calendar.DATE);
        // Calendar months count from 0, hence the +1 in the format call: December reads as 11 and
        // prints as 12.
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        int mHours = c.get(Calendar.HOUR_OF_DAY);
        int nMinute = c.get(Calendar.MINUTE);
        int mSecond = c.get(Calendar.SECOND);

        return String.format(Locale.ROOT, "_%02d%02d%d%02d%02d%02d", mDay, (mMonth + 1), mYear, mHours,
                nMinute, mSecond);
    }
}
