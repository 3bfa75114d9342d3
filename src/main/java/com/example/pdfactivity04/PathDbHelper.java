/*
 * Opens the local path.db SQLite database and defines its single pathinfo table, one row per entry
 * with an autoincrement _id, a page number, a key, a file name and a blob.
 */
package com.example.pdfactivity04;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PathDbHelper extends SQLiteOpenHelper {

    // 数据库的版本号
    private static final int VERSION = 6;// 升级的时候也改这个版本号
    private static final String DB_NAME = "path.db";
    private static final SQLiteDatabase.CursorFactory cursorFactory = null;

    public PathDbHelper(Context context) {
        super(context, DB_NAME, cursorFactory, VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        String strSql = "create table pathinfo"
                + "(_id integer primary key autoincrement, page integer, key varchar, file_name varchar, pathi blob)";
        db.execSQL(strSql);
    }

    // 数据库升级的时候会自动调用的方法
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and recreates the table, so stored rows do not survive an
        // upgrade; moving from version 5 to 6 leaves pathinfo empty.
        if (oldVersion == newVersion) {
            return;
        }
        if (db == null) {
            return;
        }

        db.execSQL("DROP TABLE if exists pathinfo");
        onCreate(db);
    }

}
