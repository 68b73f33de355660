/*
 * Opens the app's SQLite database file and, the first time it is opened, creates its single
 * businfo table.
 */
package com.welsatro.ningbo.traffic.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "nbkanjiaotong.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the row key; bus_id and bus_name hold a line's id and name as text.
        String sql = "create table businfo" +
                " ( id integer primary key autoincrement," +
                "bus_id varchar(20)," +
                "bus_name varchar(20))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
