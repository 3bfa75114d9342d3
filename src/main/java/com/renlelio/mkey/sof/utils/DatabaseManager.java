/*
 * Stores and reads application, container, key and user-log records in a SQLite file named
 * ccit.db3 under the app's files directory, through one DatabaseHelper built in the Context
 * constructor. The public data methods share one cycle: fetch the connection from the helper,
 * begin a transaction, run a single insert, update, delete, query or raw statement, mark the
 * transaction successful, end it in a finally block, and then, except in executeSql and
 * getPinCache, close the connection. Query methods hand their Cursor to a private mapper that
 * copies each needed row into entity objects before the cursor is closed. Every method that
 * touches the database is synchronized on the instance, so on one manager the open, transaction
 * and close steps of two calls never interleave.
 */
package com.renlelio.mkey.sof.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {

	/**
	 * Set by the Context constructor or by setContext; initDatabase reads it to rebuild the
	 * database path, while the data methods go only through dbHelper.
	 */
	private Context context;
	/**
	 * Created only by the Context constructor, so an instance built with the no-arg constructor
	 * has a null helper and every data method and initDatabase would throw NullPointerException on
	 * it.
	 */
	private DatabaseHelper dbHelper;

	String dbPath;

	/**
	 * Leaves both context and dbHelper null; setContext later fills in only the context, never the
	 * helper.
	 */
	public DatabaseManager() {

	}

	/**
	 * Builds the helper for the file ccit.db3 in the app's files directory, passing a null cursor
	 * factory and schema version 1.
	 */
	public DatabaseManager(Context context) {

		this.context = context;
		dbHelper = new DatabaseHelper(this.context, this.context.getFilesDir()
				.toString() + "/ccit.db3", null, 1);
		// Opens the database at construction time, so a failure to open or create the file
		// surfaces here rather than on the first data call.
		dbHelper.getReadableDatabase();
	}

	// 将查询结果封装为PIN列表
	private synchronized ArrayList<Map<String, String>> toPinList(Cursor cursor) {
		// Each row becomes its own one-entry map keyed "PIN"; a fresh cursor sits before the first
		// row, so moveToNext visits row one first, and an empty cursor yields an empty list, since
		// both returns hand back the same list.
		ArrayList<Map<String, String>> map_list = new ArrayList<Map<String, String>>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("PIN", cursor.getString(cursor.getColumnIndex("PIN")));
				map_list.add(map);
			}
			return map_list;
		}
		return map_list;

	}

	/**
	 * Maps only the first row, so the list holds at most one AppInfo even when several rows match;
	 * the cursor must carry all ten columns read here, including APPLICATION_NO, or getColumnIndex
	 * yields -1 and the read fails.
	 */
	private synchronized List<AppInfo> toAppInfoList(Cursor cursor) {
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();
		// moveToFirst repositions the cursor to row one whatever its current position, so this
		// mapper does not depend on the cursor being unread.
		if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
			AppInfo appinfo = new AppInfo();
			appinfo.setAppName(cursor.getString(cursor.getColumnIndex("APP_NAME")));
			appinfo.setAppStatus(cursor.getInt(cursor.getColumnIndex("APP_STATUS")));
			appinfo.setAppIsUpload(cursor.getInt(cursor.getColumnIndex("APP_IS_UPLOAD")));
			appinfo.setPin(cursor.getString(cursor.getColumnIndex("PIN")));
			appinfo.setPinCacheTimeST(cursor.getString(cursor.getColumnIndex("PIN_CACHE_TIME_ST")));
			appinfo.setPinLockTimeST(cursor.getString(cursor.getColumnIndex("PIN_LOCK_TIME_ST")));
			appinfo.setBusinessUserName(cursor.getString(cursor.getColumnIndex("BUSINESS_USER_NAME")));
			appinfo.setBusinessNo(cursor.getString(cursor.getColumnIndex("BUSINESS_NO")));
			appinfo.setApplicationNo(cursor.getString(cursor.getColumnIndex("APPLICATION_NO")));
			appinfo.setIsPinSet(cursor.getInt(cursor.getColumnIndex("IS_PIN_SET")));
			appInfoList.add(appinfo);
		}
		return appInfoList;

	}

	/**
	 * Walks from the cursor's current position to the end, so it expects an unread cursor; no
	 * count check is needed because moveToNext on an empty cursor returns false at once and the
	 * list stays empty.
	 */
	private synchronized List<ContainerInfo> toContainerInfoList(Cursor cursor) {
		List<ContainerInfo> containerInfoList = new ArrayList<ContainerInfo>();
		while (cursor.moveToNext()) {
			ContainerInfo containerInfo = new ContainerInfo();
			containerInfo.setAppName(cursor.getString(cursor.getColumnIndex("APP_NAME")));
			containerInfo.setContainerName(cursor.getString(cursor.getColumnIndex("CONTAINER_NAME")));
			containerInfo.setIsDouble(cursor.getInt(cursor.getColumnIndex("IS_DOUBLE")));
			containerInfo.setIsCertExist(cursor.getInt(cursor.getColumnIndex("IS_CERT_EXIST")));
			containerInfo.setAlgkeyLen(cursor.getInt(cursor.getColumnIndex("ALG_KEY_LEN")));
			containerInfo.setCertNo(cursor.getInt(cursor.getColumnIndex("CERT_NO")));
			containerInfo.setThresholdNo(cursor.getString(cursor.getColumnIndex("THRESHOLD_NO")));
			// The column name IS_CERT_IMPORt is spelled this way in every insert, update and query
			// of this class, and the lookup must match the projection text.
			containerInfo.setIsCertImport(cursor.getInt(cursor.getColumnIndex("IS_CERT_IMPORt")));
			containerInfo.setCertApplyNo(cursor.getString(cursor.getColumnIndex("CERT_APPLY_NO")));
			containerInfo.setCertChangeFlag(cursor.getInt(cursor.getColumnIndex("CERT_CHANGE_FLAG")));
			containerInfoList.add(containerInfo);
		}
		return containerInfoList;

	}

	/**
	 * Copies every row into a UserLogInfo; the cursor must carry the eight columns read here,
	 * including _id and FAIL_RESON, exactly as the two log queries project them.
	 */
	private synchronized List<UserLogInfo> toUserLogInfoList(Cursor cursor) {
		List<UserLogInfo> userLogInfoList = new ArrayList<UserLogInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				UserLogInfo userLogInfo = new UserLogInfo();
				userLogInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				userLogInfo.setBusinessUserName(cursor.getString(cursor.getColumnIndex("BUSINESS_USER_NAME")));
				userLogInfo.setOperation(cursor.getInt(cursor.getColumnIndex("OPERATION")));
				userLogInfo.setResult(cursor.getInt(cursor.getColumnIndex("RESULT")));
				userLogInfo.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
				userLogInfo.setFailReason(cursor.getString(cursor.getColumnIndex("FAIL_RESON")));
				userLogInfo.setCertNo(cursor.getInt(cursor.getColumnIndex("CERT_NO")));
				userLogInfo.setOperationTime(cursor.getString(cursor.getColumnIndex("OPERATION_TIME")));
				userLogInfoList.add(userLogInfo);
			}
			return userLogInfoList;

		}
		return userLogInfoList;

	}

	// 删除表中UserLogInfo数据
	public synchronized int deleteUserLogById(int id) {
		// Returns the number of rows deleted, 0 when no row has that _id; the initial 1 is always
		// overwritten before the return, because an exception from delete leaves the method
		// instead.
		int rows = 1;
		AppLog.error("-----deleteAppInfo------>>", "sql执行开始");
		// Each getReadableDatabase call returns the connection already opened, so
		// beginTransaction, the delete, setTransactionSuccessful and endTransaction all act on one
		// connection and one transaction.
		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().delete("user_log_info", "_id = ?", new String[] { String.valueOf(id) });

			AppLog.error("-----deleteAppInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			// Running in finally means a delete that throws still ends the transaction, which then
			// rolls back because it was never marked successful.
			dbHelper.getReadableDatabase().endTransaction();
		}
		// The first test holds whenever getReadableDatabase returns, so close runs after each
		// call; the next method's getReadableDatabase opens the database again.
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return rows;

	}
	
	// 插入表中application_info
	// APP_NAME,APP_STATUS,APP_IS_UPLOAD,PIN
	// ,PIN_CACHE_TIME_ST,PIN_LOCK_TIME_ST
	public synchronized int insertAppInfo(AppInfo appinfo) {
		// Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails, narrowed
		// to int; APPLICATION_NO is not written here, and updateAppInfoIsUpload sets it later.
		long rows = 1;
		ContentValues values = new ContentValues();
		values.put("APP_NAME", appinfo.getAppName());
		values.put("APP_STATUS", appinfo.getAppStatus());
		values.put("APP_IS_UPLOAD", appinfo.getAppIsUpload());
		values.put("PIN", appinfo.getPin());
		values.put("PIN_CACHE_TIME_ST", appinfo.getPinCacheTimeST());
		values.put("PIN_LOCK_TIME_ST", appinfo.getPinLockTimeST());
		values.put("BUSINESS_USER_NAME", appinfo.getBusinessUserName());
		values.put("BUSINESS_NO", appinfo.getBusinessNo());
		values.put("IS_PIN_SET", appinfo.getIsPinSet());

		// 不记录包含PIN的插入值
		AppLog.error("-----addAppInfo------>>", "sql执行开始   " + String.valueOf(appinfo.getAppName()));

		dbHelper.getReadableDatabase().beginTransaction();

		try {
			rows = dbHelper.getReadableDatabase().insert("application_info", null, values);

			AppLog.error("-----addAppInfo------>>", "sql执行结束" + String.valueOf(rows));

			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		// Narrowing keeps only the low 32 bits, so a row id of 2147483648 would come back as
		// -2147483648, and -1 stays -1.
		return (int) rows;
	}
	
	// 插入表中container_info
	public synchronized int insertContainerInfo(ContainerInfo containerinfo) {
		// Writes all ten container columns, IS_CERT_IMPORt and CERT_CHANGE_FLAG included, and
		// returns the row id or -1 as insertAppInfo does.
		long rows = 1;
		ContentValues values = new ContentValues();
		values.put("APP_NAME", containerinfo.getAppName());
		values.put("CONTAINER_NAME", containerinfo.getContainerName());
		values.put("IS_DOUBLE", containerinfo.getIsDouble());
		values.put("IS_CERT_EXIST", containerinfo.getIsCertExist());
		values.put("ALG_KEY_LEN", containerinfo.getAlgkeyLen());
		values.put("CERT_NO", containerinfo.getCertNo());
		values.put("THRESHOLD_NO", containerinfo.getThresholdNo());
		values.put("IS_CERT_IMPORt", containerinfo.getIsCertImport());
		values.put("CERT_APPLY_NO", containerinfo.getCertApplyNo());
		values.put("CERT_CHANGE_FLAG", containerinfo.getCertChangeFlag());

		AppLog.error("-----addContainerInfo------>>", "sql执行开始" + String.valueOf(containerinfo.getAppName()));

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().insert("container_info", null, values);

			AppLog.error("-----addContainerInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return (int) rows;
	}

	// 插入表中mkey_info
	public synchronized int insertMKeyInfo(MKeyInfo mkeyInfo) {
		// Writes the three key columns and returns the new row id, or -1 if the insert fails.
		long rows = 1;
		ContentValues values = new ContentValues();
		values.put("MKEY_ID", mkeyInfo.getmKeyId());
		values.put("MKEY_STATUS", mkeyInfo.getmKeyStatus());
		values.put("IS_UPLOAD", mkeyInfo.getIsUpload());

		AppLog.error("-----addMKeyInfo------>>", "sql执行开始" + String.valueOf(values));

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().insert("mkey_info", null, values);

			AppLog.error("-----addMKeyInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return (int) rows;
	}

	// 插入表中user_log_info
	public synchronized int insertUserLogInfo(UserLogInfo userLogInfo) {
		// _id is not put into the values, so its value for the new row comes from the table
		// definition; the returned row id can be passed to deleteUserLogById.
		long rows = 1;
		ContentValues values = new ContentValues();
		values.put("BUSINESS_USER_NAME", userLogInfo.getBusinessUserName());
		values.put("OPERATION", userLogInfo.getOperation());
		values.put("RESULT", userLogInfo.getResult());
		values.put("CODE", userLogInfo.getCode());
		values.put("FAIL_RESON", userLogInfo.getFailReason());
		values.put("CERT_NO", userLogInfo.getCertNo());
		values.put("OPERATION_TIME", userLogInfo.getOperationTime());

		AppLog.error("-----addMKeyInfo------>>", "sql执行开始" + String.valueOf(values));

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().insert("user_log_info", null, values);

			AppLog.error("-----addMKeyInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return (int) rows;
	}

	// 通过SQL语句修改表中数据
	public synchronized int executeSql(String sql) {
		// Runs one raw SQL statement inside a transaction; the result is the constant 1 whenever
		// execSQL does not throw, and the connection is not closed afterwards, so it stays open
		// for the next call.
		int inssert = 1;
		AppLog.error("-----deleteAllBySql------>>", "sql执行开始" + String.valueOf(sql));
		dbHelper.getReadableDatabase().beginTransaction();
		try {
			dbHelper.getReadableDatabase().execSQL(sql);

			AppLog.error("-----deleteAllBySql------>>", "sql执行结束");
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		return inssert;
	}

	
	// 修改表application_info的APP_STATUS
	public synchronized int updateAppStatus(String appName, int appStatus) {
		// Returns how many application_info rows named appName now carry the new status, 0 when
		// none match.
		int rows = 1;
		AppLog.error("-----updateAppStatus------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			
			values.put("APP_STATUS", appStatus);
			rows = dbHelper.getReadableDatabase().update("application_info", values, "APP_NAME=?",
					new String[] { appName });

			AppLog.error("-----updateAppStatus------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}
	
	//修改APPLICATION_NO,APP_IS_UPLOAD
	public synchronized int updateAppInfoIsUpload(String appName, int appIsupload,String applicationNo) {
		// Sets the upload flag and APPLICATION_NO together in one update for every row named
		// appName and returns the matched row count.
		int rows = 1;
		AppLog.error("-----updateAppInfoIsUpLoad------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			
			values.put("APP_IS_UPLOAD", appIsupload);
			values.put("APPLICATION_NO", applicationNo);
			rows = dbHelper.getReadableDatabase().update("application_info", values, "APP_NAME=?",
					new String[] { appName });

			AppLog.error("-----updateAppInfoIsUpLoad------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}
	
	//	修改container_info的IS_CERT_IMPORt
	public synchronized int updateContainerIsCertImport(String appName, String containerName, int isCertImport) {
		
		// A negative isCertImport leaves the ContentValues empty, which SQLiteDatabase.update
		// rejects with IllegalArgumentException; the transaction then rolls back and the exception
		// propagates before the close step.
		int rows = 1;
		AppLog.error("-----update container_info is_cert_import------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// Negative values act as a sentinel meaning no import flag is supplied.
			if (isCertImport >= 0) {
				values.put("IS_CERT_IMPORt", isCertImport);
			}
			
			rows = dbHelper
					.getReadableDatabase()
					.update("container_info", values,
							"APP_NAME=? and CONTAINER_NAME=?", new String[] { appName, containerName });

			AppLog.error("-----update container_info is_cert_import------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}
	
	//修改container_info的CERT_NO,IS_CERT_EXIST,THRESHOLD_NO
	public synchronized int updateContainerCertNo(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
		// Writes only the fields that pass their filters, e.g. certNo 0, isCertExist 1 and a
		// threshold that ParamUtil.isEmpty reports as non-empty update IS_CERT_EXIST and
		// THRESHOLD_NO but keep the stored CERT_NO; if all three are filtered out, the empty
		// values make update throw as above.
		int rows = 1;
		AppLog.error("-----update container_info cert_no------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			
			// Only a positive certNo replaces the stored one, so 0 or a negative number keeps the
			// current CERT_NO.
			if(certNo>0){
				values.put("CERT_NO", certNo);
			}
			if (isCertExist >= 0) {
				values.put("IS_CERT_EXIST", isCertExist);
			}
			if (!ParamUtil.isEmpty(thresholdNo)) {
				values.put("THRESHOLD_NO", thresholdNo);

			}
			rows = dbHelper
					.getReadableDatabase()
					.update("container_info", values,
							"APP_NAME=? and CONTAINER_NAME=?", new String[] { appName, containerName });

			AppLog.error("-----update container_info cert_no------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}

	// 修改表application_info中pincache
	// APP_NAME,APP_STATUS,APP_IS_UPLOAD,PIN
	// ,PIN_CACHE_TIME_ST,PIN_LOCK_TIME_ST
	public synchronized int updateAppPinCache(String appName, String pin, String pinCacheTimeSt) {

		// Writes PIN and its cache timestamp together, so the two always change in the same
		// statement for every row named appName.
		int rows = 1;
		AppLog.error("-----updateAppInfo--pin cache---->>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("PIN", pin);
			values.put("PIN_CACHE_TIME_ST", pinCacheTimeSt);

			rows = dbHelper.getReadableDatabase().update("application_info", values, "APP_NAME=?", new String[] { appName });

			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}

	/**
	 * Changes only the Context; dbHelper keeps the path chosen at construction, while initDatabase
	 * builds its path from this new context's files directory.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Rebuilds the same ccit.db3 path the constructor used and hands it to the helper's
	 * deleteDatabase, returning whatever that reports.
	 */
	public synchronized boolean initDatabase() {
		String dbPath = this.context.getFilesDir().toString() + "/ccit.db3";
		boolean isdelete = dbHelper.deleteDatabase(this.context, dbPath);
		return isdelete;
	}

	// 修改表application_info中数据
	// APP_NAME,APP_STATUS,APP_IS_UPLOAD,PIN
	// ,PIN_CACHE_TIME_ST,PIN_LOCK_TIME_ST
	public synchronized int updateAppInfo(AppInfo appinfo) {

		// Rewrites nine columns of each row whose APP_NAME equals appinfo's name, APP_NAME itself
		// included, and returns the matched count; APPLICATION_NO is not in the values, so its
		// stored value survives.
		int rows = 1;
		AppLog.error("-----updateAppInfo------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("APP_NAME", appinfo.getAppName());
			values.put("APP_STATUS", appinfo.getAppStatus());
			values.put("APP_IS_UPLOAD", appinfo.getAppIsUpload());
			values.put("PIN", appinfo.getPin());
			values.put("PIN_CACHE_TIME_ST", appinfo.getPinCacheTimeST());
			values.put("PIN_LOCK_TIME_ST", appinfo.getPinLockTimeST());

			values.put("BUSINESS_USER_NAME", appinfo.getBusinessUserName());
			values.put("BUSINESS_NO", appinfo.getBusinessNo());

			values.put("IS_PIN_SET", appinfo.getIsPinSet());

			String appName = appinfo.getAppName();

			rows = dbHelper.getReadableDatabase().update("application_info", values, "APP_NAME=?", new String[] { appName });

			AppLog.error("-----updateAppInfo------>>", "sql执行结束" + String.valueOf(rows));

			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}

	// 修改表container_info中数据
	public synchronized int updateContainerInfo(ContainerInfo containerinfo) {

		// Rewrites eight columns of the row matching both names; IS_CERT_IMPORt and
		// CERT_CHANGE_FLAG are not in the values, so they stay as stored and change only through
		// their own update methods.
		int rows = 1;
		AppLog.error("-----updateAppInfo------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("APP_NAME", containerinfo.getAppName());
			values.put("CONTAINER_NAME", containerinfo.getContainerName());
			values.put("IS_DOUBLE", containerinfo.getIsDouble());
			values.put("IS_CERT_EXIST", containerinfo.getIsCertExist());
			values.put("ALG_KEY_LEN", containerinfo.getAlgkeyLen());
			values.put("CERT_NO", containerinfo.getCertNo());
			values.put("THRESHOLD_NO", containerinfo.getThresholdNo());
			values.put("CERT_APPLY_NO", containerinfo.getCertApplyNo());

			rows = dbHelper.getReadableDatabase().update("container_info", values, "APP_NAME=? and CONTAINER_NAME=?",
					new String[] { containerinfo.getAppName(), containerinfo.getContainerName() });

			AppLog.error("-----updateAppInfo------>>", "sql执行结束" + String.valueOf(rows));

			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}

	// 修改表mkey_info中数据
	public synchronized int updateMKeyInfo(MKeyInfo mKeyInfo) {

		// Matches rows on MKEY_ID and rewrites all three key columns, MKEY_ID to the same value,
		// returning the matched count.
		int rows = 1;
		AppLog.error("-----updateAppInfo------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("MKEY_ID", mKeyInfo.getmKeyId());
			values.put("MKEY_STATUS", mKeyInfo.getmKeyStatus());
			values.put("IS_UPLOAD", mKeyInfo.getIsUpload());

			rows = dbHelper.getReadableDatabase().update("mkey_info", values, "MKEY_ID=?", new String[] { mKeyInfo.getmKeyId() });

			AppLog.error("-----updateAppInfo------>>", "sql执行结束" + String.valueOf(rows));

			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}

	// 删除表中MKeyInfo数据
	public synchronized int deleteMKeyInfo(String mkeyId) {
		// Returns the number of mkey_info rows removed for that MKEY_ID, 0 if none.
		int rows = 1;
		AppLog.error("-----deleteAppInfo------>>", "sql执行开始");
		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().delete("mkey_info", "MKEY_ID = ?", new String[] { mkeyId });

			AppLog.error("-----deleteAppInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return rows;

	}

	// 删除表中AppInfo数据
	public synchronized int deleteAppInfo(String appname) {
		// Removes only application_info rows; container_info rows of the same APP_NAME remain
		// until deleteContainersByAppName removes them.
		int rows = 1;
		AppLog.error("-----deleteAppInfo------>>", "sql执行开始");
		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().delete("application_info", "APP_NAME = ?", new String[] { appname });

			AppLog.error("-----deleteAppInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return rows;

	}

	// 通过MKEY_ID改变mkey状态
	public synchronized int updateMkeyStatus(String mKeyId, int mkeyStatus) {

		// Changes only MKEY_STATUS and returns the count of rows with that MKEY_ID.
		int rows = 1;
		AppLog.error("-----updateMkeyStatus------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("MKEY_STATUS", mkeyStatus);
			rows = dbHelper.getReadableDatabase().update("mkey_info", values, "MKEY_ID=?", new String[] { mKeyId });

			AppLog.error("-----update mkey_info status------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}
	
	// 修改container_info的CERT_CHANGE_FLAG
	public synchronized int updateContainerCertChangeFlag(String appName, String containerName, int certChangeFlag) {

		// Follows the same negative-sentinel rule as updateContainerIsCertImport: a negative flag
		// leaves the values empty and the update throws.
		int rows = 1;
		AppLog.error("-----update container_info CertChangeFlag------>>", "sql执行开始");
		AppLog.error("-----update container_info CertChangeFlag------>>", "sql执行开始" + String.valueOf(certChangeFlag));

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			if (certChangeFlag >= 0) {
				values.put("CERT_CHANGE_FLAG", certChangeFlag);
			}
			rows = dbHelper.getReadableDatabase().update("container_info", values, "APP_NAME=? and CONTAINER_NAME=?",
					new String[] { appName, containerName });

			AppLog.error("-----update container_info CertChangeFlag------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		return rows;
	}


	// 查询mkey_info
	public synchronized MKeyInfo queryMKeyInfo() {
		// Reads the whole table with no filter and maps just the first row, returning null when
		// the table is empty.
		MKeyInfo mKeyInfo = null;
		AppLog.error("-----queryMKeyInfo------>>", "sql执行开始");

		Cursor cursor;
		dbHelper.getReadableDatabase().beginTransaction();
		try {

			// The single projection element holds three comma-separated names, and SQLite copies
			// projection entries into the SELECT list as text, so all three become columns of the
			// cursor.
			cursor = dbHelper.getReadableDatabase().query("mkey_info", new String[] { "MKEY_ID,MKEY_STATUS,IS_UPLOAD" }, null, null, null, null, null);

			if (cursor.getCount() > 0) {
				AppLog.error("-----queryMKeyInfo------>>", "sql执行结束" + String.valueOf(cursor));
				cursor.moveToFirst();
				mKeyInfo = new MKeyInfo();
				mKeyInfo.setmKeyId(cursor.getString(cursor.getColumnIndex("MKEY_ID")));
				mKeyInfo.setmKeyStatus(cursor.getInt(cursor.getColumnIndex("MKEY_STATUS")));
				mKeyInfo.setIsUpload(cursor.getInt(cursor.getColumnIndex("IS_UPLOAD")));
				// The transaction is marked successful only when a row is found; since the block
				// writes nothing, ending it without that mark leaves the data as before.
				dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
			}

		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		// The cursor is closed after the transaction ends; if the query had thrown, the method
		// would already have left, so cursor is always assigned here.
		cursor.close();
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return mKeyInfo;
	}

	// 查询Container Info
	public synchronized List<ContainerInfo> queryContainerInfo(String appName, String containerName) {

		// Returns every container row matching both names, an empty list when none match.
		AppLog.error("-----queryContainerInfo------>>", "sql执行开始");
		AppLog.error("-----appName------>>", appName);
		AppLog.error("-----containerName------>>", containerName);

		Cursor cursor;
		List<ContainerInfo> containerInfo;

		dbHelper.getReadableDatabase().beginTransaction();

		try {

			// The projection has two entries, nine names joined by commas and then
			// CERT_CHANGE_FLAG, which together give the ten columns toContainerInfoList reads.
			cursor = dbHelper.getReadableDatabase().query("container_info",
					new String[] { "APP_NAME,CONTAINER_NAME,IS_DOUBLE,IS_CERT_EXIST,ALG_KEY_LEN,CERT_NO,THRESHOLD_NO,IS_CERT_IMPORt,CERT_APPLY_NO",
							"CERT_CHANGE_FLAG" },
					"APP_NAME = ? and CONTAINER_NAME=?", new String[] { appName, containerName }, null, null, null);

			AppLog.error("-----queryContainerInfo------>>", "sql执行结束" + String.valueOf(cursor));
			// Mapping happens before cursor.close, since a closed cursor can no longer be read.
			containerInfo = toContainerInfoList(cursor);
			
			AppLog.error("---------->", "数据库数据"+String.valueOf(containerInfo.size()));
			
			
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		cursor.close();
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return containerInfo;
	}

	// 根据appname删除Container
	public synchronized int deleteContainersByAppName(String appName) {

		// Removes every container row of that application and returns how many were deleted.
		int rows = 1;
		AppLog.error("-----deleteContainerInfo------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();

		try {

			rows = dbHelper.getReadableDatabase().delete("container_info", "APP_NAME = ? ", new String[] { appName });

			AppLog.error("-----deleteContainerInfo------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {

			dbHelper.getReadableDatabase().close();
		}

		return rows;

	}

	// 根据appname containerName删除Container
	public synchronized int deleteContainerInfo(String appname, String containerName) {
		// Removes only the container matching both names and returns the deleted count, 0 when
		// none match.
		int rows = 1;
		AppLog.error("-----deleteContainerInfo------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper.getReadableDatabase().delete("container_info", "APP_NAME = ?   and CONTAINER_NAME = ? ",
					new String[] { appname, containerName });
			AppLog.error("-----deleteContainerInfo------>>", "sql执行结束" + String.valueOf(rows));

			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return rows;
	}

	// 改变 MkeyIsUpLoad的状态
	public synchronized int updateMkeyIsUpload(String mKeyId, int isUpLoad) {

		// Changes only IS_UPLOAD for the matching MKEY_ID and returns the matched count.
		int rows = 1;

		AppLog.error("-----update Mkey IsUpload------>>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("IS_UPLOAD", isUpLoad);
			rows = dbHelper.getReadableDatabase().update("mkey_info", values, "MKEY_ID=?", new String[] { mKeyId });

			AppLog.error("-----update mkey_info IsUpload------>>", "sql执行结束" + String.valueOf(rows));
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return rows;
	}

	// 查询用户操作日志用户操作日志user_log_info
	// _id,BUSINESS_USER_NAME,OPERATION,RESULT,CODE,FAIL_RESON,CERT_NO,OPERATION_TIME
	public synchronized List<UserLogInfo> queryUserLogInfo() {
		// Reads every user_log_info row; no orderBy is passed, so the list follows the order
		// SQLite returns.
		Cursor cursor;
		List<UserLogInfo> userLogInfo;

		AppLog.error("-----queryUserLogInfo------>>", "sql执行开始");
		dbHelper.getReadableDatabase().beginTransaction();
		try {
			cursor = dbHelper.getReadableDatabase().query("user_log_info",
					new String[] { "_id,BUSINESS_USER_NAME,OPERATION,RESULT,CODE,FAIL_RESON,CERT_NO,OPERATION_TIME" }, null, null, null, null, null);

			AppLog.error("-----queryUserLogInfo------>>", "sql执行结束" + String.valueOf(cursor));

			userLogInfo = toUserLogInfoList(cursor);
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		cursor.close();

		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return userLogInfo;
	}

	
	// 修改表application_info的IS_PIN_SET
	public synchronized int updateAppIsPinSet(String appName, int isPinSet) {

		// Changes only IS_PIN_SET for rows named appName and returns the matched count.
		int rows = 1;
		AppLog.error("-----updateAppInfo--isPinSet---->>", "sql执行开始");

		dbHelper.getReadableDatabase().beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("IS_PIN_SET", isPinSet);
			rows = dbHelper.getReadableDatabase().update("application_info", values, "APP_NAME=?", new String[] { appName });
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}

		return rows;
	}
	
	//  根据USER NAME 删除userlog
	public synchronized int deleteUserLogByUserName(String username) {
		// Removes every log row of that user name and returns the deleted count.
		int rows = 1;
		AppLog.error("-----deleteAppInfo------>>", "sql执行开始");
		dbHelper.getReadableDatabase().beginTransaction();
		try {
			rows = dbHelper
					.getReadableDatabase()
					.delete("user_log_info", "BUSINESS_USER_NAME = ?", new String[] { username });
	
			AppLog.error("-----deleteAppInfo------>>", "sql执行结束" + String.valueOf(rows));
	
			dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
		} finally {
			dbHelper.getReadableDatabase().endTransaction();
		}
	
		if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
			dbHelper.getReadableDatabase().close();
		}
		
		return rows;
	
	}
	
	// 根据应用名返回 pin
		public synchronized String getPinCache(String appName) {
			// Returns the PIN of the first matching row, or null when no row matches; a NULL PIN
			// column also yields null, because getString returns null for it.
			Cursor cursor;
			String pin;
	
			AppLog.error("-----getPinCache------>>", "sql执行开始");
			dbHelper.getReadableDatabase().beginTransaction();
			try {
				cursor = dbHelper.getReadableDatabase().query("application_info", new String[] { "PIN" }, "APP_NAME = ?", new String[] { appName }, null, null,
						null);
	
				AppLog.error("-----deleteAppInfo------>>", "sql执行结束" + String.valueOf(cursor));
	
				ArrayList<Map<String, String>> pins = toPinList(cursor);
				// With two matching rows whose PINs are "a" and "b", pins holds two maps and this
				// returns "a".
				pin = pins.isEmpty() ? null : pins.get(0).get("PIN");
				dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
			} finally {
				dbHelper.getReadableDatabase().endTransaction();
			}
			// Only the cursor is closed here; the connection stays open after this method.
			cursor.close();
			return pin;
		}
	
		@Override
		@SuppressWarnings("deprecation")	
		public void finalize(){
	
		}
		
		/**
		 * Returns a list of at most one AppInfo, because toAppInfoList maps only the first
		 * matching row.
		 */
		public synchronized List<AppInfo> queryAppInfo(String appName) {
	
			List<AppInfo> queryAppInfo;
			Cursor cursor;
	
			AppLog.error("-----queryAppInfo------>>", "sql执行开始" + appName);
			dbHelper.getReadableDatabase().beginTransaction();
			try {
	
				// The tab inside the first projection entry is whitespace in the SELECT list; with
				// APPLICATION_NO as the second entry, the cursor carries the ten columns the
				// mapper reads.
				cursor = dbHelper.getReadableDatabase().query("application_info",
						new String[] { "APP_NAME,APP_STATUS,APP_IS_UPLOAD,PIN\t,PIN_CACHE_TIME_ST,PIN_LOCK_TIME_ST,BUSINESS_USER_NAME,BUSINESS_NO,IS_PIN_SET",
								"APPLICATION_NO" }, "APP_NAME = ?", new String[] { appName }, null, null,
						null);

				AppLog.error("-----queryAppInfo------>>", "sql执行结束" + String.valueOf(cursor));
	

				queryAppInfo = toAppInfoList(cursor);
				dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
			} finally {
				dbHelper.getReadableDatabase().endTransaction();
			}
	
			cursor.close();

			if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
				dbHelper.getReadableDatabase().close();
			}
	
			return queryAppInfo;
		}
		
		// 查询Container Info
		public synchronized List<ContainerInfo> queryContainerInfosByAppName(String appName) {

			AppLog.error("-----queryContainerInfo------>>", "sql执行开始");
			AppLog.error("-----appName------>>", appName);

			Cursor cursor;
			List<ContainerInfo> containerInfo;

			dbHelper.getReadableDatabase().beginTransaction();

			try {

				// Same two-entry projection as queryContainerInfo, but filtered on APP_NAME alone.
				cursor = dbHelper.getReadableDatabase().query("container_info",
						new String[] { "APP_NAME,CONTAINER_NAME,IS_DOUBLE,IS_CERT_EXIST,ALG_KEY_LEN,CERT_NO,THRESHOLD_NO,IS_CERT_IMPORt,CERT_APPLY_NO",
								"CERT_CHANGE_FLAG" },
						"APP_NAME = ?", new String[] {appName }, null, null, null);

				AppLog.error("-----queryContainerInfo------>>", "sql执行结束" + String.valueOf(cursor));
				containerInfo = toContainerInfoList(cursor);
				
				AppLog.error("---------->", "数据库数据"+String.valueOf(containerInfo.size()));
				
				
				dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
			} finally {
				dbHelper.getReadableDatabase().endTransaction();
			}
			cursor.close();
			if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
				dbHelper.getReadableDatabase().close();
			}

			return containerInfo;
		}
		
		//查询用户操作日志用户操作日志user_log_info
		//_id,BUSINESS_USER_NAME,OPERATION,RESULT,CODE,FAIL_RESON,CERT_NO,OPERATION_TIME
	    public synchronized List<UserLogInfo> queryUserLogInfosByUserName(String username) {
			Cursor cursor;
			List<UserLogInfo> userLogInfo;
			
			AppLog.error("-----queryUserLogInfo------>>","sql执行开始");
			dbHelper.getReadableDatabase().beginTransaction();
			try{
				
				cursor = dbHelper.getReadableDatabase()
						.query("user_log_info",
								new String[] { "_id,BUSINESS_USER_NAME,OPERATION,RESULT,CODE,FAIL_RESON,CERT_NO,OPERATION_TIME" },
								"BUSINESS_USER_NAME=?",
								new String[] { username }, null, null, null);

				// getCount runs the query to count its rows before mapping; the cursor position is
				// unchanged, so toUserLogInfoList still starts before the first row.
				AppLog.error("-----queryUserLogInfo------>>", "sql执行结束"+cursor.getCount()+"--是否轮训--"+cursor.getCount());

				// Mapping completes before the transaction ends and the cursor closes, so the
				// returned list no longer depends on the cursor.
				userLogInfo = toUserLogInfoList(cursor);
				dbHelper.getReadableDatabase().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交。
			} finally {
				dbHelper.getReadableDatabase().endTransaction();
			}
			
			cursor.close();
			if (dbHelper.getReadableDatabase() != null || dbHelper.getReadableDatabase().isOpen()) {
				dbHelper.getReadableDatabase().close();
			}
			
			return userLogInfo;
		}

}
