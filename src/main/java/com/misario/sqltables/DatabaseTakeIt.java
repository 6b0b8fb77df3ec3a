/*
 * Base class for the table classes, giving them one shared helper that opens the private SQLite
 * database named DB_NAME, creating it first if it is absent.
 */
package com.misario.sqltables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTakeIt {
    public static final String DB_NAME = "takeItDatabase";

    protected static SQLiteDatabase myOpenOrCreateDatabase(Context c) {
        return c.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

}
