/*
 * Wraps an Android Cursor with two column maps so a row can be read by column name or by
 * ColumnInfo: getField resolves a name to a ColumnInfo, then reads that cursor column as the Java
 * type of the reflected model field. The remaining methods forward movement, count and close
 * straight to the wrapped cursor.
 */
package pl.lorranix.miasto.qblib.database;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

public class SmartCursor {
    private Cursor data;
    private Map<Integer, ColumnInfo> columnsIndexes;
    /**
     * Maps a column name to its key in columnsIndexes; both lookups must succeed.
     */
    private Map<String, Integer> nameToIndex;

    public SmartCursor(final Cursor data, Map<Integer, ColumnInfo> columnsIndexes, Map<String, Integer> nameToIndex) {
        this.columnsIndexes = columnsIndexes;
        this.data = data;
        this.nameToIndex = nameToIndex;
    }

    public Map<Integer, ColumnInfo> getColumnInfo() {
        return columnsIndexes;
    }

    /**
     * Throws RuntimeException when either lookup fails; T is inferred by the caller, so a wrong
     * target type fails there.
     */
    public <T> T getField(String columnName) {
        Integer i = nameToIndex.get(columnName);

        if (i != null) {
            ColumnInfo info = columnsIndexes.get(i);
            if (info != null)
                return getField(info);
        }
        throw new RuntimeException("No such column in cursor");
    }

    public <T> T getField(ColumnInfo info) {
        Object o = null;

        // Boxed types stay null for NULL values unless the column is auto-incremented
        if (info.field.getType() == int.class || info.field.getType() == Integer.class) {
            // Example: an Integer field over a NULL column that is not auto-incremented leaves o
            // null, while an int field, or an auto-incremented Integer, always calls getInt.
            if (!data.isNull(info.index) || info.field.getType() != Integer.class || info.isAutoincrement) {
                o = data.getInt(info.index);
            }
        } else if (info.field.getType() == short.class || info.field.getType() == Short.class) {
            if (!data.isNull(info.index) || info.field.getType() != Short.class || info.isAutoincrement) {
                o = data.getShort(info.index);
            }
        } else if (info.field.getType() == long.class || info.field.getType() == Long.class) {
            if (!data.isNull(info.index) || info.field.getType() != Long.class || info.isAutoincrement) {
                o = data.getLong(info.index);
            }
        } else if (info.field.getType() == float.class || info.field.getType() == Float.class) {
            if (!data.isNull(info.index) || info.field.getType() != Float.class || info.isAutoincrement) {
                o = data.getFloat(info.index);
            }
        } else if (info.field.getType() == double.class || info.field.getType() == Double.class) {
            if (!data.isNull(info.index) || info.field.getType() != Double.class || info.isAutoincrement) {
                o = data.getDouble(info.index);
            }
        } else if (info.field.getType() == String.class) {
            if (!data.isNull(info.index)) {
                o = data.getString(info.index);
            }
        } else if (info.field.getType() == Byte[].class || info.field.getType() == byte[].class) {
            if (!data.isNull(info.index)) {
                byte[] blob = data.getBlob(info.index);
                o = blob;
                // A byte[] cannot be cast to Byte[], so the blob is boxed element by element.
                if (info.field.getType() == Byte[].class) {
                    Byte[] boxed = new Byte[blob.length];
                    for (int j = 0; j < blob.length; j++)
                        boxed[j] = blob[j];
                    o = boxed;
                }
            }
        } else {
            // Any other field type, boolean included, throws.
            throw new RuntimeException("Not supported column type");
        }
        // Unchecked cast; primitives come back boxed, and a mismatch with T fails only at the
        // caller.
        return (T) o;
    }

    public boolean moveToNext() {
        return data.moveToNext();
    }

    public boolean isAfterLast() {
        return data.isAfterLast();
    }

    public boolean moveToFirst() {
        return data.moveToFirst();
    }

    public boolean moveToLast() {
        return data.moveToLast();
    }

    public boolean move(int offset) {
        return data.move(offset);
    }

    public boolean moveTo(int position) {
        return data.moveToPosition(position);
    }

    public int getCount() {
        return data.getCount();
    }

    public boolean moveToPrevious() {
        return data.moveToPrevious();
    }

    public void closeCursor() {
        data.close();
    }

    /**
     * Ties a model field to its column name and cursor position; index is package-private.
     */
    public static class ColumnInfo {
        public String name;
        public Field field;
        public boolean isAutoincrement;
        int index;

        public ColumnInfo(int index, String name, Field field, boolean isAutoincrement) {
            this.index = index;
            this.name = name;
            this.field = field;
            this.isAutoincrement = isAutoincrement;
        }
    }
}
