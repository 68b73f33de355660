/*
 * Keeps one record of version, IMEI, init and lastinit strings in a local SQLite table that the
 * open-helper callbacks create or rebuild. save overwrites the first row found or inserts one when
 * the table is empty, read returns that first row's four values, and clearAll empties the table.
 * Each public method opens the database itself and closes it before returning.
 */
package com.welsatro.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VerifyStorage extends SQLiteOpenHelper {
	private static final String DB_NAME = "walkiesoft.db";
	/**
	 * Raising this number makes the helper run onUpgrade, which drops the table and the stored
	 * record with it.
	 */
	private static final int DB_VERSION = 2;
	private final String DB_TABLE = "verify";
	private final String TAG = getClass().getName();
	private final String Col_Id = "id";
	private final String Col_Version = "version";
	private final String Col_Imei = "imei";
	private final String Col_Init = "init";
	private final String Col_LastInit = "lastinit";

	public VerifyStorage(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE + " ("
					+ Col_Id + " integer primary key autoincrement, "
					+ Col_Version + " varchar(10), " + Col_Imei
					+ " varchar(50)," + Col_LastInit + " varchar(100), "
					+ Col_Init + " varchar(100)" + ")");
		} else {
			Log.e(TAG, "onCreate ---> db == null");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (db != null) {
			// Upgrading discards the stored row instead of migrating it, and onCreate then
			// rebuilds the table empty.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(db);
			Log.v(TAG, "onUpgrade ---> oldVersion = " + oldVersion
					+ ";newVersion = " + newVersion);
		} else {
			Log.e(TAG, "onUpgrade ---> db == null");
		}
	}

	public void clearAll() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DB_TABLE);
		db.close();
	}

	// Updates the first stored row if one exists, otherwise inserts a new one
	public void save(String version, String imei, String init, String lastinit) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("select * from " + DB_TABLE, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Only the first row's id is used, so if several rows exist the others stay unchanged.
			int id = c.getInt(c.getColumnIndex(Col_Id));
			ContentValues values = new ContentValues();
			values.put(Col_Version, version);
			values.put(Col_Imei, imei);
			values.put(Col_Init, init);
			values.put(Col_LastInit,lastinit);
			db.update(DB_TABLE, values, Col_Id + "=?",
					new String[] { String.valueOf(id) });

		} else {
			// The column names here are written out literally and must match the Col_ constants
			// used in onCreate.
			db.execSQL("insert into " + DB_TABLE
					+ " (version,imei,init,lastinit) values(?,?,?,?)",
					new Object[] { version, imei, init,lastinit });
		}
		db.close();
	}

	public String[] read() {
		// Entries stay null when the table is empty; the order is version, imei, init, lastinit.
		String[] vals = new String[4];
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("select * from " + DB_TABLE, null);
		if (c != null && c.getCount() > 0) {
			
			c.moveToFirst();
			vals[0] = c.getString(c.getColumnIndex(Col_Version));
			vals[1] = c.getString(c.getColumnIndex(Col_Imei));
			vals[2] = c.getString(c.getColumnIndex(Col_Init));
			vals[3] = c.getString(c.getColumnIndex(Col_LastInit));
		}
		db.close();
		return vals;
	}

}
