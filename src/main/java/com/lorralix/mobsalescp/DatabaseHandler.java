package com.lorralix.mobsalescp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local SQLite store for territory aging data.
 */
public class DatabaseHandler extends SQLiteOpenHelper 
{
	// Database Name & Version
	private static final String DATABASE_NAME = "mobSales2";
	/**
	 * Raising the version runs onUpgrade, which drops and recreates the table, so stored rows are
	 * lost.
	 */
	private static final int DATABASE_VERSION = 2;
	// Tables Names
	private static final String TABLE_NAME = "TBL_TERRITORY_AGING";
	private static final String TABLE_TEMP = "TBL_TEMP";
	// Common Columns names
	private static final String KEY_ID = "ROW_ID";
	private static final String KEY_NAME = "NAME";
	// Table TBL_TERRITORY_AGING Columns names
	private static final String KEY_TERRITORY = "TERRITORY";
	private static final String KEY_RECEIVABLES = "RECEIVABLES";
	private static final String KEY_OUT_STANDING = "OUT_STANDING";
	private static final String KEY_CURRENT = "CURRENT";
	private static final String KEY_1_15 = "1_15";
	private static final String KEY_16_30 = "16_30";
	private static final String KEY_31_60 = "31_60";
	private static final String KEY_61_90 = "61_90";
	private static final String KEY_91_180 = "91_180";
	private static final String KEY_181 = "181";
	private static final String KEY_1_7 = "1_7";
	private static final String KEY_TOTAL = "TOTAL";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Only ROW_ID and TOTAL are created; the other column constants are never used in this
		// schema.
		String CREATE_TABLE_NAME = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_TOTAL + " TEXT" + ")";
		db.execSQL(CREATE_TABLE_NAME);
		db.execSQL("CREATE TABLE " + TABLE_TEMP + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP);
		// Recreate Tables.
		onCreate(db);

	}

	// Prepares values for a single entry; nothing is written
	void addDetails(Customer customer) {
		// Opens and closes a writable database, but the values are never inserted.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		Log.d("Insert: ", "Inserting territory aging..");
		values.put(KEY_TOTAL, 1);

		db.close();
	}

	// Getting single Entry Customer
	Customer getCustomer(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_TEMP, new String[] { KEY_ID, KEY_NAME },
				KEY_ID + "=?", new String[] { String.valueOf(id) }, null, null,
				null, null);
		// With no match there is no customer.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		Customer customer = new Customer();
		// The first column is stored as visit day, the second as place name.
		customer.setVisitDay(cursor.getString(0));
		customer.setPlaceName(cursor.getString(1));
		cursor.close();

		return customer;
	}

	// Returns false when the reply could not be read or a row was not stored.
	public boolean addTerritoryAgingDet(String json) {
		boolean stored = true;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		try {
			JSONArray jsonArray = new JSONArray(json);

			// Every element inserts a row with TOTAL "1"; the parsed object's fields are not read.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				values.put(KEY_TOTAL, "1");

				stored &= db.insert(TABLE_NAME, null, values) != -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			stored = false;
		}
		db.close();
		return stored;
	}
}
