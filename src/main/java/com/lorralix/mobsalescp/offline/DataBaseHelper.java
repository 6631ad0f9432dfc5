/*
 * Reads an on-device SQLite sales database and turns its rows into the app's model objects, lists
 * and static fields for offline screens. Each public method opens the helper's shared connection
 * with getWritableDatabase, runs its query, maps columns by position, then closes the cursor and
 * the database before returning. Some methods return new lists, while getCustomerListDet,
 * getItemMasterDet, getOrderTypeDet and getCustomerProfileDet write into static fields on
 * CustomersData, Salesperson and Customer instead. The TBL_TABLE_LOG checks tell a caller whether
 * a table's data is stale, and the sync and order-book pairs read rows flagged 'N' and then mark
 * each one 'Y'. Because every method closes the shared connection when it finishes, calls should
 * not overlap.
 */
package com.lorralix.mobsalescp.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorralix.mobsalescp.ChartDataClass;
import com.lorralix.mobsalescp.Customer;
import com.lorralix.mobsalescp.CustomerAging;
import com.lorralix.mobsalescp.CustomerOverDue;
import com.lorralix.mobsalescp.CustomersData;
import com.lorralix.mobsalescp.Inventory;
import com.lorralix.mobsalescp.ItemMaster;
import com.lorralix.mobsalescp.OrderTypes;
import com.lorralix.mobsalescp.Salesperson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper around one fixed database file; every query uses SELECT * with positional getString
 * indexes, so any change in a table's column order silently shifts which field each setter
 * receives.
 */
public class DataBaseHelper extends SQLiteOpenHelper{

	public DataBaseHelper(Context context) {
        // The database name is fixed and the version comes from DataBaseClass.DATABASE_VERSION;
        // SQLiteOpenHelper compares that version with the one stored in the file to decide whether
        // onUpgrade runs.
        super(context, "D_MOBSALES_NEW_2", null,  DataBaseClass.DATABASE_VERSION);
	}

	/**
	 * Creates no tables, so every query in this class assumes the tables are already present in
	 * the database file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * Leaves the schema untouched when the version number rises, so existing tables and rows carry
	 * over unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Empties the whole table-log table, so afterwards every getTableLogDateFlag call finds no row
	 * and reports the table as stale.
	 */
	public void deleteLogData(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM TBL_TABLE_LOG");
		System.out.println("table log data deleted");
        db.close(); 
	}
	
	/**
	 * Returns the log value from column 2 of the first row for tableName, or an empty string when
	 * no row matches; if duplicate rows exist for one name, only the first is read.
	 */
	public String getTableLogDate(String tableName){
		String logDate = "";
		
		SQLiteDatabase db = this.getWritableDatabase();
		
        String query = "SELECT  * FROM TBL_TABLE_LOG WHERE TABLE_NAME = ?";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)});

        if (cursor.getCount() != 0) {

       	 cursor.moveToFirst();
       	 
            	logDate = cursor.getString(2);
            	
            	Log.d("table log data : ", "data found");
		}
		else{
       	 Log.d("table log data : ", "data not found");
        }
        cursor.close();
        db.close();
        
        return logDate;
	}
	
	/**
	 * Older staleness check that compares calendar days only: true when no row exists, when the
	 * stored value is empty or a single space, or when its day differs from today's; false when it
	 * falls on today.
	 */
	public boolean getTableLogDateFlagOld(String tableName){
		boolean dateFlag = false;
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		 // Parsing with a date-only pattern reads just the leading date part, because
		 // DateFormat.parse(String) does not require the whole text to be used, so a stored value
		 // with a time after the date still parses.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		
        String query = "SELECT  * FROM TBL_TABLE_LOG WHERE TABLE_NAME = ?";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)});
			
			System.out.println(tableName +" count : "+cursor.getCount());

        if (cursor.getCount() != 0) {

       	 cursor.moveToFirst();
       	 
            	String logDate = cursor.getString(2);
            	
            	// A blank or single-space log value is treated the same as a missing row and
            	// forces a refresh.
            	if(logDate.equals("") || logDate.equals(" ")){
            		  System.out.println("both date is != with empty date");
            		  dateFlag = true;
            	}
            	else{
            		 try {
            			  
            			  Date tblLogDate = sdf.parse(logDate);
            			  
            			  Date today = new Date();
            			  
            			  // Both sides are reformatted to yyyy-MM-dd so the time of day drops out;
            			  // a value logged at 23:59 yesterday is unequal and gives true, while one
            			  // logged at 00:01 today gives false.
            			  if (!sdf.format(tblLogDate).equals(sdf.format(today))) {
            					
            				  dateFlag = true;
            				  
            			      System.out.println("both date is != "+tblLogDate);
            			      
            			    }
            			  else{
            				  dateFlag = false;
            				  System.out.println("both date is new = "+sdf.format(tblLogDate));
            			  }
            			 }
            			 catch (Exception e) {
            			  e.printStackTrace();
            			 }
            	}
		}
		else{
			System.out.println("both date is != with no date found in table");
       	 	 dateFlag = true; 
        }
		
		cursor.close();
		db.close();
        
        return dateFlag;
	}
	
	/**
	 * Staleness check with a daily 08:00 cutoff: returns true when no log row exists, when the
	 * value is blank, or when it was logged before 08:00:00 today; returns false when it was
	 * logged at or after that moment.
	 */
	public boolean getTableLogDateFlag(String tableName){
		boolean dateFlag = false;
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		 // The stored log value must follow the full yyyy-MM-dd HH:mm:ss pattern; sdf.parse needs
		 // both the date and the time part, so a date-only value throws and ends in the catch.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 // Used only to turn today's date into yyyy-MM-dd text, onto which the fixed time is
		 // appended to build the cutoff.
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		
        String query = "SELECT  * FROM TBL_TABLE_LOG WHERE TABLE_NAME = ?";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)});
			
			System.out.println(tableName +" count : "+cursor.getCount());

        if (cursor.getCount() != 0) {

       	 cursor.moveToFirst();
       	 
            	String logDate = cursor.getString(2);
            	
            	if(logDate.equals("") || logDate.equals(" ")){
            		  System.out.println("both date is != with empty date");
            		  dateFlag = true;
            	}
            	else{
            		 try {
            			 
            			  // data logged before 08:00 today counts as stale
            			  Date todayDate = sdf.parse(dateFormat.format(new Date())+" "+"08:00:00");
            			  
            			  // Worked example: a value logged at 07:59:59 today is before the cutoff
            			  // and gives true; one at 08:00:00 compares equal and gives false; one at
            			  // 09:15:00 today gives false; any time on an earlier day gives true.
            			  Date tLogDate = sdf.parse(logDate);
            			  
            			  // Date.compareTo works on millisecond instants, so the three branches
            			  // cover every outcome and the equal case is counted as fresh.
            			  if (tLogDate.compareTo(todayDate) > 0) {
            				  
            				  dateFlag = false;
            				  
            			      System.out.println("tLogDate is after todayDate : tLogDate > todayDate");
            			  
            			      
            			  }else if (tLogDate.compareTo(todayDate) < 0) {
            				  
            				  dateFlag = true;
            				  
            				  System.out.println("tLogDate is befor todayDate : tLogDate < todayDate");
            				  
            			  }else if (tLogDate.compareTo(todayDate) == 0) {
            				  
            				  dateFlag = false;
            				  
            				  System.out.println("tLogDate is equal to todayDate");
            				  
            			  }
            			  
            			 }
            			 catch (Exception e) {
            			  e.printStackTrace();
            			 }
            	}
            	
           	 	
		}
		else{
			System.out.println("both date is != with no date found in table");
       	 	 dateFlag = true; 
        }
		
		cursor.close();
		db.close();
        
        return dateFlag;
	}
	
	/**
	 * Reads every row of the territory aging table into CustomerAging objects, mapping columns 0
	 * to 12 in order: row id, total column, territory, receivables, outstanding, current and the
	 * aging buckets; an empty table yields an empty list.
	 */
	public ArrayList<CustomerAging> getTerritoryAgingDet(){
		 ArrayList<CustomerAging> salesPersonAgingSumList = new ArrayList<CustomerAging>();
		 CustomerAging aging = null;
		 salesPersonAgingSumList.clear();
		 	
	        String query = "SELECT  * FROM TBL_TERRITORY_AGING";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        	
	        	do {
	        		
	        		// Logs column 0 of each row; Log.d needs a non-null message, so a null row id
	        		// here would fail before the row is mapped.
	        		Log.d("log data : ", cursor.getString(0));
	        		
	        		// A fresh object is created per row so that each list entry holds its own
	        		// values rather than sharing one instance.
	        		aging = new CustomerAging();
	        		
	        		aging.setRowId(cursor.getString(0));
	        		aging.setTotalCol(cursor.getString(1));
	        		aging.setTerritory(cursor.getString(2));
	        		aging.setReceivables(cursor.getString(3));
	        		aging.setOutstanding(cursor.getString(4));
	        		aging.setCurrent(cursor.getString(5));
	        		aging.setPeriod_1_7(cursor.getString(6));
	        		aging.setPeriod_1_15(cursor.getString(7));
	        		aging.setPeriod_16_30(cursor.getString(8));
	        		aging.setPeriod_31_60(cursor.getString(9));
	        		aging.setPeriod_61_90(cursor.getString(10));
	        		aging.setPeriod_91_180(cursor.getString(11));
	        		aging.setPeriod_181(cursor.getString(12));
	        		
	        		salesPersonAgingSumList.add(aging);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return salesPersonAgingSumList;
	}
	
	
	/**
	 * Maps the transaction-level aging table: columns 0 to 12 carry invoice numbers, dates,
	 * customer name, outstanding and the buckets from 1-15 onward, columns 13 and 14 are not read
	 * here, and column 15 becomes the invoice-days value.
	 */
	public ArrayList<CustomerAging> getTerritoryAgingTransactionDet(){
		 ArrayList<CustomerAging> salesPersonAgingTransaction = new ArrayList<CustomerAging>();
		 CustomerAging customerAging = null;
		 salesPersonAgingTransaction.clear();
		 	
	        String query = "SELECT  * FROM TBL_TERRITORY_AGING_TRAN_BASE";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        	
	        	do {
	        		customerAging = new CustomerAging();
	        		
	        		customerAging.setRowId(cursor.getString(0));
	        		customerAging.setGstInvoiceNo(cursor.getString(1));
	        		customerAging.setArInvoiceNo(cursor.getString(2));
	        		customerAging.setArInvoiceDate(cursor.getString(3));
	        		customerAging.setDueDate(cursor.getString(4));
	        		customerAging.setCustomerName(cursor.getString(5));
	        		customerAging.setOutstanding(cursor.getString(6));
	        		customerAging.setPeriod_1_15(cursor.getString(7));
	        		customerAging.setPeriod_16_30(cursor.getString(8));
	        		customerAging.setPeriod_31_60(cursor.getString(9));
	        		customerAging.setPeriod_61_90(cursor.getString(10));
	        		customerAging.setPeriod_91_180(cursor.getString(11));
	        		customerAging.setPeriod_181(cursor.getString(12));
	        		// Column 15 is read by index, so the table must have at least sixteen columns
	        		// or getString throws for every row.
	        		customerAging.setNoOfInvoiceDays(cursor.getString(15));
	        		salesPersonAgingTransaction.add(customerAging);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return salesPersonAgingTransaction;
	}
	
	
	/**
	 * Maps the customer-level aging table; unlike the territory version, current comes last at
	 * column 10 and the 1-7 bucket sits at column 3.
	 */
	public ArrayList<CustomerAging> getTerritoryAgingCustomerDet(){
		 ArrayList<CustomerAging> salesPersonAgingCustomer = new ArrayList<CustomerAging>();
		 CustomerAging customerAging = null;
		 salesPersonAgingCustomer.clear();
		 	
	        String query = "SELECT  * FROM TBL_TERRITORY_AGING_CUSTOMER_BASE";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		customerAging = new CustomerAging();
	        		
	        		customerAging.setRowId(cursor.getString(0));
	        		customerAging.setCustomerName(cursor.getString(1));
	        		customerAging.setOutstanding(cursor.getString(2));
	        		customerAging.setPeriod_1_7(cursor.getString(3));
	        		customerAging.setPeriod_1_15(cursor.getString(4));
	        		customerAging.setPeriod_16_30(cursor.getString(5));
	        		customerAging.setPeriod_31_60(cursor.getString(6));
	        		customerAging.setPeriod_61_90(cursor.getString(7));
	        		customerAging.setPeriod_91_180(cursor.getString(8));
	        		customerAging.setPeriod_181(cursor.getString(9));
	        		customerAging.setCurrent(cursor.getString(10));
	        		salesPersonAgingCustomer.add(customerAging);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return salesPersonAgingCustomer;
	}
	
	/**
	 * Reads depot inventory aging rows, mapping columns 0 to 15 onto Inventory: depot code and
	 * name, product, unit, total stock, near-expiry, the month-range buckets from 0-1 up to 18 and
	 * over, and expired stock.
	 */
	public ArrayList<Inventory> getDepoInventoryAgingDet(){
		 ArrayList<Inventory> depoInventoryAgingDet = new ArrayList<Inventory>();
		 Inventory inventory = null;
		 depoInventoryAgingDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_DEPO_INVENTORY_AGING";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		
	        		inventory = new Inventory();
	        		
	        		inventory.setRowId(cursor.getString(0));
	        		inventory.setDepoCode(cursor.getString(1));
	        		inventory.setDepoName(cursor.getString(2));
	        		inventory.setProductName(cursor.getString(3));
	        		inventory.setProductDescription(cursor.getString(4));
	        		inventory.setUom(cursor.getString(5));
	        		inventory.setTotalStock(cursor.getString(6));
	        		inventory.setNearExpiry(cursor.getString(7));
	        		inventory.setM0_1(cursor.getString(8));
	        		inventory.setM1_2(cursor.getString(9));
	        		inventory.setM2_4(cursor.getString(10));
	        		inventory.setM4_6(cursor.getString(11));
	        		inventory.setM6_12(cursor.getString(12));
	        		inventory.setM12_18(cursor.getString(13));
	        		inventory.setM18(cursor.getString(14));
	        		inventory.setExpiredStock(cursor.getString(15));
	        		depoInventoryAgingDet.add(inventory);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return depoInventoryAgingDet;
	}
	
	
	/**
	 * Reads product sales chart rows: column 1 is the product name, column 2 the amount and column
	 * 3 the quantity; every row becomes one ChartDataClass entry.
	 */
	public ArrayList<ChartDataClass> getProductSalesDet(){
		 ArrayList<ChartDataClass> productSalesDet = new ArrayList<ChartDataClass>();
		 ChartDataClass chartData = null;
		 productSalesDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_PRODUCT_SALES";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		chartData = new ChartDataClass();
	        		
	        		chartData.setRowId(cursor.getString(0));
	        		chartData.setProductName(cursor.getString(1));
	        		chartData.setAmount(cursor.getString(2));
	        		chartData.setProductQty(cursor.getString(3));
	        		productSalesDet.add(chartData);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return productSalesDet;
	}
	
	/**
	 * Reads all customer target-versus-sales rows; column 4 is skipped and receivables come from
	 * column 5.
	 */
	public ArrayList<CustomerAging> getCustomerTargetSalesDet(){
		 ArrayList<CustomerAging> customerTargetSales = new ArrayList<CustomerAging>();
		 CustomerAging customerAging = null;
		 customerTargetSales.clear();
		 	
	        String query = "SELECT  * FROM TBL_CUSTOMER_TARGET_SALES";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);
	        System.out.println("560 DBHelper cursor log : "+cursor.getCount());
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		customerAging = new CustomerAging();
	        		
	        		customerAging.setRowId(cursor.getString(0));
	        		customerAging.setCustomerName(cursor.getString(1));
	        		customerAging.setSales(cursor.getString(2));
	        		customerAging.setTarget(cursor.getString(3));
	        		customerAging.setReceivables(cursor.getString(5));
	        		customerTargetSales.add(customerAging);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return customerTargetSales;
	}
	
	
	/**
	 * Reads chart rows with a chart type, a month and an amount in columns 1 to 3; the list keeps
	 * the table's row order.
	 */
	public ArrayList<ChartDataClass> getFTMSalesDet(){
		 ArrayList<ChartDataClass> ftmSalesDet = new ArrayList<ChartDataClass>();
		 ChartDataClass chartData = null;
		 ftmSalesDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_FTM_SALES";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		chartData = new ChartDataClass();
	        		
	        		chartData.setRowId(cursor.getString(0));
	        		chartData.setChartType(cursor.getString(1));
	        		chartData.setMonth(cursor.getString(2));
	        		chartData.setAmount(cursor.getString(3));
	        		ftmSalesDet.add(chartData);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return ftmSalesDet;
	}
	
	
	/**
	 * Like getFTMSalesDet but without a month column, so the amount is at column 2 instead of 3.
	 */
	public ArrayList<ChartDataClass> getYTDSalesDet(){
		 ArrayList<ChartDataClass> ytdSalesDet = new ArrayList<ChartDataClass>();
		 ChartDataClass chartData = null;
		 ytdSalesDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_YTD_SALES";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		chartData = new ChartDataClass();
	        		
	        		chartData.setRowId(cursor.getString(0));
	        		chartData.setChartType(cursor.getString(1));
	        		chartData.setAmount(cursor.getString(2));
	        		ytdSalesDet.add(chartData);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return ytdSalesDet;
	}
	
	
	/**
	 * Reads month-based rows holding month, target amount and achieved amount in columns 1 to 3,
	 * so each entry can plot target against sales for that month.
	 */
	public ArrayList<ChartDataClass> getMonthBaseSalesDet(){
		 ArrayList<ChartDataClass> monthBaseSalesDet = new ArrayList<ChartDataClass>();
		 ChartDataClass chartData = null;
		 monthBaseSalesDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_MONTH_BASE_SALES";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		chartData = new ChartDataClass();
	        		
	        		chartData.setRowId(cursor.getString(0));
	        		chartData.setMonth(cursor.getString(1));
	        		chartData.setTargetAmount(cursor.getString(2));
	        		chartData.setAmount(cursor.getString(3));
	        		monthBaseSalesDet.add(chartData);

			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return monthBaseSalesDet;
	}
	
	
	
	/**
	 * Returns every sync row still marked 'N' with the customer code, name, sales amount and
	 * status from columns 1 to 4; pair it with updateSyncTableFlag per row so rows already sent
	 * drop out of the next call.
	 */
	public List<SyncClass> getSyncTableDet(String tableName){
		 
		SQLiteDatabase db = this.getWritableDatabase();
		 
		List<SyncClass> syncList = new ArrayList<>();
		
		String flag = "N";
			
        // The status value is a fixed literal built into the SQL text; only ROW_ID in the update
        // uses a bound argument.
        String query = "SELECT  * FROM TBL_TABLE_SYNC WHERE SYNC_STATUS = '"+flag+"'";

			Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
       	 
       	 System.out.println("sync table data found");
       	 
           cursor.moveToFirst();
           
           // The do/while runs only after the count check, so moveToFirst is known to land on a
           // row before the first read.
           do{
        	   
        	   SyncClass s = new SyncClass();
           	
        	   s.setRowId(cursor.getString(0));
        	   s.setCustomerCode(cursor.getString(1));
        	   s.setCustomerName(cursor.getString(2));
        	   s.setSalesAmount(cursor.getString(3));
        	   s.setSyncStatus(cursor.getString(4));
        	   
           	syncList.add(s);
               	
           }while (cursor.moveToNext());
		}
		else{
       	 System.out.println("sync table no data found");
        }
        cursor.close();
        db.close();
		 
		return syncList;
	}
	
	/**
	 * Marks a single sync row as sent by setting SYNC_STATUS to 'Y' for the given ROW_ID; an id
	 * that matches no row changes nothing, and the method returns true in every case that does not
	 * throw.
	 */
	public boolean updateSyncTableFlag(String rowId){
		
		SQLiteDatabase db = this.getWritableDatabase();

		String flag = "Y";
		
		db.execSQL("UPDATE TBL_TABLE_SYNC SET SYNC_STATUS = '"+flag+"' WHERE ROW_ID = ?", new Object[]{String.valueOf(rowId)});
		
		System.out.println("sync table updated "+rowId);
		db.close();

		return true;
	}
	
	/**
	 * Collects pending order-book rows (ROW_STATUS 'N') with salesperson, customer, order type,
	 * status and the line string from columns 1 to 6; the caller is expected to call
	 * updateOrderDataFlag for each row it handles.
	 */
	public List<BookOrderData> getOrderBookDet(String tableName){
		 
		SQLiteDatabase db = this.getWritableDatabase();
		 
		List<BookOrderData> orderList = new ArrayList<>();
		
		String flag = "N";
			
        String query = "SELECT  * FROM TBL_ORDER_BOOK_DET WHERE ROW_STATUS = '"+flag+"'";

			Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
       	 
       	 System.out.println("order book data found");
       	 
           cursor.moveToFirst();
           
           do{
           	BookOrderData o = new BookOrderData();
           	
           	o.setRowId(cursor.getString(0));
           	o.setSalesPersonNo(cursor.getString(1));
           	o.setCustomerId(cursor.getString(2));
           	o.setOrderTypeId(cursor.getString(3));
           	o.setStatus(cursor.getString(4));
           	o.setLineString(cursor.getString(5));
           	o.setRowStatus(cursor.getString(6));
           	
           	orderList.add(o);
               	
           	System.out.println("book order data : "+o);
           	
           }while (cursor.moveToNext());
		}
		else{
       	 System.out.println("order book data not found");
        }
        cursor.close();
        db.close();
		 
		return orderList;
	}
	
	/**
	 * Counterpart of getOrderBookDet: flips ROW_STATUS to 'Y' for one ROW_ID so that row no longer
	 * appears as pending or in getOrderBookDetCount.
	 */
	public boolean updateOrderDataFlag(String rowId){
		
		SQLiteDatabase db = this.getWritableDatabase();

		String flag = "Y";
		
		db.execSQL("UPDATE TBL_ORDER_BOOK_DET SET ROW_STATUS = '"+flag+"' WHERE ROW_ID = ?", new Object[]{String.valueOf(rowId)});
		
		System.out.println("order data flag update "+rowId);
		db.close();

		return true;
	}
	
	
	/**
	 * Returns how many order-book rows are still 'N', taken from the cursor's row count; zero when
	 * none are pending.
	 */
	public int getOrderBookDetCount(){
		 
		SQLiteDatabase db = this.getWritableDatabase();
		 
		int dataCount = 0;
		
		List<BookOrderData> orderList = new ArrayList<>();
		
		String flag = "N";
			
        String query = "SELECT  * FROM TBL_ORDER_BOOK_DET WHERE ROW_STATUS = '"+flag+"'";

			Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
        	
        	// The count is taken without moving through the rows, since only the number of pending
        	// rows is needed.
        	dataCount = cursor.getCount();
       	 
       	 System.out.println("order book data : "+dataCount);
       		
		}
		else{
       	 System.out.println("order book data not found : "+dataCount);
        }
        cursor.close();
        db.close();
		 
		return dataCount;
	}
	
	/**
	 * Counts login rows whose LOGIN_DATE falls on today's device date; for example, two rows
	 * logged today give 2 and none give 0.
	 */
	public int getLoginDataCount(){
		 
		SQLiteDatabase db = this.getWritableDatabase();
		 
		int dataCount = 0;
		
		List<BookOrderData> orderList = new ArrayList<>();

     	Date date = new Date();  

     	   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  

		// The date text is built in yyyy-MM-dd form to match what SQLite's DATE() returns, so the
		// comparison only works when LOGIN_DATE is stored in a format SQLite's date functions
		// accept.
		String strDate = formatter.format(date);  
		
		System.out.println("today date user login "+strDate);
		
        String query = "SELECT  DATE(LOGIN_DATE) FROM TBL_USER_LOGIN WHERE DATE(LOGIN_DATE)  = '"+strDate+"'";

			Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
        	
        	dataCount = cursor.getCount();
        	
        	cursor.moveToFirst();
       	 
       	 // Only the first row's date is printed; the returned count still covers every matching
       	 // row.
       	 System.out.println("user login data : "+cursor.getString(0));
       		
		}
		else{
       	 System.out.println("user login data not found : "+dataCount);
        }
        cursor.close();
        db.close();
		 
		return dataCount;
	}
	
	/**
	 * Checks sqlite_master for an entry of type table with exactly the given name, returning true
	 * when one is found and false otherwise.
	 */
	public boolean tableExist(String tableName){
		 
		SQLiteDatabase db = this.getWritableDatabase();
		 
		boolean flag = false;
		
		String param = "table";
			
        String query = "SELECT NAME FROM SQLITE_MASTER WHERE TYPE = '"+param+"' AND NAME = ?";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName)});

        if (cursor.getCount() != 0) {
        	
        	flag = true;
        	
        	cursor.moveToFirst();
        	
		}
		else{
       	 	System.out.println("table not found : "+tableName);
        }
        cursor.close();
        db.close();
		 
		return flag;
	}
	
	/**
	 * Looks up which user is registered for this IMEI and organisation, returning USER_NAME from
	 * the first matching row, or the literal "N" when no row matches, so callers test for "N" to
	 * see whether the device is known.
	 */
	public String isAuthenticateDevice(String imei, String orgId){
		String sUserName;
		
		SQLiteDatabase db = this.getWritableDatabase();
			
        String query = "SELECT USER_NAME FROM TBL_USER_LOGIN WHERE IMEI_1 = ? AND ORG_ID = ?";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(imei), String.valueOf(orgId)});

        if (cursor.getCount() != 0) {
        	
        	cursor.moveToFirst();
        	
        	sUserName = cursor.getString(0);
		}
		else{
       	 	sUserName = "N";
        }
        cursor.close();
        db.close();
		 
		return sUserName;
	}
	
	/**
	 * Returns true when at least one login row matches the IMEI, organisation, user name and the
	 * hashed password all at once.
	 */
	public boolean isAuthenticateUser(String imei, String orgId, String userName, String password){
		boolean loginFlag = false;
		
		SQLiteDatabase db = this.getWritableDatabase();
			
        String query = "SELECT USER_NAME FROM TBL_USER_LOGIN WHERE IMEI_1 = ? AND ORG_ID = ? AND USER_NAME = ? AND PASSWORD = ?";

		// the typed password is compared as the same salted hash that addUserLoginDet stores
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(imei), String.valueOf(orgId), String.valueOf(userName), String.valueOf(new MD5().getEncryptedPass(password, userName + imei))});

        // Any matching row is enough; the number of matches does not change the result.
        if (cursor.getCount() != 0) {
        	
        	loginFlag = true;
		}
		else{
       	 	loginFlag = false;
        }
        cursor.close();
        db.close();
		 
		return loginFlag;
	}
	
	/**
	 * Fills the static parallel lists CustomersData.customers_id (column 1) and customers_name
	 * (column 3) from the customer list table, so the same index in both lists refers to the same
	 * customer.
	 */
	public void getCustomerListDet(String tableName){
		SQLiteDatabase db = this.getWritableDatabase();
		 
		String query = "SELECT  * FROM TBL_CUSTOMER_LIST";

			Cursor cursor = db.rawQuery(query, null);

       if (cursor.getCount() != 0) {
      	 
      	 System.out.println("customer list found");
      	 
          cursor.moveToFirst();
		 // Both lists are cleared only once rows are known to exist, so an empty table leaves
		 // whatever the lists held before.
		 CustomersData.customers_id.clear();
		 CustomersData.customers_name.clear();
           do{
        	   CustomersData.customers_id.add(cursor.getString(1));
        	   CustomersData.customers_name.add(cursor.getString(3));
    		
            }while (cursor.moveToNext());
		}
		else{
      	 System.out.println("order book data not found");
       }
       
       cursor.close();
       db.close();
		
	}
	
	
	/**
	 * Rebuilds the static Salesperson.items list from the item master, taking columns 1 to 3 and
	 * passing empty strings for the last two ItemMaster arguments; an empty table leaves the list
	 * as it was.
	 */
	public void getItemMasterDet(String tableName){
		SQLiteDatabase db = this.getWritableDatabase();
		 
		String query = "SELECT  * FROM TBL_ITEM_MASTER";

			Cursor cursor = db.rawQuery(query, null);

       if (cursor.getCount() != 0) {
      	 
      	 System.out.println("item data found");
      	 
          cursor.moveToFirst();
          
          Salesperson.items.clear();
           do{
        	   Salesperson.items.add(new ItemMaster(cursor.getString(1),cursor.getString(2), cursor.getString(3),"",""));
            }while (cursor.moveToNext());
		}
		else{
      	 System.out.println("item data not found");
       }
       
       cursor.close();
       db.close();
		
	}
	
	/**
	 * Rebuilds the static Salesperson.order_types list from columns 1 and 2 of the order type
	 * table; with no rows, the existing list is kept.
	 */
	public void getOrderTypeDet(String tableName){
		SQLiteDatabase db = this.getWritableDatabase();
		 
		String query = "SELECT  * FROM TBL_ORDER_TYPE";

			Cursor cursor = db.rawQuery(query, null);

       if (cursor.getCount() != 0) {
      	 
      	 System.out.println("order data found");
      	 
          cursor.moveToFirst();
          
          Salesperson.order_types.clear();
           do{
        	   Salesperson.order_types.add(new OrderTypes(cursor.getString(1),cursor.getString(2)));
            }while (cursor.moveToNext());
		}
		else{
      	 System.out.println("order data not found");
       }
       
       cursor.close();
       db.close();
		
	}
	
	/**
	 * Copies one customer's profile from the first row matching customerId into static Customer
	 * fields; when no row matches, those fields keep the values of the last customer loaded.
	 */
	public void getCustomerProfileDet(String tableName, String customerId){
		SQLiteDatabase db = this.getWritableDatabase();
		 
		String query = "SELECT  * FROM TBL_CUSTOMER_PROFILE WHERE CUSTOMER_ID = ?";

			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerId)});

       if (cursor.getCount() != 0) {
      	 
      	 System.out.println("customer profile data found");
      	 
          cursor.moveToFirst();
      	
      	// The display name joins column 3 with column 2 in parentheses; for example, a name of
      	// Acme and a code of C001 become Acme(C001).
      	Customer.cust_name = cursor.getString(3)+"("+cursor.getString(2)+")";
      	
      	Customer.cust_overall_limit = cursor.getString(4);
      	
      	Customer.cust_address = cursor.getString(5);
      	
      	Customer.cust_total_dftm = cursor.getString(6);
      	
      	Customer.cust_total_os = cursor.getString(7);
      	
      	Customer.cust_total_od = cursor.getString(8);
      	
      	Customer.nod = cursor.getString(9);
  		
  		}
		else{
      	 System.out.println("customer profile not found");
       }
       
       cursor.close();
       db.close();
		
	}
	
	/**
	 * Builds one CustomerOverDue per overdue row through its three-argument constructor from
	 * columns 1 to 3, leaving column 0 unread.
	 */
	public ArrayList<CustomerOverDue> getTerritoryCustoerOverdueDet(String tableName){
		 ArrayList<CustomerOverDue> customerOverDueList = new ArrayList<CustomerOverDue>();
		 customerOverDueList.clear();
		 SQLiteDatabase db = this.getWritableDatabase();	 
	        String query = "SELECT  * FROM TBL_TERRITORY_CUSTOMER_OVERDUE";
	        Cursor cursor = db.rawQuery(query, null);

	       if (cursor.getCount() != 0) {
	      	 
	           System.out.println("customer overdue data found : "+cursor.getCount());
	      	 
	          cursor.moveToFirst();
	      	
	          do{
	        	  customerOverDueList.add(new CustomerOverDue (cursor.getString(1),cursor.getString(2), cursor.getString(3)));
	          }while (cursor.moveToNext());
	  		
	  		}
			else{
	      	 System.out.println("customer overdue not found");
	       }
	       
	       cursor.close();
	       db.close();
	       
	       return customerOverDueList;
		
	}
	
	/**
	 * Reads customer sales rows into CustomerOverDue objects using the no-argument constructor and
	 * setters, taking the customer number, name and amount from columns 1 to 3.
	 */
	public ArrayList<CustomerOverDue> getTerritoryCustoerSalesDet(String tableName){
		 ArrayList<CustomerOverDue> customerSalesList = new ArrayList<CustomerOverDue>();
		 customerSalesList.clear();
		 SQLiteDatabase db = this.getWritableDatabase();	 
	        String query = "SELECT  * FROM TBL_TERRITORY_CUSTOMER_SALES";
	        Cursor cursor = db.rawQuery(query, null);

	       if (cursor.getCount() != 0) {
	      	 
	           System.out.println("customer sales data found : "+cursor.getColumnCount());
	      	 
	          cursor.moveToFirst();
	      	
	          do{
	        	  
	        	  CustomerOverDue c = new CustomerOverDue ();
	        	  
	        	  c.setCustomerNo(cursor.getString(1));
	        	  c.setCustomerName(cursor.getString(2));
	        	  c.setAmount(cursor.getString(3));
	        	  
	        	  customerSalesList.add(c);
	        	  
	          }while (cursor.moveToNext());
	  		
	  		}
			else{
	      	 System.out.println("customer sales not found");
	       }
	       
	       cursor.close();
	       db.close();
	       
	       return customerSalesList;
		
	}
	
	/**
	 * Returns the aging rows for one customer code, mapping text fields from columns 0 to 13,
	 * skipping column 6, and numeric bucket values from columns 14 to 18.
	 */
	public ArrayList<CustomerAging> getCustomerAgingDet(String customerNumber){
		 ArrayList<CustomerAging> customerAgingDet = new ArrayList<CustomerAging>();
		 customerAgingDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_CUSTOMER_AGING WHERE CUSTOMER_CODE = ?";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerNumber)});

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first. "+cursor.getCount());	
	        	do {
	        		CustomerAging customerAging = new CustomerAging();
	        		
	        		customerAging.setRowId(cursor.getString(0));
	        		customerAging.setCustomerCode(cursor.getString(1));
	        		customerAging.setCustomerName(cursor.getString(2));
	        		customerAging.setReceivables(cursor.getString(3));
	        		customerAging.setOutstanding(cursor.getString(4));
	        		customerAging.setCurrent(cursor.getString(5));
	        		customerAging.setPeriod_1_7(cursor.getString(7));
	        		customerAging.setPeriod_1_15(cursor.getString(8));
	        		customerAging.setPeriod_16_30(cursor.getString(9));
	        		customerAging.setPeriod_31_60(cursor.getString(10));
	        		customerAging.setPeriod_61_90(cursor.getString(11));
	        		customerAging.setPeriod_91_180(cursor.getString(12));
	        		customerAging.setPeriod_181(cursor.getString(13));
	        		
	        		// Double.valueOf throws NumberFormatException for non-numeric text and
	        		// NullPointerException for a null column, so a single bad value in columns 14
	        		// to 18 stops the whole read.
	        		customerAging.setcPeriod1(Double.valueOf(cursor.getString(14)));
	        		customerAging.setcPeriod2(Double.valueOf(cursor.getString(15)));
	        		customerAging.setcPeriod3(Double.valueOf(cursor.getString(16)));
	        		customerAging.setcPeriod4(Double.valueOf(cursor.getString(17)));
	        		customerAging.setcPeriod5(Double.valueOf(cursor.getString(18)));
	        		
	        		
	        		customerAgingDet.add(customerAging);
	        		System.out.println("1205 DataBaseHelper Customer log : "+customerAging.getCustomerCode()+"--"+customerAging.getReceivables());
			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return customerAgingDet;
	}
	
	
	/**
	 * Transaction-level aging for one customer; unlike getTerritoryAgingTransactionDet, it fills
	 * current from column 14 and does not read the customer name or the invoice-days column.
	 */
	public ArrayList<CustomerAging> getCustomerTransactionAgingDetS(String customerNumber){
		 ArrayList<CustomerAging> customerAgingDet = new ArrayList<CustomerAging>();
		 customerAgingDet.clear();
		 	
	        String query = "SELECT  * FROM TBL_TERRITORY_AGING_TRAN_BASE WHERE CUSTOMER_CODE = ?";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
		        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerNumber)});

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first. "+cursor.getCount());	
	        	do {
	        		CustomerAging	customerAging = new CustomerAging();
	        		
	        		customerAging.setRowId(cursor.getString(0));
	        		customerAging.setGstInvoiceNo(cursor.getString(1));
	        		customerAging.setArInvoiceNo(cursor.getString(2));
	        		customerAging.setArInvoiceDate(cursor.getString(3));
	        		customerAging.setDueDate(cursor.getString(4));
	        		customerAging.setOutstanding(cursor.getString(6));
	        		customerAging.setCurrent(cursor.getString(14));
	        		customerAging.setPeriod_1_15(cursor.getString(7));
	        		customerAging.setPeriod_16_30(cursor.getString(8));
	        		customerAging.setPeriod_31_60(cursor.getString(9));
	        		customerAging.setPeriod_61_90(cursor.getString(10));
	        		customerAging.setPeriod_91_180(cursor.getString(11));
	        		customerAging.setPeriod_181(cursor.getString(12));

	        		customerAgingDet.add(customerAging);
	        		
			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	       cursor.close();
	       db.close();
	        return customerAgingDet;
	}
	
	
	/**
	 * Returns target-versus-sales chart entries for one customer code, with chart type, sales
	 * amount and target taken from columns 1, 2 and 3.
	 */
	public ArrayList<ChartDataClass> getCustomerTargetSalesDetS(String CustomerNumber){
		 ArrayList<ChartDataClass> customerTargetSales = new ArrayList<ChartDataClass>();
		 customerTargetSales.clear();
		 	
	        String query = "SELECT  * FROM TBL_CUSTOMER_TARGET_SALES WHERE CUSTOMER_CODE = ?";
	        System.out.println("1392 -- query : "+query);
	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(CustomerNumber)});

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		  ChartDataClass c = new ChartDataClass();
	        		 
	        		 
	        		  c.setChartType(cursor.getString(1));
	        		  c.setAmount(cursor.getString(2));
	        		  c.setTargetAmount(cursor.getString(3));
	        		  
	        		  customerTargetSales.add(c);
	        		 
			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return customerTargetSales;
	}
	
	
	/**
	 * Loads every order header for a customer and, for each one, runs a second query on the same
	 * open connection to attach its lines as Product objects, so the result is a list of orders
	 * each carrying its own product list.
	 */
	public ArrayList<com.lorralix.mobsalescp.Order> getOrderData(String customerId){
		 ArrayList<com.lorralix.mobsalescp.Order> orderDetails = new ArrayList<com.lorralix.mobsalescp.Order>();
		 orderDetails.clear();
		 int iLineCount = 0;
		 // iHeaderCount starts at zero and rises once per header, so it always indexes the Order
		 // added just before it; iLineCount only feeds the log message and resets for each header.
		 int iHeaderCount = iLineCount;
		 	
	        String query = "SELECT  * FROM TBL_ORDER_HEADER_ALL WHERE CUSTOMER_ID = ?";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerId)});

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		String orderNumnber = cursor.getString(1);
	        		 orderDetails.add(new com.lorralix.mobsalescp.Order(orderNumnber, cursor.getString(2), cursor.getString(3), cursor.getString(4)));
	        		 // The product list is created even for orders without lines, so callers get
	        		 // an empty list instead of null.
	        		 orderDetails.get(iHeaderCount).order_products = new ArrayList<com.lorralix.mobsalescp.Product>();
	        		 
	        		 String lineQuery = "SELECT  * FROM TBL_ORDER_LINES_ALL WHERE ORDER_NUMBER = ?";
	        		 
	        		 // Lines are matched on the header's column 1 value; for example, two headers
	        		 // with three and zero matching lines give orders holding three and zero
	        		 // products.
	        		 Cursor lineCursor = db.rawQuery(lineQuery, new String[]{String.valueOf(orderNumnber)});
	 	        	
	 	        	if (lineCursor.moveToFirst()) {
	 	        		Log.d("log data : ", "cursor move to first -- "+orderNumnber+"-- line count : "+iLineCount);	
	 	        		do {
	 	        			orderDetails.get(iHeaderCount).order_products.add(new com.lorralix.mobsalescp.Product(lineCursor.getString(2), lineCursor.getString(3), lineCursor.getString(4), lineCursor.getString(5)));
	        				
	 	        			iLineCount++;
	 	        		}while (lineCursor.moveToNext());
	 	        	}
	 	        	// Each line cursor is closed inside the loop so only one inner cursor is open
	 	        	// at a time while the header cursor stays open.
	 	        	lineCursor.close();
	        		 
	        		 iHeaderCount++;
	        		 iLineCount = 0;
			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return orderDetails;
	}
	
	
	/**
	 * Per-customer sales chart data; note that this table keeps the amount in column 6 and the
	 * target in column 5, the reverse of the column order read by getCustomerTargetSalesDetS.
	 */
	public ArrayList<ChartDataClass> getCustomerSalesDet(String CustomerNumber){
		 ArrayList<ChartDataClass> customerSales = new ArrayList<ChartDataClass>();
		 customerSales.clear();
		 	
	        String query = "SELECT  * FROM TBL_CUSTOMER_SALES WHERE CUSTOMER_CODE = ?";

	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(CustomerNumber)});

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	        Log.d("log data : ", "cursor move to first.");	
	        	do {
	        		  ChartDataClass c = new ChartDataClass();
	        		 
	        		 
	        		  c.setChartType(cursor.getString(1));
	        		  c.setAmount(cursor.getString(6));
	        		  c.setTargetAmount(cursor.getString(5));
	        		  
	        		  customerSales.add(c);
	        		 
			} while (cursor.moveToNext());
			
		}
		else{
			
		  Log.d("log data : ", "cursor not move to first.");
			
		}
	        cursor.close();
	        db.close();
	        return customerSales;
	}
	
	
	/**
	 * Reads every previous-year territory sales row as a chart entry, with chart type, target and
	 * amount from columns 1 to 3; an empty table yields an empty list.
	 */
	public ArrayList<ChartDataClass> getCustomerPreviousSalesDet(){
		 ArrayList<ChartDataClass> territoryPYSalesList = new ArrayList<ChartDataClass>();
		 territoryPYSalesList.clear();
		 
		 SQLiteDatabase db = this.getWritableDatabase();	 
	        String query = "SELECT  * FROM TBL_TERRITORY_PY_SALES";
	        Cursor cursor = db.rawQuery(query, null);

	       if (cursor.getCount() != 0) {
	      	 
	           System.out.println("customer sales data found : "+cursor.getColumnCount());
	      	 
	          cursor.moveToFirst();
	      	
	          do{
	        	  
	        	  ChartDataClass c = new ChartDataClass ();
	        	  
	        	  c.setChartType(cursor.getString(1));
	        	  c.setTargetAmount(cursor.getString(2));
	        	  c.setAmount(cursor.getString(3));
	        	  
	        	  System.out.println("1589 -- customer PYS : col : "+cursor.getString(1)+" -- sales : "+cursor.getString(3));
	        	  
	        	  territoryPYSalesList.add(c);
	        	  
	          }while (cursor.moveToNext());
	  		
	  		}
			else{
	      	 System.out.println("customer sales not found");
	       }
	       
	       cursor.close();
	       db.close();
	       
	       return territoryPYSalesList;
		
	}
		
}
