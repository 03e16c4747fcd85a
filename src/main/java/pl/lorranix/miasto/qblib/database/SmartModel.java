package pl.lorranix.miasto.qblib.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.select.Query;
import pl.lorranix.miasto.qblib.utils.LibUtils;
import pl.lorranix.miasto.qblib.utils.SmartUtils;

/**
 * Base class for models stored in the database. Fields annotated with {@link Column} are persisted.
 */
public class SmartModel {

    /** A quoted '%s' value, or a %s, %d, %% or positional %1$s placeholder of a where clause. */
    private static final Pattern WHERE_PLACEHOLDER = Pattern.compile("'%s'|%(\\d+\\$)?[sd%]");

    /**
     * Inserts all objects in a single transaction.
     *
     * @param allSmartClasses Collection of objects extending SmartModel
     * @param <T>             SmartModel
     */
    public static synchronized <T extends SmartModel> void saveAll(Collection<T> allSmartClasses) {
        if (allSmartClasses == null || allSmartClasses.size() == 0) return;
        SQLiteDatabase database = SmartDatabase.getDatabase();
        SQLiteStatement statement = null;
        Class<?> lastClass = null;
        database.beginTransaction();
        try {
            for (T el : allSmartClasses) {
                // a new insert statement is needed whenever the element class changes
                if (statement == null || (lastClass != null && el.getClass() != lastClass)) {
                    if (statement != null) statement.close();
                    statement = SmartUtils.initStatement(SmartDatabase.StatementType.INSERT, database, el.getClass());
                    lastClass = el.getClass();
                }
                if (!el.save(statement)) {
                    Log.d("SmartModel", "Insert failed");
                }
            }
            database.setTransactionSuccessful();
        } finally {
            if (statement != null) statement.close();
            database.endTransaction();
        }
    }

    /**
     * Binds the annotated fields of this object to the given insert statement and executes it.
     *
     * @param statement Statement from SmartUtils.initStatement(StatementType.INSERT, SmartDatabase.getDatabase(), clazz)
     * @return True if success
     */
    public synchronized boolean save(SQLiteStatement statement) {
        boolean result = false;
        if (statement != null) {
            statement.clearBindings();
            int position = 1;
            for (Field f : this.getClass().getDeclaredFields()) {
                Column columnAnnotation = f.getAnnotation(Column.class);
                if (columnAnnotation != null) {
                    try {
                        bindField(statement, f, position);
                    } catch (NullPointerException e) {
                        Log.d("SmartDatabase", "Bind null field");
                    }
                    position++;
                }
            }
            result = statement.executeInsert() != -1;
        }
        return result;
    }

    /**
     * @return True if success
     */
    public synchronized boolean save() {
        SQLiteDatabase database = SmartDatabase.getDatabase();
        SQLiteStatement statement = SmartUtils.initStatement(SmartDatabase.StatementType.INSERT, database, this.getClass());
        try {
            return save(statement);
        } finally {
            if (statement != null) statement.close();
        }
    }

    private void bindField(SQLiteStatement sqLiteStatement, Field field, int position) throws NullPointerException {
        field.setAccessible(true);
        Class<?> type = field.getType();
        try {
            if (type == int.class) {
                int val = (int) field.get(this);
                sqLiteStatement.bindLong(position, val);
            }
            if (type == short.class) {
                short val = (short) field.get(this);
                sqLiteStatement.bindLong(position, val);
            }
            if (type == long.class) {
                long val = (long) field.get(this);
                sqLiteStatement.bindLong(position, val);
            }
            if (type == double.class) {
                double val = (double) field.get(this);
                sqLiteStatement.bindDouble(position, val);
            }
            if (type == float.class) {
                float val = (float) field.get(this);
                sqLiteStatement.bindDouble(position, val);
            }
            if (type == Integer.class || type == Short.class || type == Long.class) {
                Number number = (Number) field.get(this);
                if (number == null) sqLiteStatement.bindNull(position);
                else sqLiteStatement.bindLong(position, number.longValue());
            }
            if (type == Double.class || type == Float.class) {
                Number number = (Number) field.get(this);
                if (number == null) sqLiteStatement.bindNull(position);
                else sqLiteStatement.bindDouble(position, number.doubleValue());
            }
            if (type == String.class) {
                String val = (String) field.get(this);
                if (TextUtils.isEmpty(val)) sqLiteStatement.bindNull(position);
                else sqLiteStatement.bindString(position, val);
            }
            if (type == byte[].class) {
                byte[] val = (byte[]) field.get(this);
                if (val == null) sqLiteStatement.bindNull(position);
                else sqLiteStatement.bindBlob(position, val);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compile and execute custom query.
     *
     * @param database Database to query
     * @param from     Class to use in FROM ... clause
     * @param where    SELECT * FROM table WHERE ... clause
     * @param args     Replaces %s in where clause
     * @return SmartCursor from which you can get easily your data
     */
    @SuppressWarnings("SameParameterValue")
    public static synchronized SmartCursor get(SQLiteDatabase database, Class<? extends SmartModel> from, String where, Object... args) {
        return get(database, from, null, where, args);
    }

    /**
     * Compile and execute custom query.
     *
     * @param database        Database to query
     * @param from            Class to use in FROM ... clause
     * @param limit           Limit of SELECT * FROM table ...;
     * @param where           SELECT * FROM table WHERE ... clause
     * @param args            Replaces %s in where clause
     * @return SmartCursor from which you can get easily your data
     */
    public static synchronized SmartCursor get(SQLiteDatabase database, Class<? extends SmartModel> from, Query.Limit limit, String where, Object... args) {
        Map<Integer, SmartCursor.ColumnInfo> columnInfoMap = SmartDatabase.getColumns(from);
        Map<String, Integer> columnInfoMapReverse = new HashMap<>();
        List<String> columns = new LinkedList<>();
        for (int i = 0; i < columnInfoMap.size(); i++) {
            SmartCursor.ColumnInfo columnInfo = columnInfoMap.get(i);
            if (columnInfo != null) {
                columns.add(columnInfo.name);
                columnInfoMapReverse.put(columnInfo.name, columnInfo.index);
            }
        }
        String columnList = TextUtils.join(", ", columns);
        String formattedLimit = null;
        if (limit != null) {
            if (limit.getOffset() == -1)
                formattedLimit = String.format(" LIMIT %d", limit.getLimit());
            else
                formattedLimit = String.format(" LIMIT %d OFFSET %d", limit.getLimit(), limit.getOffset());
        }
        // A quoted '%s' value is bound as a parameter (its argument is formatted as nothing); the
        // other placeholders (numbers, column names) are formatted into the text.
        List<String> bound = new LinkedList<>();
        if (!TextUtils.isEmpty(where)) {
            StringBuffer text = new StringBuffer();
            Matcher placeholder = WHERE_PLACEHOLDER.matcher(where);
            for (int i = 0; placeholder.find(); ) {
                if (placeholder.group().equals("'%s'")) {
                    bound.add(String.valueOf(args[i++]));
                    placeholder.appendReplacement(text, "%.0s?");
                } else if (placeholder.group(1) == null && !placeholder.group().equals("%%")) {
                    i++;
                }
            }
            where = String.format(placeholder.appendTail(text).toString(), args);
        }
        String formattedQuery = String.format("SELECT %s FROM %s%s%s;",
                columnList,
                from.getAnnotation(TableName.class).value(),
                TextUtils.isEmpty(where) ? "" : " WHERE " + where,
                TextUtils.isEmpty(formattedLimit) ? "" : formattedLimit);
        return new SmartCursor(database.rawQuery(formattedQuery, bound.toArray(new String[0])), columnInfoMap, columnInfoMapReverse);
    }

    /**
     * Get single entity matching the where clause.
     *
     * @param from  Class of the table in place of SELECT * from [ table ]
     * @param key   Where clause, formatted with value
     * @param value Replaces %s in where clause
     * @param <T>   Generic type - extends SmartModel
     * @return entity if exactly one matches, otherwise null
     * @see Query class for complex queries
     */

    public static <T extends SmartModel> T getSingle(Class<T> from, String key, Object... value) {
        List<T> entityList = get(from, null, key, value);
        return entityList.size() == 1 ? entityList.get(0) : null;
    }

    /**
     * Get list of entities matching the where clause.
     *
     * @param from  Class of the table in place of SELECT * from [ table ]
     * @param key   Where clause, formatted with value
     * @param value Replaces %s in where clause
     * @param <T>   Generic type - extends SmartModel
     * @return empty LinkedList or filled with entities
     * @see Query class for complex queries
     */
    public static <T extends SmartModel> List<T> get(Class<T> from, String key, Object... value) {
        return get(from, null, key, value);
    }

    /**
     * Get list of entities matching the where clause, with an optional limit.
     *
     * @param from  Class of the table in place of SELECT * from [ table ]
     * @param limit Query limit limitations
     * @param key   Where clause, formatted with value
     * @param value Replaces %s in where clause
     * @param <T>   Generic type - extends SmartModel
     * @return empty LinkedList or filled with entities
     * @see Query class for complex queries
     */
    public static synchronized <T extends SmartModel> List<T> get(Class<T> from, Query.Limit limit, String key, Object... value) {
        SQLiteDatabase database = SmartDatabase.getDatabase();
        SmartCursor smartCursor = get(database, from, limit, key, value);
        List<T> toReturn = new LinkedList<>();

        if (smartCursor.moveToFirst()) {
            Map<Integer, SmartCursor.ColumnInfo> columnInfoMap = smartCursor.getColumnInfo();
            while (!smartCursor.isAfterLast()) {
                T obj = LibUtils.createInstanceOf(from);
                for (SmartCursor.ColumnInfo i : columnInfoMap.values()) {
                    try {
                        i.field.setAccessible(true);
                        i.field.set(obj, smartCursor.getField(i));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                smartCursor.moveToNext();
                toReturn.add(obj);
            }
        }
        smartCursor.closeCursor();
        return toReturn;
    }

    /**
     * Generate SQL COMMAND that add column to existing TABLE
     *
     * @param clazz       Class that is extending SmartModel with added fields not included in original table
     * @param columnNames Name of previously added column
     * @return SQL COMMAND that can be passed to onUpgrade method
     */
    public static String alterTableAddColumn(Class<? extends SmartModel> clazz, String columnNames) {
        return String.format("ALTER TABLE %s ADD COLUMN %s;", clazz.getAnnotation(TableName.class).value(), simpleCreateColum(clazz, columnNames));
    }

    public static String simpleCreateColum(Class<? extends SmartModel> clazz, String columnName) {
        Class<?> typeF = null;
        Column annotation = null;
        for (Field f : clazz.getDeclaredFields()) {
            annotation = f.getAnnotation(Column.class);
            if (annotation != null && annotation.value().equalsIgnoreCase(columnName)) {
                typeF = f.getType();
                break;
            }
        }
        if (typeF == null) {
            throw new RuntimeException("This table does not have such column");
        }

        StringBuilder columnBuilder = new StringBuilder();
        String name = annotation.value();
        String type = SmartUtils.getColumnType(typeF);

        String notNull = annotation.notNull() ? "NOT NULL" : null;
        String unique = annotation.unique() ? "UNIQUE" : null;

        String primaryKey = null;
        String autoIncrement = null;
        if (annotation.primaryKey()) {
            primaryKey = "PRIMARY KEY";
            autoIncrement = annotation.autoIncrement() ? " AUTOINCREMENT" : "";
            primaryKey += autoIncrement;
        }

        columnBuilder.append(String.format("%s %s", name, type));
        if (!TextUtils.isEmpty(notNull))
            columnBuilder.append(String.format(" %s", notNull));
        if (!TextUtils.isEmpty(primaryKey))
            columnBuilder.append(String.format(" %s", primaryKey));
        if (!TextUtils.isEmpty(unique))
            columnBuilder.append(String.format(" %s", unique));
        if (!TextUtils.isEmpty(annotation.defaultValue()) && !annotation.primaryKey())
            columnBuilder.append(String.format(" DEFAULT %s", annotation.defaultValue()));
        return columnBuilder.toString();
    }
}
