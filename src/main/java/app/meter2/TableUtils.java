package app.meter2;

import android.database.sqlite.SQLiteDatabase;

/**
 * Steps of a table rebuild during a database upgrade: the table is renamed to name_old, created
 * anew under its name, filled from name_old with the listed columns, and name_old is dropped.
 */
public final class TableUtils {

    private TableUtils() {
    }

    public static void renameToOld(SQLiteDatabase db, String table) {
        db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_old");
    }

    public static void copyFromOld(SQLiteDatabase db, String table, String columns) {
        db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + columns + " FROM " + table + "_old");
    }

    public static void dropOld(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE " + table + "_old");
    }
}
