/*
 * Defines a SQLite schema of four tables: an operation log, key records, application records and
 * container records. SQLiteOpenHelper calls onCreate the first time it opens a database file that
 * does not exist yet, and onCreate builds all four tables inside one transaction. onUpgrade is
 * empty, so raising the version leaves existing tables as they are. deleteDatabase drops the whole
 * file through the Context.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * With autoincrement, each log row gets a rising _id that is never reused, even after rows are
     * deleted.
     */
    final private   String createUserLogSql="create table user_log_info (" +
            "_id integer primary key autoincrement," +
            "BUSINESS_USER_NAME varchar(32)," +
            "OPERATION integer," +
            "RESULT integer," +
            "CODE varchar(10)," +
            "FAIL_RESON varchar(32)," +
            "OPERATION_TIME varchar(20)," +
            "CERT_NO integer)";

    /**
     * MKEY_ID is the primary key, so inserting an MKEY_ID that already exists fails with a
     * constraint error; _id here is a plain integer with no automatic value.
     */
    final private   String createMkeyInfoSql="create table mkey_info (" +
            "_id integer," +
            "MKEY_ID varchar(32)," +
            "MKEY_STATUS integer," +
            "IS_UPLOAD integer," +
            "primary key(MKEY_ID))";

    /**
     * APP_NAME is the key, so there is one row per application name. SQLite stores the datetime
     * columns with numeric affinity, and text that is not a number is kept as text.
     */
    final private   String createApplicationInfoSql="create table application_info (" +
            "_id integer," +
            "APP_NAME varchar(44)," +
            "APP_STATUS integer," +
            "APP_IS_UPLOAD integer," +
            "PIN varchar(44)," +
            "PIN_CACHE_TIME_ST datetime," +
            "PIN_LOCK_TIME_ST datetime," +
            "BUSINESS_USER_NAME varchar(32)," +
            "BUSINESS_NO varchar(16)," +
            "APPLICATION_NO varchar(19)," +
            "IS_PIN_SET integer," +
            "primary key(APP_NAME))";

    /**
     * The composite key lets the same container name appear under different applications, but only
     * once per application; inserts must supply CERT_CHANGE_FLAG because it is not null.
     */
    final private   String createContainerInfoSql="create table container_info (" +
            "_id integer," +
            "APP_NAME varchar(44)," +
            "CONTAINER_NAME varchar(44)," +
            "IS_DOUBLE integer," +
            "IS_CERT_EXIST integer," +
            "ALG_KEY_LEN integer," +
            "CERT_NO integer," +
            "THRESHOLD_NO varchar(32)," +
            "IS_CERT_IMPORt integer," +
            "CERT_APPLY_NO varchar(16)," +
            "CERT_CHANGE_FLAG integer not null," +
            "primary key(APP_NAME , CONTAINER_NAME))";

    /**
     * name and version go to SQLiteOpenHelper, which opens the file only when a database is first
     * requested, and runs onCreate or onUpgrade at that point.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        // 必须通过super调用父类的构造函数
        super(context, name, factory, version);
    }

    /**
     * Returns Context.deleteDatabase's result: true only if the file was removed.
     */
    public boolean deleteDatabase(Context context, String name){
        boolean result =  context.deleteDatabase(name);
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.error("----------->>","sql执行开始");
        // If any statement throws, the exception still propagates after the rollback in finally,
        // so the database open that triggered onCreate fails as well.
        db.beginTransaction();
        try {
            db.execSQL(createUserLogSql);
            db.execSQL(createMkeyInfoSql);
            db.execSQL(createApplicationInfoSql);
            db.execSQL(createContainerInfoSql);
            AppLog.error("----------->>","sql执行结束");

            //注意将上面的所有sql全部成功执行才能执行setTransactionSuccessful操作
            db.setTransactionSuccessful();
        } finally {
            //结束当前事务，事务提交或回滚由上面setTransactionSuccessful的调用与否决定
            db.endTransaction();
        }
    }

    /**
     * Table changes made only in the CREATE strings reach databases created after the change;
     * existing files keep their old tables, because this method does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
