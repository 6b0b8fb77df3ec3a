/*
 * Stores geofence records in a SQLite table of the shared database, one row per geoID, and turns
 * them back into MyGeofence objects for details and MyListGeofence objects for lists.
 * createTablesIfNotExist must run before any other method. The list methods also need
 * TableEpaggelmatias to hold a row for each geofence's author_id, since every listed row is joined
 * to its business by a separate lookup. Rows are tied to a user through the mailTookIt column,
 * which the list methods match against the current account name, and small update methods change
 * one column of one row by geoID.
 */
package com.misario.sqltables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misario.helpers.CategoriesHelper;
import com.misario.models.Category;
import com.misario.models.Epaggelmatias;
import com.misario.models.MyGeofence;
import com.misario.models.MyListGeofence;
import com.misario.models.MyUser;
import com.misario.utils.AccountUtils;
import com.misario.utils.Log;

import java.util.ArrayList;

public class TableGeofences extends DatabaseTakeIt {
    private static final String TABLE_GEOFENCES = "tb_geofences";

    /**
     * Column positions in a select-star row, following the CREATE order; TIME reads exptimestamp
     * and CCOUNTER reads the winners column.
     */
    private static final int GEO_ID  = 0;
    private static final int GEO_TITLE = 1;
    private static final int UID  = 2;
    private static final int CAT_ID = 3;
    private static final int LAT = 4;
    private static final int LON = 5;
    private static final int SXOLIA = 6;
    private static final int TIME = 7;
    private static final int COUPON_ID = 8;
    private static final int RADIUS = 9;
    private static final int USER_MAIL = 10;
    private static final int PASSWD = 11;
    private static final int STATUS = 12;
    private static final int CASHED = 13;
    private static final int CCOUNTER = 14;

    public static void createTablesIfNotExist(Context c) {
        SQLiteDatabase mySql = myOpenOrCreateDatabase(c);
        // Only status is INTEGER; every other field, coordinates and radius included, is TEXT, so
        // numbers come back as strings. IF NOT EXISTS leaves an existing table unchanged.
        String x =  "CREATE TABLE IF NOT EXISTS "
                    + TABLE_GEOFENCES
                    + " (" + "geoID" + " TEXT PRIMARY KEY, " +
                    "title" + " TEXT, " +
                    "author_id" + " TEXT, " +
                    "cat_id" + " TEXT, " +
                    "lat" + " TEXT, " +
                    "lon" + " TEXT, " +
                    "info" + " TEXT, " +
                    "exptimestamp" + " TEXT, " +
                    "coupon_id" + " TEXT, " +
                    "radius" + " TEXT, " +
                    "mailTookIt" + " TEXT, " +
                    "geo_passwd" + " TEXT, " +
                    "status" + " INTEGER, " +
                    "cashed" + " TEXT, " +
                    "winners" + " TEXT" + ");";

        mySql.execSQL(x);

    }

    /**
     * Sets only the coupon_id column of the row with this geoID; if no row matches, nothing
     * changes and no error is raised. changeStatus and changeCashed work the same way on their own
     * columns.
     */
    public static void setCoupon(Context c, String coup, String geoid) {
        ContentValues newValues = new ContentValues();
        newValues.put("coupon_id", coup);
        myOpenOrCreateDatabase(c).update(TABLE_GEOFENCES, newValues, "geoID" + " =?", new String[]{String.valueOf(geoid)});
    }

    public static void changeStatus(Context c, int nStatus, String geoid) {
        ContentValues newValues = new ContentValues();
        newValues.put("status", nStatus);
        myOpenOrCreateDatabase(c).update(TABLE_GEOFENCES, newValues, "geoID" + " =?", new String[]{String.valueOf(geoid)});
    }

    /**
     * Copies every field except coupon_id, which stays NULL until setCoupon fills it; mailTookIt
     * comes from getmUser, so the geofence must have a user set.
     */
    public static void insertNewGeofence(Context c, MyGeofence mGeofence) {
        SQLiteDatabase db = myOpenOrCreateDatabase(c);
        ContentValues values = new ContentValues();
        values.put("geoID", mGeofence.getId());
        values.put("title", mGeofence.getTitle());
        values.put("author_id", mGeofence.getBuisinessID());
        values.put("cat_id", mGeofence.getCategory().getId());
        values.put("lat", mGeofence.getLatitude());
        values.put("lon", mGeofence.getLongtitude());
        values.put("info", mGeofence.getSxolia());
        values.put("exptimestamp", mGeofence.getTimestamp());
        values.put("radius", mGeofence.getRadius());
        values.put("mailTookIt", mGeofence.getmUser().getMail());
        values.put("geo_passwd", mGeofence.getPasswd());
        values.put("status", mGeofence.getmStatus());
        values.put("cashed", mGeofence.getCashed());
        values.put("winners", mGeofence.getCCoupons());
        // geoID is the primary key, so a duplicate insert keeps the old row and returns -1 instead
        // of replacing it; containsGeofence lets callers check first.
        db.insert(TABLE_GEOFENCES, "null", values);
    }

    public static boolean containsGeofence(Context c, MyGeofence mGeofence) {
        boolean exists = false;
        String geoid = mGeofence.getId();

        Cursor mCursor = myOpenOrCreateDatabase(c).rawQuery("select * from " + TABLE_GEOFENCES + " where " + "geoID" + " =?", new String[]{String.valueOf(geoid)});
        mCursor.moveToFirst();

        // getCount decides the result: 0 means no row has this id, anything else means it is
        // stored.
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.close();
            exists = true;

        } else {
            mCursor.close();
        }
        return exists;
    }


    public static void deleteGeofence(Context c, MyGeofence mGeofence) {
        SQLiteDatabase db = myOpenOrCreateDatabase(c);
        db.delete(TABLE_GEOFENCES, "geoID" + "=?",
                new String[] { mGeofence.getId() });
    }

    public static ArrayList<MyListGeofence> getGeofencesForList(Context c) {
        // Only rows whose mailTookIt equals this account name are listed.
        String accountName = AccountUtils.getAccountName(c);
        MyListGeofence m;
        ArrayList<MyListGeofence> ret = new ArrayList<MyListGeofence>();

        String query = "Select * from " + TABLE_GEOFENCES + " where mailTookIt = ?";
        Cursor mCursor = myOpenOrCreateDatabase(c).rawQuery(query, new String[]{accountName});
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {

            String epagUid = mCursor.getString(UID);
            // One extra query per row; if the business row for this author_id is missing, this
            // call throws and the whole list fails.
            Epaggelmatias epaggelmatias = TableEpaggelmatias.getEpaggelmatiasDetails(c,epagUid);

            m = new MyListGeofence(null,null, epaggelmatias);
            m.setTitle(mCursor.getString(GEO_TITLE));
            Category category = CategoriesHelper.getCategoryById(c, mCursor.getString(CAT_ID));
            m.setCategory(category);
            m.setId(mCursor.getString(GEO_ID));

            m.setTimestamp(mCursor.getString(TIME));

            ret.add(m);
            mCursor.moveToNext();
        }
        mCursor.close();
        Log.d("Table geofences", "tracer " + ret.size());
        // return the rows in reverse order
        ArrayList<MyListGeofence> ret2 = new ArrayList<MyListGeofence>();
        // The query has no ORDER BY, so rows arrive in whatever order SQLite returns them; this
        // loop flips that order, e.g. rows A, B, C become C, B, A.
        for (int i = ret.size() - 1; i >= 0; i--) {
            ret2.add(ret.get(i));
        }
        return ret2;
    }

    public static ArrayList<MyListGeofence> getGeofencesForList(Context c, int status) {
        String accountName = AccountUtils.getAccountName(c);

        MyListGeofence m;
        ArrayList<MyListGeofence> ret = new ArrayList<MyListGeofence>();

        // Same steps as the one-argument version, with an extra filter on status.
        String query = "Select * from " + TABLE_GEOFENCES + " where mailTookIt = ? and status= ?";
        // rawQuery binds only strings, so status is passed as text; because the status column has
        // INTEGER affinity, SQLite converts "2" to 2 before comparing.
        Cursor mCursor = myOpenOrCreateDatabase(c).rawQuery(query, new String[]{accountName, ""+status});
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {

            String epagUid = mCursor.getString(UID);
            Epaggelmatias epaggelmatias = TableEpaggelmatias.getEpaggelmatiasDetails(c,epagUid);

            m = new MyListGeofence(null,null, epaggelmatias);
            m.setTitle(mCursor.getString(GEO_TITLE));
            Category category = CategoriesHelper.getCategoryById(c, mCursor.getString(CAT_ID));
            m.setCategory(category);
            m.setId(mCursor.getString(GEO_ID));

            m.setTimestamp(mCursor.getString(TIME));

            ret.add(m);
            mCursor.moveToNext();
        }
        mCursor.close();
        // return the rows in reverse order
        ArrayList<MyListGeofence> ret2 = new ArrayList<MyListGeofence>();
        for (int i = ret.size() - 1; i >= 0; i--) {
            ret2.add(ret.get(i));
        }
        return ret2;
    }

    public static MyGeofence getGeofenceDetails(Context c, String geoid) {
        MyGeofence mgeo = null;

        // Returns null when no row matches the geoID, so callers must check the result.
        Cursor mCursor = myOpenOrCreateDatabase(c).rawQuery("select * from " + TABLE_GEOFENCES + " where " + "geoID" + " =?", new String[]{String.valueOf(geoid)});
        mCursor.moveToFirst();

        if (mCursor != null && mCursor.getCount() != 0) {
            mgeo = new MyGeofence(mCursor.getString(GEO_TITLE), mCursor.getString(GEO_ID));
            mgeo.setTimestamp(mCursor.getString(TIME));
            mgeo.setSxolia(mCursor.getString(SXOLIA));

            mgeo.setLat(mCursor.getString(LAT));
            mgeo.setLon(mCursor.getString(LON));

            String catId = mCursor.getString(CAT_ID);
            Category category = CategoriesHelper.getCategoryById(c, catId);

            mgeo.setCategory(category);
            mgeo.setUid(mCursor.getString(UID));
            mgeo.setRadius(mCursor.getString(RADIUS));

            // Only the mail is rebuilt into the user, since this table holds no other user fields.
            mgeo.setmUser(new MyUser(mCursor.getString(USER_MAIL)));
            mgeo.setPasswd(mCursor.getString(PASSWD));

            // status is the only column read as an int, matching its INTEGER type.
            mgeo.setmStatus(mCursor.getInt(STATUS));

            mgeo.setMyCoupon(mCursor.getString(COUPON_ID));

            mgeo.setCashed(mCursor.getString(CASHED));
            // The winners column is read back through setCcoupons, pairing with getCCoupons in
            // insertNewGeofence.
            mgeo.setCcoupons(mCursor.getString(CCOUNTER));
        }
        mCursor.close();
        return mgeo;
    }

    /**
     * Stores the cashedAt text unchanged in the cashed column of the matching row.
     */
    public static void changeCashed(Context c, String cashedAt, String geoid) {
        ContentValues newValues = new ContentValues();
        newValues.put("cashed", cashedAt);
        myOpenOrCreateDatabase(c).update(TABLE_GEOFENCES, newValues, "geoID" + " =?", new String[]{String.valueOf(geoid)});
    }

}
