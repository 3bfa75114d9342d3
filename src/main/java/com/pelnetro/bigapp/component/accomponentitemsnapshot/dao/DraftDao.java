package com.pelnetro.bigapp.component.accomponentitemsnapshot.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts kept on the device, in the SQLite database "snapshot_draft.db", newest first.
 */
public class DraftDao extends SQLiteOpenHelper {
    public static final int TYPE_SNAPSHOT = 1;
    private static final String TABLE = "draft";
    private static DraftDao instance;
    private final Context context;

    private DraftDao(Context context) {
        super(context, "snapshot_draft.db", null, 1);
        this.context = context;
    }

    /** @return the drafts of the application that the context belongs to */
    public static synchronized DraftDao newInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DraftDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, type INTEGER, status INTEGER, content TEXT,"
                + " update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the draft, in place of the one with its id. */
    public void save(DraftBean draft) {
        ContentValues values = new ContentValues();
        values.put("id", draft.getId());
        values.put("type", draft.getType());
        values.put("status", draft.getStatus());
        values.put("content", draft.getContent());
        values.put("update_time", draft.getUpdateTime());
        getWritableDatabase().replace(TABLE, null, values);
    }

    public void delete(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /** @return the draft with this id, or null */
    public DraftBean get(String id) {
        List<DraftBean> drafts = query("id = ?", new String[]{id});
        return drafts.isEmpty() ? null : drafts.get(0);
    }

    /** @return the drafts of the type, newest first */
    public List<DraftBean> getList(int type) {
        return query("type = ?", new String[]{String.valueOf(type)});
    }

    private List<DraftBean> query(String selection, String[] args) {
        List<DraftBean> drafts = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "update_time DESC");
        try {
            while (cursor.moveToNext()) {
                DraftBean draft = new DraftBean();
                draft.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                draft.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                draft.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                draft.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                draft.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                drafts.add(draft);
            }
        } finally {
            cursor.close();
        }
        return drafts;
    }
}
