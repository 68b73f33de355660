/*
 * Stores and reads favourite bus lines in the businfo table of the SQLite database that DBHelper
 * creates. Each method opens its own handle from the shared helper, runs one statement and closes
 * the handle before it returns. No connection is held between calls, so the methods can be called
 * in any order.
 */
package com.welsatro.ningbo.traffic.ui.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welsatro.ningbo.traffic.ui.db.DBHelper;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineInfo;

import java.util.ArrayList;

public class DBHelperDao {
	private static final String DB_NAME = "nbkanjiaotong.db";
	/**
	 * Creates the database and its businfo table the first time it is opened; every method here
	 * borrows a handle from it.
	 */
	private DBHelper mDBHelper;
	private Context mContext;

	public DBHelperDao(Context context) {
		this.mContext = context;
		mDBHelper = new DBHelper(mContext);
	}

	/** 添加收藏 */
	public void insertData(AllBusLineInfo allBusLineInfo) {
		String sql = "insert into businfo (bus_id,bus_name)values(?,?)";
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// Only LineID and LineName are written, and the id column fills itself by autoincrement.
		// Nothing stops duplicates, so saving a line that is already stored adds a second row.
		db.execSQL(sql,
				new Object[] { allBusLineInfo.LineID, allBusLineInfo.LineName });
		db.close();
	}

	/** 获取收藏 */
	public ArrayList<AllBusLineInfo> getIllegalRecordInfo(String nameTmp) {
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		ArrayList<AllBusLineInfo> array = new ArrayList<AllBusLineInfo>();
		// The pattern matches names that contain nameTmp anywhere. For example, "1" matches both
		// "101" and "21", and an empty string matches every non-null name.
		Cursor cursor = db.rawQuery("select * from businfo"
				+ " where bus_name like ? order by bus_name",
				new String[] { "%" + nameTmp + "%" });
		while (cursor.moveToNext()) {
			AllBusLineInfo allBusLineInfo = new AllBusLineInfo();
			// select * returns the columns id, bus_id and bus_name, so index 1 is the line id and
			// index 2 the name. The other fields of each built entry stay null.
			String busId = cursor.getString(1);
			String busName = cursor.getString(2);
			allBusLineInfo.LineID = busId;
			allBusLineInfo.LineName = busName;
			array.add(allBusLineInfo);
		}
		cursor.close();
		db.close();
		return array;
	}

	/** 查询是否收藏 */
	public boolean hasIllegalRecordInfo(String idTmp, String nameTmp) {
		boolean ret = false;
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from businfo"
				+ " where bus_id = ? and bus_name = ?", new String[] { idTmp,
				nameTmp });
		// True when at least one row matches both the id and the name; a row with the same id but
		// a different name does not count.
		if (cursor.moveToFirst()) {
			ret = true;
		}
		cursor.close();
		db.close();
		return ret;
	}
}
