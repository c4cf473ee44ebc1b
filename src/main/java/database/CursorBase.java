package database;

import android.database.Cursor;

/**
 * Null-safe column readers for the database mappers: a NULL column reads as null instead of 0.
 */
public abstract class CursorBase {

    public static Integer readInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : Integer.valueOf(cursor.getInt(index));
    }

    public static Long readValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
    }

    public static Double readDouble(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : Double.valueOf(cursor.getDouble(index));
    }
}
