package database;

import android.database.Cursor;

import java.util.HashMap;

/**
 * Caches column indexes by table and column name, so rows of one query are mapped without looking
 * every column up again. A column that the cursor lacks is cached as -1. One instance serves
 * cursors of the same shape; a cursor of another projection needs its own instance.
 */
public final class CursorCallback {

    private final HashMap<String, Integer> indexes;

    public CursorCallback(int initialCapacity) {
        this.indexes = new HashMap<>(initialCapacity);
    }

    public int getColumnIndex(Cursor cursor, String table, String column) {
        String key = table + "." + column;
        Integer index = indexes.get(key);
        if (index == null) {
            index = cursor.getColumnIndex(column);
            indexes.put(key, index);
        }
        return index;
    }
}
