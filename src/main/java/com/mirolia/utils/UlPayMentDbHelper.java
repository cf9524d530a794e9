/*
 * Stores pay records in the SQLite file ulpayment.db, in table payment, which is created on first
 * open: query finds a row by Uid, insert adds one, and update rewrites Uid and Data on matching
 * rows.
 */
package com.mirolia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eclipsesource.json.JsonObject;

/**
 * One row per user: its id, Uid, and the pay record as JSON text (column 2).
 */
public class UlPayMentDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ulpayment.db";
    private static final String TABLE = "payment";

    public UlPayMentDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, Uid TEXT, Data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The user's row with the cursor already on it, or null when there is none.
     */
    public Cursor query(String uid) {
        // The caller owns a returned cursor and must close it; the cursor is positioned on the
        // first matching row only, and an empty result closes the cursor here.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "Uid=?", new String[]{uid}, null, null, null);
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    /**
     * Adds a row on every call; it does not look for an existing row with this Uid.
     */
    public void insert(String uid, JsonObject value) {
        ContentValues values = new ContentValues();
        values.put("Uid", uid);
        values.put("Data", value.toString());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * whereColumns {"Uid","id"} builds "Uid=? AND id=?", so whereArgs must hold one value per
     * column in the same order; no columns gives an empty clause, which updates every row.
     */
    public void update(String uid, JsonObject value, String[] whereColumns, String[] whereArgs) {
        StringBuilder where = new StringBuilder();
        for (String column : whereColumns) {
            where.append(where.length() == 0 ? "" : " AND ").append(column).append("=?");
        }
        ContentValues values = new ContentValues();
        values.put("Uid", uid);
        values.put("Data", value.toString());
        getWritableDatabase().update(TABLE, values, where.toString(), whereArgs);
    }
}
