/*
 * Keeps one row per business, keyed by author id, in a SQLite table of the shared database, with
 * every field, coordinates included, stored as TEXT. createTablesIfNotExist must run before the
 * other methods touch the table. insertNewEpaggelmatias writes a business and overwrites any
 * earlier row with the same id, while getEpaggelmatiasDetails rebuilds an Epaggelmatias from a
 * row. TableGeofences calls getEpaggelmatiasDetails to attach business details to each geofence it
 * lists.
 */
package com.misario.sqltables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misario.models.Epaggelmatias;
import com.misario.utils.Log;

public class TableEpaggelmatias extends DatabaseTakeIt {

    /**
     * Column positions in a select-star row; they must follow the column order of the CREATE
     * statement, e.g. b_phone is the fifth column, so PHONE is 4.
     */
    private static final int KEY  = 0;
    private static final int NAME = 1;
    private static final int LAT  = 2;
    private static final int LON  = 3;
    private static final int PHONE = 4;
    private static final int SITE = 5;
    private static final int ADDRESS = 6;
    private static final int OBJECT = 7;
    private static final int NOMOS = 8;
    private static final int CITY = 9;
    private static final int CODE_TK = 10;

    private static final String TABLE_NAME = "epaggelmatias";

    public static void createTablesIfNotExist(Context c) {
        SQLiteDatabase mySql = myOpenOrCreateDatabase(c);
        // IF NOT EXISTS makes this do nothing when the table is already there, so an existing
        // table keeps its old columns even if this list changes.
        String x = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " (" + "author_id" + " TEXT PRIMARY KEY, " +
                "b_title" + " TEXT, " +
                "b_lat" + " TEXT, " +
                "b_lon" + " TEXT, " +
                "b_phone" + " TEXT, " +
                "b_url" + " TEXT, " +
                "b_address" + " TEXT, " +
                "b_object" + " TEXT, " +
                "b_nomos" + " TEXT, " +
                "b_city" + " TEXT, " +
                "b_code" + " TEXT " +
                ");";

        mySql.execSQL(x);

    }


    /**
     * Stores the business details, replacing any existing row with the same author id.
     */
    public static void insertNewEpaggelmatias(Context c, Epaggelmatias epag) {
        SQLiteDatabase db = myOpenOrCreateDatabase(c);
        ContentValues values = new ContentValues();
        values.put("author_id", epag.getUid());
        values.put("b_title", epag.getName());
        values.put("b_lat", epag.getLatitude());
        values.put("b_lon", epag.getLongtitude());
        values.put("b_phone", epag.getPhone());
        values.put("b_url", epag.getUrl());
        values.put("b_address", epag.getAddress());
        values.put("b_object", epag.getObject());
        values.put("b_nomos", epag.getNomos());
        values.put("b_city", epag.getCity());
        values.put("b_code", epag.getCodeTK());
        Log.d("service", "tracer ready to put " + values.toString());
        // CONFLICT_REPLACE removes a row whose author_id equals the new one before inserting, so
        // writing the same business twice keeps only the latest values.
        db.insertWithOnConflict(TABLE_NAME, "null", values,
                SQLiteDatabase.CONFLICT_REPLACE);
        getEpaggelmatiasDetails(c, epag.getUid());
    }

    private static boolean epaggelmatiasExists(Context c, String key) {
        boolean exists = false;
        SQLiteDatabase mySql = myOpenOrCreateDatabase(c);

        Cursor mCursor = mySql.rawQuery("select * from " + TABLE_NAME + " where " + "author_id" + " =?", new String[]{String.valueOf(key)});

        // author_id is the primary key, so the count here is either 0 or 1.
        if (mCursor.getCount() > 0) {
            mCursor.close();
            exists = true;
        } else {
            mCursor.close();
        }
        return exists;
    }

    public static Epaggelmatias getEpaggelmatiasDetails(Context c, String key) {
        String query = "select * from " + TABLE_NAME + " where " + "author_id" + " =?";
        Log.d("table epaggelmatias", "tracer " + query);
        SQLiteDatabase db = myOpenOrCreateDatabase(c);
        Cursor mCursor = db.rawQuery(query, new String[]{String.valueOf(key)});
        // Precondition: a row with this key must exist, otherwise the cursor has no current row
        // and the getString calls throw.
        mCursor.moveToFirst();
        String mUid = mCursor.getString(KEY);
        String mName = mCursor.getString(NAME);
        String mLat = mCursor.getString(LAT);
        String mLon= mCursor.getString(LON);
        String mAddress= mCursor.getString(ADDRESS);
        String mPhone= mCursor.getString(PHONE);
        String mUrl= mCursor.getString(SITE);
        String mObject= mCursor.getString(OBJECT);
        String mNomos = mCursor.getString(NOMOS);
        String mCity = mCursor.getString(CITY);
        String mCodeTK = mCursor.getString(CODE_TK);
        mCursor.close();
        return new Epaggelmatias(mLat, mLon, mName, mUid, mPhone, mUrl, mAddress, mObject, mNomos, mCity, mCodeTK);
    }

}
