/*
 * Keeps categories in a SQLite table of the shared database and maps its rows to and from Category
 * objects. reCreateTable drops and rebuilds the table, so it wipes every stored category and must
 * run before any insert or query. The selected flag is stored as INTEGER 1 or 0, and reads treat
 * only 1 as selected. Reads fetch columns by position, so the column order in the CREATE statement
 * must match the index constants.
 */
package com.misario.sqltables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misario.models.Category;

import java.util.ArrayList;

public class TableCategories extends DatabaseTakeIt {

    private static final String TABLE_CATEGORIES = "categories";

    private static final String SELECTED = "selected";
    private static final String DRAWABLE = "drawable";


    /**
     * Positions of the columns in a select-star row; they follow the order of the CREATE statement
     * in reCreateTable.
     */
    private static final int CID = 0;
    private static final int CTITLE = 1;
    private static final int CDRAWABLE = 2;
    private static final int CSELECTED = 3;



    public static void reCreateTable(Context c) {
        SQLiteDatabase mySql = myOpenOrCreateDatabase(c);
        mySql.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        // The table was dropped on the line above, so IF NOT EXISTS always creates it fresh here.
        myOpenOrCreateDatabase(c).execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_CATEGORIES
                + " (" + "cat_id" + " TEXT PRIMARY KEY, " +
                "category_title" + " TEXT, " +
                DRAWABLE + " INTEGER, " +
                SELECTED + " INTEGER );");
    }

    public static void insertNewCategory(Context c, Category category) {
        SQLiteDatabase db = myOpenOrCreateDatabase(c);
        ContentValues values = new ContentValues();
        values.put("cat_id", category.getId());
        values.put("category_title", category.getName());
        values.put(DRAWABLE, category.getDrawable());
        if (category.getSelected())
            values.put(SELECTED, 1);
        else
            values.put(SELECTED, 0);
        // cat_id is the primary key, so inserting an id that is already stored keeps the old row,
        // and insert reports this by returning -1 instead of throwing.
        db.insert(TABLE_CATEGORIES, "null", values);
    }

    public static ArrayList<Category> getAllCategories(Context c) {
        ArrayList<Category> ret = new ArrayList<Category>();
        String query = "Select * from " + TABLE_CATEGORIES;
        Cursor mCursor = myOpenOrCreateDatabase(c).rawQuery(query, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            String catId = mCursor.getString(CID);
            String catTitle = mCursor.getString(CTITLE);
            int drawable = mCursor.getInt(CDRAWABLE);
            int selected = mCursor.getInt(CSELECTED);

            if (selected == 1) {
                ret.add(new Category(catId, catTitle, drawable, true));
            } else {
                ret.add(new Category(catId, catTitle, drawable, false));
            }

            mCursor.moveToNext();
        }
        mCursor.close();
        return ret;
    }

    public static void updateSelected(Context c, String catId, int selected) {
        ContentValues newValues = new ContentValues();
        newValues.put(SELECTED, selected);
        // Any int is stored as given, but only 1 reads back as selected; an id with no row changes
        // nothing.
        myOpenOrCreateDatabase(c).update(TABLE_CATEGORIES, newValues, "cat_id" + " =?", new String[]{String.valueOf(catId)});

    }

    public static Category getCategory(Context c, String catId) {
        Cursor mCursor = myOpenOrCreateDatabase(c).rawQuery("select * from " + TABLE_CATEGORIES + " where " + "cat_id" + " =?", new String[]{String.valueOf(catId)});
        // Precondition: catId must be stored, otherwise the cursor has no current row and the
        // reads below throw.
        mCursor.moveToFirst();
        String cid = mCursor.getString(CID);
        String title = mCursor.getString(CTITLE);
        int drawable = mCursor.getInt(CDRAWABLE);
        int sel = mCursor.getInt(CSELECTED);
        boolean selected = false;
        if (sel == 1)
            selected = true;
        mCursor.close();
        return new Category(cid, title, drawable, selected);
    }
}
