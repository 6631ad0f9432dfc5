/*
 * Keeps an offline SQLite copy of sales, aging, inventory, customer and order data for the app.
 * Tables are created on demand by createDbTables, not by onCreate, so it has to run before any add
 * method writes. Most add methods empty their table, parse a JSON array or an XML string, and
 * insert one row per record. addTableSyncDet, addOrderBookDet and addUserLoginDet instead store
 * fixed or locally supplied values. Every add method that finishes without an exception then calls
 * addTableLogDet, which stamps the table's refresh time in TBL_TABLE_LOG.
 */
package com.lorralix.mobsalescp.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorralix.mobsalescp.ChartDataClass;
import com.lorralix.mobsalescp.CustomerAging;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each write method opens the writable database itself and closes it before returning. The catch
 * blocks close it too, so a caller never receives or closes the handle.
 */
public class AgingDbHandler extends SQLiteOpenHelper{

	/**
	 * Handed to the DataBaseHelper that addTableLogDet builds when it reads a table's last log
	 * date.
	 */
	Context context;
	/**
	 * Only createDbTables uses this helper, to ask whether each table already exists before
	 * issuing its CREATE TABLE.
	 */
	DataBaseHelper helper;
	 public AgingDbHandler(Context context,DataBaseHelper db_helper) {
			// Opens the file named D_MOBSALES_NEW_2 with the version from
			// DataBaseClass.DATABASE_VERSION. Any other helper that opens the same name works on
			// the same tables.
			super(context, "D_MOBSALES_NEW_2", null, DataBaseClass.DATABASE_VERSION);
			this.context=context;	
			helper=db_helper;
		}
	 @Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("AgingDbHandler onCreate method call.");
		}
	 
	 @Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	 

		/**
		 * Records the current time as TABLE_NAME's refresh time. It updates the existing
		 * TBL_TABLE_LOG entry when DataBaseHelper reports a log date, and inserts a new entry
		 * otherwise. The add methods call it while their own handle is still open, right before
		 * they close it.
		 */
		public void addTableLogDet(String TABLE_NAME)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			DataBaseHelper h=new DataBaseHelper(context);
			// The log date is read through a separate DataBaseHelper built from the stored
			// context. If it comes back null, the equals call at the start of the try throws, the
			// catch closes the database, and no log row is written.
			String LOG_DATE=h.getTableLogDate(TABLE_NAME);
			System.out.println("Log date for "+TABLE_NAME+" "+LOG_DATE);
			
			// 24-hour pattern giving a 19-character text value. LOG_DATE is declared DATE, but
			// SQLite stores this string as text.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
				 // Both an empty string and a single space count as "no previous entry", so either
				 // one leads to an insert rather than an update.
				 if(!LOG_DATE.equals("") && !LOG_DATE.equals(" "))
		         {  
					 System.out.println("log date update "+TABLE_NAME+" update");
		        	 values.put("LOG_DATE", sdf.format(new Date()));
					 // Updates every TBL_TABLE_LOG row whose TABLE_NAME matches. If duplicates
					 // ever exist, all of them get the same new time.
					 db.update("TBL_TABLE_LOG", values, "TABLE_NAME = ?", new String[]{TABLE_NAME}); 
		         } 
				 else
				 {
					 System.out.println("log date insert "+TABLE_NAME+" insert");
					 values.put("TABLE_NAME", TABLE_NAME);
					 values.put("LOG_DATE", sdf.format(new Date()));
					 // Only reached on the first refresh of a table, so normally there is one row
					 // per table name.
					 db.insert("TBL_TABLE_LOG", null, values);
				 }
					
				
			
								
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			
			db.close();
			
		}
		

		/**
		 * Replaces TBL_TERRITORY_AGING with the rows of a JSON array. strAverageReceivablesDays is
		 * supplied by the caller and copied into every row's RECEIVABLES column instead of being
		 * read from the JSON.
		 */
		public void addTerritoryAgingDet(String json,String strAverageReceivablesDays)
		{
			Log.d("inseting : ", "aging data inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			// The delete runs before parsing, outside the try and with no transaction. Malformed
			// JSON leaves the table empty, and a failure partway through leaves only the rows
			// inserted before it.
			db.execSQL("DELETE FROM TBL_TERRITORY_AGING");
			// One ContentValues is reused for every row. This works because each iteration puts
			// the same keys again, so nothing from the previous row survives.
			ContentValues values = new ContentValues();
			try
			{
				JSONArray jsonArray=new JSONArray(json);
	 			
	 			for(int i=0;i<jsonArray.length();i++)
	 			{
	 				// count is raised before the record is read. The logged total therefore
	 				// includes a record whose parsing threw.
	 				count++;
	 				JSONObject jsonObject=jsonArray.getJSONObject(i);
	 				// getString throws JSONException when a key is missing, which ends the loop
	 				// and skips the log update.
	 				values.put("TOTAL", jsonObject.getString("TOTAL"));
	 				values.put("TERRITORY", jsonObject.getString("TERRITORY"));
	 				values.put("RECEIVABLES",strAverageReceivablesDays);
	 				// Strips percent signs so the stored text is a bare number, for example
	 				// "12.5%" becomes "12.5". Values without a sign pass through unchanged.
	 				values.put("OUT_STANDING", jsonObject.getString("OUT_STANDING").replace("%","" ));
	 				values.put("CURRENT", jsonObject.getString("CURRENT").replace("%","" ));
	 				values.put("P_1_7", jsonObject.getString("1_7").replace("%","" ));
	 				values.put("P_1_15", jsonObject.getString("1_15").replace("%","" ));
	 				values.put("P_16_30", jsonObject.getString("16_30").replace("%","" ));
	 				values.put("P_31_60", jsonObject.getString("31_60").replace("%","" ));
	 				values.put("P_61_90", jsonObject.getString("61_90").replace("%","" ));
	 				values.put("P_91_180", jsonObject.getString("91_180").replace("%","" ));
	 				values.put("P_181", jsonObject.getString("181").replace("%","" ));
	 				db.insert("TBL_TERRITORY_AGING", null, values);
	 			}		
	 			
	 			// Only reached when every record was inserted without an exception, so the refresh
	 			// time is never stamped after a failed load.
	 			addTableLogDet("TBL_TERRITORY_AGING");
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "aging data inserted : "+count);
			db.close();
			
		}
		
		/**
		 * Replaces TBL_TERRITORY_AGING_TRAN_BASE with one row per JSON record. The invoice
		 * numbers, dates and OUT_STANDING are copied as is, while the aging buckets and CURRENT
		 * have percent signs removed.
		 */
		public void addTerritoryAgingTransactionDet(String json)
		{
			Log.d("inseting : ", "aging transaction base inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_TERRITORY_AGING_TRAN_BASE");
			ContentValues values = new ContentValues();
			try
			{
				JSONArray jsonArray=new JSONArray(json);
	 			
	 			for(int i=0; i < jsonArray.length(); i++)
	 			{
	 				count ++;
	 				JSONObject jsonObject=jsonArray.getJSONObject(i);
	 				values.put("GST_INVOICE_NO", jsonObject.getString("GST_INVOICE_NO"));
	 				values.put("AR_INVOICE_NO", jsonObject.getString("AR_INVOICE_NO"));
	 				values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				values.put("AR_INVOICE_DATE",jsonObject.getString("AR_INVOICE_DATE"));
	 				values.put("DUE_DATE",jsonObject.getString("DUE_DATE"));
	 				values.put("OUT_STANDING",jsonObject.getString("OUT_STANDING"));
	 				values.put("P_1_15", jsonObject.getString("1_15").replace("%","" ));
	 				values.put("P_16_30", jsonObject.getString("16_30").replace("%","" ));
	 				values.put("P_31_60", jsonObject.getString("31_60").replace("%","" ));
	 				values.put("P_61_90", jsonObject.getString("61_90").replace("%","" ));
	 				values.put("P_91_180", jsonObject.getString("91_180").replace("%","" ));
	 				values.put("P_181", jsonObject.getString("181").replace("%","" ));
	 				// The JSON key CUSTOMER_NUMBER is stored under the column CUSTOMER_CODE. The
	 				// same renaming is used by the other customer tables in this class.
	 				values.put("CUSTOMER_CODE",jsonObject.getString("CUSTOMER_NUMBER"));		
	 				values.put("CURRENT", jsonObject.getString("CURRENT").replace("%","" ));
	 				values.put("NO_OF_INVOICE_DAYS", jsonObject.getString("NO_OF_INVOICE_DAYS"));
	 				db.insert("TBL_TERRITORY_AGING_TRAN_BASE", null, values);
	 			}		
	 			
	 			addTableLogDet("TBL_TERRITORY_AGING_TRAN_BASE");
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "aging transaction base inserting : "+count);
			db.close();
			
		}
		
		
		/**
		 * Replaces TBL_TERRITORY_AGING_CUSTOMER_BASE. The rows carry only CUSTOMER_NAME plus the
		 * amounts, with no customer code, so they can only be matched to other tables by name.
		 */
		public void addTerritoryAgingCustomerDet(String json)
		{
			Log.d("inseting : ", "aging customer base inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_TERRITORY_AGING_CUSTOMER_BASE");
			ContentValues values = new ContentValues();
			try
			{
				JSONArray jsonArray=new JSONArray(json);
	 			
	 			for(int i=0; i < jsonArray.length(); i++)
	 			{
	 				count ++;
	 				JSONObject jsonObject=jsonArray.getJSONObject(i);
	 				values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				values.put("OUT_STANDING",jsonObject.getString("OUT_STANDING").replace("%","" ));
	 				values.put("P_1_7",jsonObject.getString("1_7").replace("%","" ));
	 				values.put("P_1_15",jsonObject.getString("1_15").replace("%","" ));
	 				values.put("P_16_30", jsonObject.getString("16_30").replace("%","" ));
	 				values.put("P_31_60", jsonObject.getString("31_60").replace("%","" ));
	 				values.put("P_61_90", jsonObject.getString("61_90").replace("%","" ));
	 				values.put("P_91_180", jsonObject.getString("91_180").replace("%","" ));
	 				values.put("P_181", jsonObject.getString("181").replace("%","" ));
	 				values.put("CURRENT", jsonObject.getString("CURRENT").replace("%","" ));
	 				
	 				db.insert("TBL_TERRITORY_AGING_CUSTOMER_BASE", null, values);
	 			}		
	 			
	 			addTableLogDet("TBL_TERRITORY_AGING_CUSTOMER_BASE");
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "aging customer base inserting. : "+count);
			db.close();
			
		}
		
		/**
		 * Replaces TBL_DEPO_INVENTORY_AGING. Unlike the receivables aging loaders, every value,
		 * including the P_ stock-age buckets, is copied verbatim with no percent stripping.
		 */
		public void addDepoInventoryAgingDet(String json)
		{
			Log.d("inseting : ", "depo inventory aging inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_DEPO_INVENTORY_AGING");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					
					values.put("ORGANIZATION_CODE", jsonObject.getString("ORGANIZATION_CODE"));
					values.put("ORGANIZATION_NAME", jsonObject.getString("ORGANIZATION_NAME"));
					values.put("SHORTNAME", jsonObject.getString("SHORTNAME"));
	 				values.put("PRODUCT_NAME", jsonObject.getString("PRODUCT_NAME"));
	 				values.put("UOM", jsonObject.getString("UOM"));
	 				values.put("QUANTITY", jsonObject.getString("QUANTITY"));
	 				values.put("SIX_MONTHS_TO_EXPIRE", jsonObject.getString("SIX_MONTHS_TO_EXPIRE"));
	 				values.put("P_0_1", jsonObject.getString("P_0_1"));
	 				values.put("P_1_2", jsonObject.getString("P_1_2"));
	 				values.put("P_2_4", jsonObject.getString("P_2_4"));
	 				values.put("P_4_6", jsonObject.getString("P_4_6"));
	 				values.put("P_6_12", jsonObject.getString("P_6_12"));
	 				values.put("P_12_18", jsonObject.getString("P_12_18"));
	 				values.put("P_18", jsonObject.getString("P_18"));
	 				values.put("EXPIRED_STOCK", jsonObject.getString("EXPIRED_STOCK"));
	 				
	 				db.insert("TBL_DEPO_INVENTORY_AGING", null, values); 
	 			}
	 			addTableLogDet("TBL_DEPO_INVENTORY_AGING");		
	 			
	 			
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "depo inventory aging inserting : "+count);
			db.close();
		}

		/**
		 * Replaces TBL_PRODUCT_SALES with one row per product category, holding the category's
		 * yearly sales and quantity computed from twelve monthly fields.
		 */
		public void addProductSalesDet(String json)
		{
			Log.d("inseting : ", "product sales inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_PRODUCT_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					// Keeps only the text before the first space of the category, for example "ABC
					// DEF" becomes "ABC". Two categories sharing a first word become two rows with
					// the same PRODUCT_NAME.
					String strP=jsonObject.getString("PRODUCT_CAT");
					if(strP.contains(" "))
						strP=strP.substring(0,strP.indexOf(" "));
					
					// Adds the twelve SALES_ fields from April to March. A missing key or a
					// non-numeric value such as "null" or "" throws, which stops the whole load
					// without logging.
					double dTotalSales=Double.valueOf(jsonObject.getString("SALES_APR"))+Double.valueOf(jsonObject.getString("SALES_MAY"))+Double.valueOf(jsonObject.getString("SALES_JUN"))+
							Double.valueOf(jsonObject.getString("SALES_JUL"))+Double.valueOf(jsonObject.getString("SALES_AUG"))+
							Double.valueOf(jsonObject.getString("SALES_SEP"))+Double.valueOf(jsonObject.getString("SALES_OCT"))+Double.valueOf(jsonObject.getString("SALES_NOV"))+
							Double.valueOf(jsonObject.getString("SALES_DEC"))+Double.valueOf(jsonObject.getString("SALES_JAN"))+
							Double.valueOf(jsonObject.getString("SALES_FEB"))+Double.valueOf(jsonObject.getString("SALES_MAR"));
					// The QUANTITY_ fields are summed the same way, but the total is stored
					// without scaling.
					double dQty=Double.valueOf(jsonObject.getString("QUANTITY_APR"))+Double.valueOf(jsonObject.getString("QUANTITY_MAY"))+Double.valueOf(jsonObject.getString("QUANTITY_JUN"))+
							Double.valueOf(jsonObject.getString("QUANTITY_JUL"))+Double.valueOf(jsonObject.getString("QUANTITY_AUG"))+
							Double.valueOf(jsonObject.getString("QUANTITY_SEP"))+Double.valueOf(jsonObject.getString("QUANTITY_OCT"))+Double.valueOf(jsonObject.getString("QUANTITY_NOV"))+
							Double.valueOf(jsonObject.getString("QUANTITY_DEC"))+Double.valueOf(jsonObject.getString("QUANTITY_JAN"))+
							Double.valueOf(jsonObject.getString("QUANTITY_FEB"))+Double.valueOf(jsonObject.getString("QUANTITY_MAR"));
					
					values.put("PRODUCT_NAME", strP);
	 				// The sales total is divided by 100000 before storing, for example 250000
	 				// becomes 2.5. Because the column is TEXT, SQLite keeps it as the text "2.5".
	 				values.put("TOTAL_SALES", dTotalSales/100000);
	 				values.put("KEY_TOTAL_QUANTITY", dQty);
	 				
	 				db.insert("TBL_PRODUCT_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_PRODUCT_SALES");			 			
	 			
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "product sales inserting : "+count);
			db.close();
		}
		
		/**
		 * Replaces TBL_CUSTOMER_TARGET_SALES. The JSON keys TARGET, SALES, CUSTOMER_NUMBER and
		 * RECEIVABLES_DAYS map to differently named columns.
		 */
		public void addCustomerTargetSalesDet(String json)
		{
			Log.d("inseting : ", "customer target & sales inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_CUSTOMER_TARGET_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					
					values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				values.put("TOTAL_TARGET", jsonObject.getString("TARGET"));
	 				values.put("TOTAL_SALES", jsonObject.getString("SALES"));
	 				values.put("CUSTOMER_CODE",jsonObject.getString("CUSTOMER_NUMBER"));
	 				values.put("RECEIVABLES",jsonObject.getString("RECEIVABLES_DAYS"));
					
	 				db.insert("TBL_CUSTOMER_TARGET_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_CUSTOMER_TARGET_SALES");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer target & sales inserting."+count);
			db.close();
		}
		
		/**
		 * Replaces TBL_FTM_SALES. The JSON MONTH value goes into TOTAL_TARGET and AMOUNT into
		 * TOTAL_SALES, so readers of this table must use that mapping.
		 */
		public void addFTMSalesDet(String json)
		{
			Log.d("inseting : ", "ftm sales inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_FTM_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);					
					values.put("K_COLUMN", jsonObject.getString("COL"));
	 				values.put("TOTAL_TARGET", jsonObject.getString("MONTH"));
	 				values.put("TOTAL_SALES", jsonObject.getString("AMOUNT"));	 				
	 				db.insert("TBL_FTM_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_FTM_SALES");
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "ftm sales inserting."+count);
			db.close();
		}

		/**
		 * Replaces TBL_YTD_SALES with COL and AMOUNT pairs taken straight from the JSON.
		 */
		public void addYTDSalesDet(String json)
		{
			Log.d("inseting : ", "ytd sales inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_YTD_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);					
					values.put("K_COLUMN", jsonObject.getString("COL"));					
	 				values.put("AMOUNT", jsonObject.getString("AMOUNT"));	 				
	 				db.insert("TBL_YTD_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_YTD_SALES");
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "ytd sales inserting."+count);
			db.close();
		}
		
		/**
		 * Builds twelve month rows for TBL_MONTH_BASE_SALES. The first JSON record supplies the
		 * targets and the later records supply the sales, read by month-name key. All twelve rows
		 * are written only if no key is missing.
		 */
		public void addMonthBaseSalesDet(String json)
		{
			Log.d("inseting : ", "month base target & sales inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_MONTH_BASE_SALES");
			// The list fixes both the order of the stored rows, April through March, and the JSON
			// keys read for each month through getMonth.
			ArrayList<ChartDataClass> motnhWiseTargetSales=new ArrayList<ChartDataClass>();
			motnhWiseTargetSales.clear();
			motnhWiseTargetSales.add(new ChartDataClass("APR", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("MAY", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("JUN", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("JUL", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("AUG", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("SEP", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("OCT", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("NOV", "0","0"));
			// The December entry uses the key "DECM", so both the target record and the sales
			// records must carry that exact key.
			motnhWiseTargetSales.add(new ChartDataClass("DECM", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("JAN", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("FEB", "0","0"));
			motnhWiseTargetSales.add(new ChartDataClass("MAR", "0","0"));
			ContentValues values = new ContentValues();
			try
			{
				   JSONArray jsonArray=new JSONArray(json);
				   
				   // first row holds the monthly targets
				   for(int i=0; i < 1; i++)
	 			   {
	 					// The enclosing loop runs once, for index 0 only. An empty array throws
	 					// here, and nothing is inserted.
	 					JSONObject jsonObject=jsonArray.getJSONObject(i);
	 					
	 					for(int j=0;j<motnhWiseTargetSales.size();j++)
	 					{
	 						ChartDataClass c=motnhWiseTargetSales.get(j);
	 						motnhWiseTargetSales.get(j).setTargetAmount(jsonObject.getString(c.getMonth()));
	 					}
	 				}	
				   
	 			   // remaining rows hold the monthly sales
	 			   for(int i=1; i < jsonArray.length(); i++)
	 			   {
	 					JSONObject jsonObject=jsonArray.getJSONObject(i);
	 					
	 					for(int j=0;j<motnhWiseTargetSales.size();j++)
	 					{
	 						ChartDataClass c=motnhWiseTargetSales.get(j);
	 						motnhWiseTargetSales.get(j).setAmount(jsonObject.getString(c.getMonth()));
	 					}
	 				}	
				   
	 			   // Always inserts exactly twelve rows when it is reached, so the logged count is
	 			   // 12.
	 			   for(ChartDataClass c:motnhWiseTargetSales)
	 			   {
			   count++;
					values.put("MONTH",c.getMonth());
	 				values.put("TOTAL_SALES", c.getAmount());
	 				values.put("TOTAL_TARGET", c.getTargetAmount());
	 				
	 				db.insert("TBL_MONTH_BASE_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_MONTH_BASE_SALES");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "month base target & sales inserting."+count);
			db.close();
		}
		
		/**
		 * Replaces TBL_TERRITORY_CUSTOMER_OVERDUE with one total overdue amount per customer.
		 */
		public void addTerritoryCustoerOverdueDet(String json)
		{
			Log.d("inseting : ", "customer overdue inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_TERRITORY_CUSTOMER_OVERDUE");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					
					// Only the six buckets from 1_15 through 181 are added; CURRENT and 1_7 are
					// not read. Any non-numeric bucket throws and ends the load.
					double dTotalOverdue=Double.valueOf(jsonObject.getString("1_15"))+Double.valueOf(jsonObject.getString("16_30"))+
	 						Double.valueOf(jsonObject.getString("31_60"))+Double.valueOf(jsonObject.getString("61_90"))+
	 						Double.valueOf(jsonObject.getString("91_180"))+Double.valueOf(jsonObject.getString("181"));

					
					values.put("CUSTOMER_CODE",jsonObject.getString("CUSTOMER_NUMBER"));
	 				values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				// "##.##" keeps at most two decimals and drops trailing zeros, using the
	 				// default locale's separator. For example 1200.5 + 300.257 gives "1500.76",
	 				// and 100.0 gives "100".
	 				values.put("OVERDUE_AMOUNT", new DecimalFormat("##.##").format(dTotalOverdue));

					
	 				db.insert("TBL_TERRITORY_CUSTOMER_OVERDUE", null, values); 
	 			}
	 			addTableLogDet("TBL_TERRITORY_CUSTOMER_OVERDUE");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer overdue inserted : "+count);
			db.close();
		}
		
		/**
		 * Replaces TBL_TERRITORY_CUSTOMER_SALES with customer code, name and sales amount from
		 * each record.
		 */
		public void addTerritoryCustoerSalesDet(String json)
		{
			Log.d("inseting : ", "customer sales inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_TERRITORY_CUSTOMER_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);					
					values.put("CUSTOMER_CODE",jsonObject.getString("CUSTOMER_NUMBER"));
	 				values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				values.put("SALES_AMOUNT", jsonObject.getString("SALES"));					
	 				db.insert("TBL_TERRITORY_CUSTOMER_SALES", null, values); 
	 				System.out.println("981 -- sales log "+jsonObject.getString("CUSTOMER_NUMBER")+"---"+jsonObject.getString("SALES"));
	 			}
	 			addTableLogDet("TBL_TERRITORY_CUSTOMER_SALES");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer sales inserted : "+count);
			db.close();
		}
		
		/**
		 * Inserts a single row of fixed values into TBL_TABLE_SYNC without clearing it first, so
		 * every call adds one more identical row with SYNC_STATUS "N".
		 */
		public void addTableSyncDet(String json)
		{
			Log.d("inseting : ", "table sync inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			try
			{
				
				   values.put("CUSTOMER_CODE","ASIN001");
	 				values.put("CUSTOMER_NAME", "Demo Customer");
	 				values.put("SALES_AMOUNT", "5000");
	 				values.put("SYNC_STATUS", "N");

					
	 				db.insert("TBL_TABLE_SYNC", null, values); 
	 				count++;
	 			
	 			addTableLogDet("TBL_TABLE_SYNC");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "table sync inserting."+count);
			db.close();
		}
		
		/**
		 * Stores one locally captured order in TBL_ORDER_BOOK_DET and returns its row id. The
		 * table is not cleared, so orders accumulate until removed elsewhere.
		 */
		public long addOrderBookDet(BookOrderData booOrderData)
		{
			Log.d("inseting : ", "order book inserting.");
			int count=0;
			long id=0;
			SQLiteDatabase db = this.getWritableDatabase();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ContentValues values = new ContentValues();
			try
			{
				   values.put("SALES_PERSON_NO",booOrderData.getSalesPersonNo());
	 				values.put("CUSTOMER_ID", booOrderData.getCustomerId());
	 				values.put("ORDER_TYPE_ID", booOrderData.getOrderTypeId());
	 				values.put("STATUS", booOrderData.getStatus());
	 				values.put("LINE_STRING", booOrderData.getLineString());
	 				// New orders always start with ROW_STATUS "N"; this method never changes it
	 				// afterwards.
	 				values.put("ROW_STATUS","N");	 				
	 				values.put("CREATE_DATE", sdf.format(new Date()));

					
	 				// SQLiteDatabase.insert returns the new rowid, or -1 when the insert itself
	 				// fails.
	 				id=db.insert("TBL_ORDER_BOOK_DET", null, values); 
	 				count++;
	 			
	 			addTableLogDet("TBL_ORDER_BOOK_DET");		
			}
			catch (Exception e) {
				// Any exception also yields -1, so callers can test for a negative id to detect
				// failure from either path.
				id=-1;
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "order book inserting."+count);
			db.close();
			return id;
		}	

		/**
		 * Keeps only the latest login: the table is emptied and one row is inserted holding the
		 * user name, the processed password, both IMEI values, the organisation id and the time.
		 */
		public void addUserLoginDet(String strUserName,String strPassword,String strIMEI_1,String strIMEI_2,String strOrg_Id)
		{
			Log.d("inseting : ", "user login det inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			// Runs before the try, so if the insert then fails the table is left with no login row
			// at all.
			db.execSQL("DELETE FROM TBL_USER_LOGIN");
			ContentValues values = new ContentValues();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try
			{
				   values.put("USER_NAME",strUserName);
	 				// only a salted hash of the password is kept; a login stored with no password
	 				// (null) matches none
	 				values.put("PASSWORD", strPassword == null ? null : new MD5().getEncryptedPass(strPassword, strUserName + strIMEI_1));
	 				values.put("IMEI_1", strIMEI_1);
	 				values.put("IMEI_2", strIMEI_2);
	 				values.put("ORG_ID",strOrg_Id);
	 				values.put("LOGIN_DATE", sdf.format(new Date()));


					
	 				db.insert("TBL_USER_LOGIN", null, values); 
	 				count++;
	 			
	 			addTableLogDet("TBL_USER_LOGIN");		
	 			Log.d("inseting : ", "user login det inserting."+count);
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			
			
			db.close();
		}

		/**
		 * Replaces TBL_CUSTOMER_LIST from an XML string whose "c" elements carry the customer id
		 * and code in attributes and the name as their text.
		 */
		public void addCustomerListDet(String XML)
		{
			Log.d("inseting : ", "customer list inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_CUSTOMER_LIST");
			ContentValues values = new ContentValues();
			
			try
			{
				
				
 			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
 		        // No DTD validation is done and entity references are left unexpanded while
 		        // parsing.
 		        dbf.setValidating(false);
 		        dbf.setExpandEntityReferences(false);
 		        DocumentBuilder documentBuilder=dbf.newDocumentBuilder();
 		        // Every ampersand is rewritten as a character reference so raw ampersands in names
 		        // parse. Input that already contains "&amp;" would therefore come through as the
 		        // literal text "&amp;".
 		        XML=XML.replace("&","&#38;");
 		        // The string is encoded to UTF-8 bytes before parsing. The parser then works out
 		        // the encoding from the byte stream.
 		        InputStream is = new ByteArrayInputStream(XML.getBytes("UTF-8"));
 		        Document doc = documentBuilder.parse(is);
 		        
 		       
  		        
  		        // Collects every "c" element at any depth, in document order. No match simply
  		        // inserts nothing and still stamps the log.
  		        NodeList nList = doc.getElementsByTagName("c");
  		        
                 for (int i = 0; i < nList.getLength(); i++) {
                         Element customer = (Element) nList.item(i);

                         // A missing attribute yields an empty string from getAttribute rather
                         // than null, so such rows are stored with "" in that column.
                         values.put("CUSTOMER_ID", customer.getAttribute("i").toString());
                         values.put("CUSTOMER_CODE", customer.getAttribute("n").toString());
                         // The code is appended to the display name, for example text "Acme" with
                         // code "C01" is stored as "Acme (C01)".
                         values.put("CUSTOMER_NAME", customer.getTextContent().toString()+" ("+customer.getAttribute("n").toString()+")");

                         db.insert("TBL_CUSTOMER_LIST", null, values);
                         count++;
                 }
				
	 			
	 			addTableLogDet("TBL_CUSTOMER_LIST");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer list inserting."+count);
			db.close();
		
		}
		
		/**
		 * Replaces TBL_ITEM_MASTER from "item" elements. The id, name and on-hand stock come from
		 * attributes, using the same parsing steps as addCustomerListDet.
		 */
		public void addItemMasterDet(String XML)
		{
			Log.d("inseting : ", "item master list inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_ITEM_MASTER");
			ContentValues values = new ContentValues();
			
			try
			{
				
				
 			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
 		        dbf.setValidating(false);
 		        dbf.setExpandEntityReferences(false);
 		        DocumentBuilder documentBuilder=dbf.newDocumentBuilder();
 		        XML=XML.replace("&","&#38;");
 		        InputStream is = new ByteArrayInputStream(XML.getBytes("UTF-8"));
 		        Document doc = documentBuilder.parse(is);
 		       
  		        
  		        NodeList nList = doc.getElementsByTagName("item");
  		        
                 for (int i = 0; i < nList.getLength(); i++) {
                         Element item = (Element) nList.item(i);

                         values.put("ITEM_ID", item.getAttribute("i").toString());
                         values.put("ITEM_NAME", item.getAttribute("n").toString());
                         values.put("ONHAND_STOCK", item.getAttribute("o").toString());

                         // Only three columns are filled, so the ORDER_TYPE_ID and ORDER_TYPE_NAME
                         // columns of these rows stay null.
                         db.insert("TBL_ITEM_MASTER", null, values);
                         count++;
                 }
				
	 			
	 			addTableLogDet("TBL_ITEM_MASTER");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "item master list inserting."+count);
			db.close();
		
		}
		
		/**
		 * Replaces TBL_ORDER_TYPE from "ordt" elements, storing each element's id and name
		 * attributes.
		 */
		public void addOrderTypeDet(String XML)
		{
			Log.d("inseting : ", "order type list inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_ORDER_TYPE");
			ContentValues values = new ContentValues();
			
			try
			{
				
				
 			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
 		        dbf.setValidating(false);
 		        dbf.setExpandEntityReferences(false);
 		        DocumentBuilder documentBuilder=dbf.newDocumentBuilder();
 		        XML=XML.replace("&","&#38;");
 		        InputStream is = new ByteArrayInputStream(XML.getBytes("UTF-8"));
 		        Document doc = documentBuilder.parse(is);
 		       
                 NodeList nList = doc.getElementsByTagName("ordt");
                 for (int i = 0; i < nList.getLength(); i++) {
                         Element orderType = (Element) nList.item(i);

                         values.put("ORDER_TYPE_ID", orderType.getAttribute("i").toString());
                         values.put("ORDER_TYPE_NAME", orderType.getAttribute("n").toString());
                         

                         db.insert("TBL_ORDER_TYPE", null, values);
                         count++;
                 }
				
	 			
	 			addTableLogDet("TBL_ORDER_TYPE");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "order type list inserting."+count);
			db.close();
		
		}
		
		
		/**
		 * Replaces TBL_CUSTOMER_PROFILE. Missing amounts are normalised to "0", and the six
		 * overdue buckets are added into OVERDUE_AMOUNT.
		 */
		public void addCustomerProfileDet(String json)
		{
			Log.d("inseting : ", "customer profile list inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_CUSTOMER_PROFILE");
			ContentValues values = new ContentValues();
			
			try
			{
				JSONArray jsonArray=new JSONArray(json);

 			    for(int i=0; i < jsonArray.length(); i++)
 			    {
 	 				
 	 				JSONObject jsonObject=jsonArray.getJSONObject(i);
 	 				
	 				values.put("CUSTOMER_ID", jsonObject.getString("CUSTOMER_ID"));
				    values.put("CUSTOMER_CODE", jsonObject.getString("CUSTOMER_NUMBER"));
				    values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
				    values.put("CREDIT_LIMIT", jsonObject.getString("CREDIT_LIMIT"));
				    values.put("ADDRESS", jsonObject.getString("ADDRESS"));
				    // org.json returns the text "null" for a JSON null, so both that and "" fall
				    // back to "0". A single space is not caught here and is stored as is.
				    if(!jsonObject.getString("DUE_FOR_THE_MONTH").equals("") && !jsonObject.getString("DUE_FOR_THE_MONTH").equals("null"))
				    	values.put("FTM_DUE", jsonObject.getString("DUE_FOR_THE_MONTH"));
			    	else
			    		values.put("FTM_DUE","0");
				    
				    if(!jsonObject.getString("OUT_STANDING").equals("") && !jsonObject.getString("OUT_STANDING").equals("null"))
				    	values.put("OUT_STANDING", jsonObject.getString("OUT_STANDING"));
				    else
				    	values.put("OUT_STANDING","0");
				    
				    double d1_15,d16_30,d31_60,d61_90, d91_180,d181;
				    // The buckets also treat a single space as empty. A bucket that passes these
				    // checks but is not a number still throws and ends the load.
				    if(!jsonObject.getString("1_15").equals("")&& !jsonObject.getString("1_15").equals(" ")  && !jsonObject.getString("1_15").equals("null"))
	 		        	d1_15=Double.valueOf(jsonObject.getString("1_15"));
	 		        else
	 		        	d1_15=0;
				    
				    if(!jsonObject.getString("16_30").equals("")&& !jsonObject.getString("16_30").equals(" ")  && !jsonObject.getString("16_30").equals("null"))
	 		        	d16_30=Double.valueOf(jsonObject.getString("16_30"));
	 		        else
	 		        	d16_30=0;
				    
				    if(!jsonObject.getString("31_60").equals("")&& !jsonObject.getString("31_60").equals(" ")  && !jsonObject.getString("31_60").equals("null"))
	 		        	d31_60=Double.valueOf(jsonObject.getString("31_60"));
	 		        else
	 		        	d31_60=0;
				    
				    if(!jsonObject.getString("61_90").equals("")&& !jsonObject.getString("61_90").equals(" ")  && !jsonObject.getString("61_90").equals("null"))
	 		        	d61_90=Double.valueOf(jsonObject.getString("61_90"));
	 		        else
	 		        	d61_90=0;
				    
				    if(!jsonObject.getString("91_180").equals("")&& !jsonObject.getString("91_180").equals(" ")  && !jsonObject.getString("91_180").equals("null"))
	 		        	d91_180=Double.valueOf(jsonObject.getString("91_180"));
	 		        else
	 		        	d91_180=0;
				    
				    if(!jsonObject.getString("181").equals("")&& !jsonObject.getString("181").equals(" ")  && !jsonObject.getString("181").equals("null"))
	 		        	d181=Double.valueOf(jsonObject.getString("181"));
	 		        else
	 		        	d181=0;
				    
				    // String.valueOf on a double always shows a decimal part, so an all-zero row
				    // stores "0.0" and 100 stores "100.0". This differs from the two-decimal text
				    // written to TBL_TERRITORY_CUSTOMER_OVERDUE.
				    values.put("OVERDUE_AMOUNT", String.valueOf(d1_15+d16_30+d31_60+d61_90+d91_180+d181));
				    
				    if(!jsonObject.getString("RECEIVABLES_DAYS").equals("") && !jsonObject.getString("RECEIVABLES_DAYS").equals("null"))
				    	values.put("RECEIVABLES", jsonObject.getString("RECEIVABLES_DAYS"));
				    else
				    	values.put("RECEIVABLES","0");
				   
				    
					 
	 				db.insert("TBL_CUSTOMER_PROFILE", null, values); 
	 				// Here count rises only after the insert, so the logged total counts inserted
	 				// rows rather than attempted ones.
	 				count++;
 	 			}
	 			
	 			addTableLogDet("TBL_CUSTOMER_PROFILE");		
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer profile list inserting."+count);
			db.close();
		
		}
		
		/**
		 * Replaces TBL_CUSTOMER_AGING from the JSON. customerARD is read only to print its size,
		 * and it must not be null because that read happens before the try.
		 */
		public void addCustomerAgingDet(String json,List<CustomerAging> customerARD)
		{
			Log.d("inseting : ", "customer aging data inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_CUSTOMER_AGING");
			
			ContentValues values = new ContentValues();
			System.out.println("1506 AgingDbHandler Customer ARD : "+customerARD.size());
			try
			{
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);		
					String sCustomerCode=jsonObject.getString("CUSTOMER_NUMBER");
					values.put("CUSTOMER_CODE",sCustomerCode);
	 				values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				values.put("RECEIVABLES", jsonObject.getString("RECEIVABLES"));
	 				values.put("OUT_STANDING", jsonObject.getString("OUT_STANDING").replace("%","" ));
	 				values.put("CURRENT", jsonObject.getString("CURRENT").replace("%","" ));
	 				values.put("P_1_7", jsonObject.getString("1_7").replace("%","" ));
	 				values.put("P_1_15", jsonObject.getString("1_15").replace("%","" ));
	 				values.put("P_16_30", jsonObject.getString("16_30").replace("%","" ));
	 				values.put("P_31_60", jsonObject.getString("31_60").replace("%","" ));
	 				values.put("P_61_90", jsonObject.getString("61_90").replace("%","" ));
	 				values.put("P_91_180", jsonObject.getString("91_180").replace("%","" ));
	 				values.put("P_181", jsonObject.getString("181").replace("%","" ));
	 				// The five C_PERIOD values are copied verbatim, with no percent stripping.
	 				values.put("C_PERIOD_1", jsonObject.getString("C_PERIOD_1"));
	 				values.put("C_PERIOD_2", jsonObject.getString("C_PERIOD_2"));
	 				values.put("C_PERIOD_3", jsonObject.getString("C_PERIOD_3"));
	 				values.put("C_PERIOD_4", jsonObject.getString("C_PERIOD_4"));
	 				values.put("C_PERIOD_5", jsonObject.getString("C_PERIOD_5"));
	 				
	 				
	 				// OVERDUE_AMOUNT exists in this table's schema but is not set here, so it
	 				// stays null for these rows.
	 				db.insert("TBL_CUSTOMER_AGING", null, values); 
	 			}
	 			addTableLogDet("TBL_CUSTOMER_AGING");				
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer aging data inserting. : "+count);
			db.close();
			
		}
		
		/**
		 * Splits a single JSON array into order headers and order lines, held in two tables that
		 * share ORDER_NUMBER.
		 */
		public void addOrderData(String json)
		{
			Log.d("inseting : ", "order data inserting.");
			SQLiteDatabase db = this.getWritableDatabase();
			int hCount=0,lCount=0;			
			// Both tables are cleared together before parsing, so a failed load leaves headers and
			// lines equally incomplete.
			db.execSQL("DELETE FROM TBL_ORDER_HEADER_ALL");
			db.execSQL("DELETE FROM TBL_ORDER_LINES_ALL");
			try
			{
				
				 JSONArray jsonArray=new JSONArray(json);
				 int arryL=10;
				 if(arryL<jsonArray.length())
				 {
					 arryL=jsonArray.length();
				 }
				 // rows are either order headers ("H") or order lines ("L")
				 for(int i=0; i <jsonArray.length(); i++)
				 {
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					// Dispatches on ROW, ignoring case. Records whose ROW is neither H nor L are
					// skipped silently and counted in neither total.
					if(jsonObject.getString("ROW").equalsIgnoreCase("H"))
					{
						// A fresh ContentValues for each record keeps header-only keys such as
						// ORDER_DATE out of line inserts, and line-only keys out of header
						// inserts.
						ContentValues values = new ContentValues();
						hCount++;
						values.put("ORDER_NUMBER", jsonObject.getString("ORDER_NUMBER"));
						values.put("ORDER_DATE", jsonObject.getString("ORDER_DATE"));
						values.put("ORDER_STATUS", jsonObject.getString("ORDER_STATUS"));
						values.put("ORDER_AMOUNT", jsonObject.getString("ORDER_AMOUNT"));
						values.put("SALESREP_NUMBER", jsonObject.getString("SALESREP_NUMBER"));
						values.put("CUSTOMER_ID", jsonObject.getString("CUSTOMER_ID"));
						db.insert("TBL_ORDER_HEADER_ALL", null, values); 
						
					} else
					if(jsonObject.getString("ROW").equalsIgnoreCase("L"))
					{
						ContentValues values = new ContentValues();
						lCount++;
						// Lines carry no header row id; they are linked to their header only
						// through this ORDER_NUMBER text.
						values.put("ORDER_NUMBER", jsonObject.getString("ORDER_NUMBER"));
						values.put("DESCRIPTION", jsonObject.getString("DESCRIPTION"));
						values.put("ORDERED_QUANTITY", jsonObject.getString("ORDERED_QUANTITY"));
						values.put("UNIT_SELLING_PRICE", jsonObject.getString("UNIT_SELLING_PRICE"));
						values.put("ORDER_AMOUNT", jsonObject.getString("ORDER_AMOUNT"));
						
						db.insert("TBL_ORDER_LINES_ALL", null, values); 
					}
					 
				 }
				 // Both tables are stamped with the same refresh step after all records are
				 // processed.
				 addTableLogDet("TBL_ORDER_HEADER_ALL");	
				 addTableLogDet("TBL_ORDER_LINES_ALL");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("inseting : ", "order data inserting. : "+hCount+" -- line count : "+lCount);
			db.close();
			
		}
		
		/**
		 * Replaces TBL_CUSTOMER_SALES with one target and sales row per customer, each keyed by
		 * the COL value in K_COLUMN.
		 */
		public void addCustomerSalesDet(String json)
		{
			Log.d("inseting : ", "customer sales data inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_CUSTOMER_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					
					values.put("K_COLUMN", jsonObject.getString("COL"));
					values.put("CUSTOMER_ID", jsonObject.getString("CUSTOMER_ID"));
					values.put("CUSTOMER_CODE",jsonObject.getString("CUSTOMER_NUMBER"));
	 				values.put("CUSTOMER_NAME", jsonObject.getString("CUSTOMER_NAME"));
	 				values.put("TOTAL_TARGET", jsonObject.getString("TARGET"));
	 				values.put("TOTAL_SALES", jsonObject.getString("SALES"));
					
					
	 				db.insert("TBL_CUSTOMER_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_CUSTOMER_SALES");				
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer sales data inserting. : "+count);
			db.close();
			
		}
		
		/**
		 * Replaces TBL_TERRITORY_PY_SALES with COL, TARGET and SALES triples from the JSON.
		 */
		public void addCustomerPreviousSalesDet(String json)
		{
			Log.d("inseting : ", "customer previous sales data inserting.");
			int count=0;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM TBL_TERRITORY_PY_SALES");
			ContentValues values = new ContentValues();
			try
			{
				
				
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0; i < jsonArray.length(); i++)
	 			{
					count++;
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					
					values.put("K_COLUMN", jsonObject.getString("COL"));
					values.put("TOTAL_TARGET", jsonObject.getString("TARGET"));
					values.put("TOTAL_SALES", jsonObject.getString("SALES"));
					
					
	 				db.insert("TBL_TERRITORY_PY_SALES", null, values); 
	 			}
	 			addTableLogDet("TBL_TERRITORY_PY_SALES");				
			}
			catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			Log.d("inseting : ", "customer previous sales data inserting. : "+count);
			db.close();
			
		}
		
		
		//******** create table in database ********
		
		
		public void createLogTable()
		{
			// Creates only TBL_TABLE_LOG. The statement has no existence check, so on a database
			// that already has the table the error is caught and printed.
			SQLiteDatabase db = this.getWritableDatabase();
			try
			{
				// ROW_ID is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an
				// insert leaves it out.
				String STR_TBL_TABLE_LOG="CREATE TABLE TBL_TABLE_LOG(ROW_ID INTEGER PRIMARY KEY,TABLE_NAME TEXT,LOG_DATE DATE)";

				db.execSQL(STR_TBL_TABLE_LOG);
			}catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
			
			db.close();
			
			System.out.println("log table created.");
		}
		
		public void createOrderTable()
		{
			// Creates TBL_ORDER_BOOK_DET without any guard or try, so calling it when the table
			// exists throws to the caller and leaves the database open.
			SQLiteDatabase db = this.getWritableDatabase();
			String STR_TBL_ORDER_BOOK_DET="CREATE TABLE TBL_ORDER_BOOK_DET(ROW_ID INTEGER PRIMARY KEY,"
										+ "SALES_PERSON_NO TEXT,"
										+ "CUSTOMER_ID TEXT,"
										+ "ORDER_TYPE_ID TEXT,"
										+ "STATUS TEXT,"
										+ "LINE_STRING TEXT,"
										+ "ROW_STATUS TEXT,"
										+ "CREATE_DATE TEXT)";

			db.execSQL(STR_TBL_ORDER_BOOK_DET);

			
			db.close();
			
			System.out.println("order table created.");
		}
		
		public void createDbTables()
		{
			// Creates every table the add methods write to, skipping each one that
			// helper.tableExist already reports. It is safe to call at every start, but it never
			// alters a table that already exists.
			SQLiteDatabase db = this.getWritableDatabase();
			
					String STR_TBL_TABLE_LOG="CREATE TABLE TBL_TABLE_LOG(ROW_ID INTEGER PRIMARY KEY,TABLE_NAME TEXT,LOG_DATE DATE)";
					
					// Because existing tables are skipped, adding a column to any CREATE string
					// below only reaches databases created after the change.
					if(!helper.tableExist("TBL_TABLE_LOG"))
					{
						db.execSQL(STR_TBL_TABLE_LOG);
						System.out.println("log table created.");
					}
					else
					{
						System.out.println("log table not created.");
					}
					
					//******** territory aging table ********
					
					 String CREATE_TABLE = "CREATE TABLE TBL_TERRITORY_AGING" + "(" + "ROW_ID" + " INTEGER PRIMARY KEY," 
				    + "TOTAL" + " TEXT," + "TERRITORY" + " TEXT,"+ "RECEIVABLES" + " TEXT,"+ "OUT_STANDING" + " TEXT,"+ "CURRENT" + " TEXT,"
				    + "P_1_7" + " TEXT,"+ "P_1_15" + " TEXT,"+ "P_16_30" + " TEXT,"+ "P_31_60" + " TEXT,"
				    + "P_61_90" + " TEXT,"+ "P_91_180" + " TEXT,"+ "P_181" + " TEXT" + ")";
					 
					 // Every value column in these schemas is TEXT. Numbers are kept as text, so
					 // ORDER BY on them compares as text, for example "9" sorts after "10".
					 if(!helper.tableExist("TBL_TERRITORY_AGING"))
					 {
						 db.execSQL(CREATE_TABLE);
						 System.out.println("territory aging created.");
					 }
					 else
					 {
						 System.out.println("territory aging not created."); 
					 }
					 
					 
					 String STR_TERRITORY_AGING_TRANSACTION_BASED="CREATE TABLE TBL_TERRITORY_AGING_TRAN_BASE"
					 								+ "(ROW_ID INTEGER PRIMARY KEY,"
					 								+ "GST_INVOICE_NO TEXT,"
					 								+ "AR_INVOICE_NO TEXT,"
					 								+ "AR_INVOICE_DATE TEXT,"
					 								+ "DUE_DATE TEXT,"
					 								+ "CUSTOMER_NAME TEXT,"
					 								+ "OUT_STANDING TEXT,"
					 								+ "P_1_15 TEXT,"
					 								+ "P_16_30 TEXT,"
					 								+ "P_31_60 TEXT,"
					 								+ "P_61_90 TEXT,"
					 								+ "P_91_180 TEXT,"
					 								+ "P_181 TEXT,"
					 								+ "CUSTOMER_CODE TEXT,"
					 								+ "CURRENT TEXT,"
					 								+ "NO_OF_INVOICE_DAYS TEXT)";
					 // Column order here differs from the insert order in
					 // addTerritoryAgingTransactionDet. This does not matter, because
					 // ContentValues inserts by column name.
					 if(!helper.tableExist("TBL_TERRITORY_AGING_TRAN_BASE"))
					 {
						 db.execSQL(STR_TERRITORY_AGING_TRANSACTION_BASED);
						 System.out.println("territory aging transaction based created.");
					 }	
					 else
					 {
						 System.out.println("territory aging transaction based not created.");
					 }
					 
					 String STR_TERRITORY_AGING_CUSTOMER_BASED="CREATE TABLE "
							 								+ "TBL_TERRITORY_AGING_CUSTOMER_BASE"
							 								+ "(ROW_ID INTEGER PRIMARY KEY,"
							 								+ "CUSTOMER_NAME TEXT,"
							 								+ "OUT_STANDING TEXT,"
							 								+ "P_1_7 TEXT,"
							 								+ "P_1_15 TEXT,"
							 								+ "P_16_30 TEXT,"
							 								+ "P_31_60 TEXT,"
							 								+ "P_61_90 TEXT,"
							 								+ "P_91_180 TEXT,"
							 								+ "P_181 TEXT,"
							 								+ "CURRENT TEXT)";
					 if(!helper.tableExist("TBL_TERRITORY_AGING_CUSTOMER_BASE"))
					 {
						 db.execSQL(STR_TERRITORY_AGING_CUSTOMER_BASED);
						 System.out.println("territory aging customer based created.");
					 }	
					 else
					 {
						 System.out.println("territory aging customer based not created.");
					 }
					 
					 //******** depo inventory aging ********
					 
					 String STR_TBL_DEPO_INVENTORY_AGING="CREATE TABLE TBL_DEPO_INVENTORY_AGING"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "ORGANIZATION_CODE TEXT,"
								+ "ORGANIZATION_NAME TEXT,"
								+ "SHORTNAME TEXT,"
								+ "PRODUCT_NAME TEXT,"
								+ "UOM TEXT,"
								+ "QUANTITY TEXT,"
								+ "SIX_MONTHS_TO_EXPIRE TEXT,"
								+ "P_0_1 TEXT,"
								+ "P_1_2 TEXT,"
								+ "P_2_4 TEXT,"
								+ "P_4_6 TEXT,"
								+ "P_6_12 TEXT,"
								+ "P_12_18 TEXT,"
								+ "P_18 TEXT,"
	 				 			+ "EXPIRED_STOCK TEXT)";
					 if(!helper.tableExist("TBL_DEPO_INVENTORY_AGING"))
					 {
						 db.execSQL(STR_TBL_DEPO_INVENTORY_AGING);
						 System.out.println("depo inventory aging created.");
					 }	
					 else
					 {
						 System.out.println("depo inventory aging not created.");
					 }
					 
					 //******** product sales ********
					 
					 String STR_TBL_PRODUCT_SALES="CREATE TABLE TBL_PRODUCT_SALES"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "PRODUCT_NAME TEXT,"
								+ "TOTAL_SALES TEXT,"
	 				 			+ "KEY_TOTAL_QUANTITY TEXT)";
					 // TOTAL_SALES receives the lakh-scaled double from addProductSalesDet, stored
					 // as text.
					 if(!helper.tableExist("TBL_PRODUCT_SALES"))
					 {
						 db.execSQL(STR_TBL_PRODUCT_SALES);
						 System.out.println("product sales created.");
					 }	
					 else
					 {
						 System.out.println("product sales not created.");
					 }
					 
					 //******** customer target & sales ********
					 
					 String STR_TBL_CUSTOMER_TARGET_SALES="CREATE TABLE TBL_CUSTOMER_TARGET_SALES"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_NAME TEXT,"
								+ "TOTAL_SALES TEXT,"
								+ "TOTAL_TARGET TEXT,"
								+ "CUSTOMER_CODE TEXT,"
	 				 			+ "RECEIVABLES" + " TEXT)";
					
					 if(!helper.tableExist("TBL_CUSTOMER_TARGET_SALES"))
					 {
						 db.execSQL(STR_TBL_CUSTOMER_TARGET_SALES);
						 System.out.println("customer target & sales created.");
					 }	
					 else
					 {
						 System.out.println("customer target & sales not created.");
					 }
					 
					 //******** ftm table ********
					 
					 String STR_TBL_FTM_SALES="CREATE TABLE TBL_FTM_SALES"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "K_COLUMN TEXT,"
								+ "TOTAL_TARGET TEXT,"
	 				 			+ "TOTAL_SALES TEXT)";
					 // In this table TOTAL_TARGET holds the JSON MONTH value and TOTAL_SALES the
					 // AMOUNT value, as written by addFTMSalesDet.
					 if(!helper.tableExist("TBL_FTM_SALES"))
					 {
						 db.execSQL(STR_TBL_FTM_SALES);
						 System.out.println("ftm created.");
					 }	
					 else
					 {
						 System.out.println("ftm not created.");
					 }
					 
					//******** ytd table ********
					 
					 String STR_TBL_YTD_SALES="CREATE TABLE TBL_YTD_SALES"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "K_COLUMN TEXT,"
	 				 			+ "AMOUNT TEXT)";
					 if(!helper.tableExist("TBL_YTD_SALES"))
					 {
						 db.execSQL(STR_TBL_YTD_SALES);
						 System.out.println("ytd created.");
					 }	
					 else
					 {
						 System.out.println("ytd not created.");
					 }
					//******** month wise sales table ********
					 
					 String STR_TBL_MONTH_BASE_SALES="CREATE TABLE TBL_MONTH_BASE_SALES"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "MONTH TEXT,"
								+ "TOTAL_TARGET TEXT,"
	 				 			+ "TOTAL_SALES TEXT)";
					 if(!helper.tableExist("TBL_MONTH_BASE_SALES"))
					 {
						 db.execSQL(STR_TBL_MONTH_BASE_SALES);
						 System.out.println("month wise sales created.");
					 }	
					 else
					 {
						 System.out.println("month wise sales not created.");
					 }
					 
					//******** customer overdue table ********
					 
					 String STR_TBL_TERRITORY_CUSTOMER_OVERDUE="CREATE TABLE TBL_TERRITORY_CUSTOMER_OVERDUE"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_CODE TEXT,"
								+ "CUSTOMER_NAME TEXT,"
						 		+ "OVERDUE_AMOUNT TEXT)";
					 if(!helper.tableExist("TBL_TERRITORY_CUSTOMER_OVERDUE"))
					 {
						 db.execSQL(STR_TBL_TERRITORY_CUSTOMER_OVERDUE);
						 System.out.println("customer overdue created.");
					 }	
					 else
					 {
						 System.out.println("customer overdue not created.");
					 }
					 
					//******** customer sales table ********
					 
					 String STR_TBL_TERRITORY_CUSTOMER_SALES="CREATE TABLE TBL_TERRITORY_CUSTOMER_SALES"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_CODE TEXT,"
								+ "CUSTOMER_NAME TEXT,"
						 		+ "SALES_AMOUNT TEXT)";
					 if(!helper.tableExist("TBL_TERRITORY_CUSTOMER_SALES"))
					 {
						 db.execSQL(STR_TBL_TERRITORY_CUSTOMER_SALES);
						 System.out.println("customer sales created.");
					 }	
					 else
					 {
						 System.out.println("customer sales not created.");
					 }
					 
					//******** table sync ********
					 
					 String STR_TBL_TABLE_SYNC="CREATE TABLE TBL_TABLE_SYNC"
								+ "(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_CODE TEXT,"
								+ "CUSTOMER_NAME TEXT,"
						 		+ "SALES_AMOUNT TEXT,"
						 		+ "SYNC_STATUS TEXT)";
					 // Matches the fixed row inserted by addTableSyncDet, including SYNC_STATUS.
					 if(!helper.tableExist("TBL_TABLE_SYNC"))
					 {
						 db.execSQL(STR_TBL_TABLE_SYNC);
						 System.out.println("table sync created.");
					 }	
					 else
					 {
						 System.out.println("table sync not created.");
					 }
					 
					 
					 
					//******** table Order Book ********
					 
					 String STR_TBL_ORDER_BOOK_DET="CREATE TABLE TBL_ORDER_BOOK_DET(ROW_ID INTEGER PRIMARY KEY,"
								+ "SALES_PERSON_NO TEXT,"
								+ "CUSTOMER_ID TEXT,"
								+ "ORDER_TYPE_ID TEXT,"
								+ "STATUS TEXT,"
								+ "LINE_STRING TEXT,"
								+ "ROW_STATUS TEXT,"
						 		+ "CREATE_DATE TEXT)";
					 // Same schema as createOrderTable, so either path yields a table that
					 // addOrderBookDet can write to.
					 if(!helper.tableExist("TBL_ORDER_BOOK_DET"))
					 {
						 db.execSQL(STR_TBL_ORDER_BOOK_DET);
						 System.out.println("order book created.");
					 }	
					 else
					 {
						 System.out.println("order book not created.");
					 }
					 
					 //******** user login ********
					 
					 String STR_TBL_USER_LOGIN="CREATE TABLE TBL_USER_LOGIN(ROW_ID INTEGER PRIMARY KEY,"
								+ "USER_NAME TEXT,"
								+ "PASSWORD TEXT,"
								+ "ORG_ID TEXT,"
								+ "IMEI_1 TEXT,"
								+ "IMEI_2 TEXT,"
						 		+ "LOGIN_DATE TEXT)";
					 // PASSWORD holds the value produced in addUserLoginDet, never the text typed
					 // by the user.
					 if(!helper.tableExist("TBL_USER_LOGIN"))
					 {
						 db.execSQL(STR_TBL_USER_LOGIN);
						 System.out.println("user login created.");
					 }	
					 else
					 {
						 System.out.println("user login not created.");
					 }
					 
					//******** customer list ********
					 
					 String STR_TBL_CUSTOMER_LIST="CREATE TABLE TBL_CUSTOMER_LIST(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_ID TEXT,"
								+ "CUSTOMER_CODE TEXT,"
						 		+ "CUSTOMER_NAME TEXT)";
					 if(!helper.tableExist("TBL_CUSTOMER_LIST"))
					 {
						 db.execSQL(STR_TBL_CUSTOMER_LIST);
						 System.out.println("customer list created.");
					 }	
					 else
					 {
						 System.out.println("customer list not created.");
					 }
					 
					 //******** item master ********
					 
					 String STR_TBL_ITEM_MASTER="CREATE TABLE TBL_ITEM_MASTER(ROW_ID INTEGER PRIMARY KEY,"
								+ "ITEM_ID TEXT,"
								+ "ITEM_NAME TEXT,"
								+ "ONHAND_STOCK TEXT,"
								+ "ORDER_TYPE_ID TEXT,"
						 		+ "ORDER_TYPE_NAME TEXT)";
					 // Also declares order-type columns that addItemMasterDet does not fill.
					 if(!helper.tableExist("TBL_ITEM_MASTER"))
					 {
						 db.execSQL(STR_TBL_ITEM_MASTER);
						 System.out.println("item master created.");
					 }	
					 else
					 {
						 System.out.println("item master not created.");
					 }
					 
					//******** order type ********
					 
					 String STR_TBL_ORDER_TYPE="CREATE TABLE TBL_ORDER_TYPE(ROW_ID INTEGER PRIMARY KEY,"
								+ "ORDER_TYPE_ID TEXT,"
						 		+ "ORDER_TYPE_NAME TEXT)";
					 if(!helper.tableExist("TBL_ORDER_TYPE"))
					 {
						 db.execSQL(STR_TBL_ORDER_TYPE);
						 System.out.println("order type created.");
					 }	
					 else
					 {
						 System.out.println("order type not created.");
					 }
				
					 //******** customer profile ********
					 
					 String STR_TBL_CUSTOMER_PROFILE="CREATE TABLE TBL_CUSTOMER_PROFILE(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_ID TEXT,"
								+ "CUSTOMER_CODE TEXT,"
								+ "CUSTOMER_NAME TEXT,"
								+ "CREDIT_LIMIT TEXT,"
								+ "ADDRESS TEXT,"
								+ "FTM_DUE TEXT,"
								+ "OUT_STANDING TEXT,"
								+ "OVERDUE_AMOUNT TEXT,"
						 		+ "RECEIVABLES TEXT)";
					 if(!helper.tableExist("TBL_CUSTOMER_PROFILE"))
					 {
						 db.execSQL(STR_TBL_CUSTOMER_PROFILE);
						 System.out.println("customer profile created.");
					 }	
					 else
					 {
						 System.out.println("customer profile not created.");
					 }		
					 
					//******** customer aging ********
					 
					 String STR_TBL_CUSTOMER_AGING="CREATE TABLE TBL_CUSTOMER_AGING(ROW_ID INTEGER PRIMARY KEY,"
								+ "CUSTOMER_CODE TEXT,"
								+ "CUSTOMER_NAME TEXT,"
								+ "RECEIVABLES TEXT,"
								+ "OUT_STANDING TEXT,"
								+ "CURRENT TEXT,"
								+ "OVERDUE_AMOUNT TEXT,"
								+ "P_1_7 TEXT,"
								+ "P_1_15 TEXT,"
								+ "P_16_30 TEXT,"
								+ "P_31_60 TEXT,"
								+ "P_61_90 TEXT,"
								+ "P_91_180 TEXT,"
								+ "P_181 TEXT,"
								+ "C_PERIOD_1 TEXT,"
								+ "C_PERIOD_2 TEXT,"
								+ "C_PERIOD_3 TEXT,"
								+ "C_PERIOD_4 TEXT,"
						 		+ "C_PERIOD_5 TEXT)";
					 // Declares OVERDUE_AMOUNT, which addCustomerAgingDet leaves unset.
					 if(!helper.tableExist("TBL_CUSTOMER_AGING"))
					 {
						 db.execSQL(STR_TBL_CUSTOMER_AGING);
						 System.out.println("customer aging table created.");
					 }	
					 else
					 {
						 System.out.println("customer aging table not created.");
					 }
					 
					//******** order headers all ********
					 
					 String STR_TBL_ORDER_HEADERS_ALL="CREATE TABLE TBL_ORDER_HEADER_ALL(ROW_ID INTEGER PRIMARY KEY,"
								+ "ORDER_NUMBER TEXT,"
								+ "ORDER_DATE TEXT,"
								+ "ORDER_STATUS TEXT,"
								+ "ORDER_AMOUNT TEXT,"
								+ "SALESREP_NUMBER TEXT,"
						 		+ "CUSTOMER_ID TEXT)";
					 if(!helper.tableExist("TBL_ORDER_HEADER_ALL"))
					 {
						 db.execSQL(STR_TBL_ORDER_HEADERS_ALL);
						 System.out.println("order header table created.");
					 }	
					 else
					 {
						 System.out.println("order header table not created.");
					 }
					 
					//******** order lines all ********
					 
					 String STR_TBL_ORDER_LINES_ALL="CREATE TABLE TBL_ORDER_LINES_ALL(ROW_ID INTEGER PRIMARY KEY,"
								+ "ORDER_NUMBER TEXT,"
								+ "DESCRIPTION TEXT,"
								+ "ORDERED_QUANTITY TEXT,"
								+ "UNIT_SELLING_PRICE TEXT,"
						 		+ "ORDER_AMOUNT TEXT)";
					 // Lines reference headers only through ORDER_NUMBER text; there is no foreign
					 // key between the two tables.
					 if(!helper.tableExist("TBL_ORDER_LINES_ALL"))
					 {
						 db.execSQL(STR_TBL_ORDER_LINES_ALL);
						 System.out.println("order line table created.");
					 }	
					 else
					 {
						 System.out.println("order line table not created.");
					 }
					 
					//******** customer sales ********
					 
					 String STR_TBL_CUSTOMER_SALES="CREATE TABLE TBL_CUSTOMER_SALES(ROW_ID INTEGER PRIMARY KEY,"
								+ "K_COLUMN TEXT,"
								+ "CUSTOMER_ID TEXT,"
								+ "CUSTOMER_CODE TEXT,"
								+ "CUSTOMER_NAME TEXT,"
								+ "TOTAL_TARGET TEXT,"
						 		+ "TOTAL_SALES TEXT)";
					 if(!helper.tableExist("TBL_CUSTOMER_SALES"))
					 {
						 db.execSQL(STR_TBL_CUSTOMER_SALES);
						 System.out.println("customer sales created.");
					 }	
					 else
					 {
						 System.out.println("customer sales not created.");
					 }
					 
					//******** territory previous year sales ********
					 
					 String STR_TBL_TERRITORY_PY_SALES="CREATE TABLE TBL_TERRITORY_PY_SALES(ROW_ID INTEGER PRIMARY KEY,"
								+ "K_COLUMN TEXT,"
								+ "TOTAL_TARGET TEXT,"
						 		+ "TOTAL_SALES TEXT)";
					 if(!helper.tableExist("TBL_TERRITORY_PY_SALES"))
					 {
						 db.execSQL(STR_TBL_TERRITORY_PY_SALES);
						 System.out.println("customer previous year sales created.");
					 }	
					 else
					 {
						 System.out.println("customer previous year sales not created.");
					 }
			
			// Unlike the add methods there is no try here, so a failed CREATE throws before this
			// close is reached.
			db.close();
		}	
}
