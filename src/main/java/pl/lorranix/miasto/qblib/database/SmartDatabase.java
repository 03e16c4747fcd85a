/*
 * Turns SmartModel classes annotated with @TableName and @Column into SQLite tables behind a
 * single static instance. initDatabase builds that instance once: registerModel scans each model's
 * annotated fields into a static column map. The nested SQLiteOpenHelper then runs the generated
 * CREATE TABLE statements on first open, or SQL returned by @SmartVersion methods of an optional
 * updater class when the version changes. The static query helpers all go through getDatabase,
 * which opens the writable connection lazily and throws until initDatabase has run. Further
 * initDatabase calls are ignored until close clears the instance.
 */
package pl.lorranix.miasto.qblib.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.SmartVersion;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.utils.LibUtils;
import pl.lorranix.miasto.qblib.utils.SmartUtils;

public final class SmartDatabase {
    /**
     * Static, so entries outlive close(); a new instance re-registers its models and replaces
     * their entries.
     */
    private static Map<Class<? extends SmartModel>, Map<Integer, SmartCursor.ColumnInfo>>
            tableColumnsIndexes = new HashMap<>();
    private static SmartDatabase instance;
    /**
     * Kept in registration order with duplicates skipped; prepareCreate emits tables in this
     * order.
     */
    private List<Class<? extends SmartModel>> modelList = new LinkedList<>();
    private String name;
    /**
     * May be null, in which case version changes run no migration SQL.
     */
    private Class<?> updater;
    private Helper dbHelper;
    private SQLiteDatabase database;
    private int version;
    private Context context;

    /**
     * Only records settings and scans models; no file is opened until the first getDatabase call.
     */
    private SmartDatabase(final Context context, String name, Class<?> updater, int version, Class<? extends SmartModel>... models) {
        this.name = name;
        this.updater = updater;
        this.version = version;
        this.context = context;
        registerModel(models);
        dbHelper = new Helper(context, this);
    }

    /**
     * Delegates with no updater and no asset database.
     */
    public static void initDatabase(final Context context, String name, int version, Class<? extends SmartModel>... models) {
        initDatabase(context, name, version, null, models);
    }


    public static void initDatabase(final Context context, String name, Class<?> updater, int version, Class<? extends SmartModel>... models) {
        initDatabase(context, name, updater, version, null, models);
    }

    /**
     * Existence is tested before getDatabase because opening creates the file and runs
     * Helper.onCreate; only a file that was absent then is overwritten with the asset copy, so a
     * second launch finds the file and skips the copy.
     */
    public static void initDatabase(final Context context, String name, int version, String assetsDbPath, Class<? extends SmartModel>... models) {

        if (instance == null) {
            instance = new SmartDatabase(context, name, null, version, models);
            boolean fresh = !context.getDatabasePath(name).exists();
            getDatabase();
            if (fresh && !TextUtils.isEmpty(assetsDbPath)) {
                copyDataBase(context, assetsDbPath, name);
            }
        }
    }

    /**
     * Same as the overload above, but keeps the updater for onUpgrade and onDowngrade.
     */
    public static void initDatabase(final Context context, String name, Class<?> updater, int version, String assetsDbPath, Class<? extends SmartModel>... models) {
        if (instance == null) {
            instance = new SmartDatabase(context, name, updater, version, models);
            boolean fresh = !context.getDatabasePath(name).exists();
            getDatabase();
            if (fresh && !TextUtils.isEmpty(assetsDbPath)) {
                copyDataBase(context, assetsDbPath, name);
            }
        }
    }

    /**
     * The connection is cached on the instance, so every caller shares one SQLiteDatabase until
     * close.
     */
    public static SQLiteDatabase getDatabase() {
        if (instance == null) {
            throw new RuntimeException("Database not initialized!");
        } else if (instance.database == null) {
            instance.database = instance.dbHelper.getWritableDatabase();
        }
        return instance.database;
    }

    /**
     * where is pasted into the SQL and whereArgs bind its ? placeholders; with an empty where the
     * args are ignored. Example: count("user", "age > ?", {"18"}) runs SELECT COUNT(*) FROM user
     * WHERE age > ?.
     */
    public static int count(String table, String where, String[] whereArgs) {
        return TextUtils.isEmpty(where) ? rawCount("SELECT COUNT(*) FROM " + table,null, false) :
                rawCount("SELECT COUNT(*) FROM " + table + " WHERE " + where, whereArgs, false);
    }

    /**
     * Selects at most one row and uses the test mode of rawCount, so the result depends only on
     * whether a row exists.
     */
    public static boolean exists(String table, String where, String[] whereArgs) {
        return  TextUtils.isEmpty(where) ? rawCount("SELECT * FROM " + table + " LIMIT 1",null, true) > 0 :
                rawCount("SELECT * FROM " + table + " WHERE " + where + " LIMIT 1", whereArgs, true) > 0;
    }

    /**
     * Returns 0 for empty SQL or an empty result, otherwise 1 in test mode or the first column of
     * the first row; the cursor is closed in finally, including on the early return.
     */
    private static int rawCount(String sql, String[] selectionArgs, boolean test) {
        if (!TextUtils.isEmpty(sql)) {
            Cursor c = SmartDatabase.getDatabase().rawQuery(sql,selectionArgs);
            try {
                if (c.moveToFirst()) {
                    return (test ? 1 : c.getInt(0));
                }
            } finally {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Throws if not initialized; afterwards initDatabase can build a new instance, while the
     * static column map keeps its entries.
     */
    public static void close() {
        getDatabase().close();
        instance = null;
    }

    /**
     * Copies the database file to dump_database.db at the external storage root when that
     * directory is writable; any exception is swallowed after a debug log.
     */
    public static void dump(){
        if (instance != null) {
            try {
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                String packageName = instance.context.getApplicationContext().getPackageName();

                if (sd.canWrite()) {
                    String currentDBPath = "//data//" + packageName + "//databases//" + instance.getName();
                    String backupDBPath = "dump_database.db";
                    File currentDB = new File(data, currentDBPath);
                    File backupDB = new File(sd, backupDBPath);

                    if (currentDB.exists()) {
                        try (FileChannel src = new FileInputStream(currentDB).getChannel();
                             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                            dst.transferFrom(src, 0, src.size());
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("asdsa", "adsasd");
            }
        }
    }

    public static void dropDatabase(Context context, String db_name) {
        context.deleteDatabase(db_name);
    }

    /**
     * The DELETE statement comes from SmartUtils.initStatement; where is bound as a value to its
     * first parameter.
     */
    public static void delete(Class<? extends SmartModel> table, String where) {
        SQLiteDatabase database = SmartDatabase.getDatabase();

        SQLiteStatement statement = SmartUtils.initStatement(StatementType.DELETE, database, table);
        statement.clearBindings();
        statement.bindString(1, where);
        statement.execute();
    }

    /**
     * Streams the asset into the app's databases directory in 1 KB chunks until read returns no
     * more data; an IOException is printed and not rethrown.
     */
    public static void copyDataBase(Context context, String db_in_assets, String db_in_device) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        String packageName = cw.getPackageName();

        File data = Environment.getDataDirectory();
        String currentDBPath = "//data//" + packageName + "//databases//" + db_in_device;
        byte[] buffer = new byte[1024];
        int length;
        File currentDB = new File(data, currentDBPath);
        try (InputStream myInput = context.getAssets().open(db_in_assets);
             OutputStream myOutput = new FileOutputStream(currentDB)) {
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void putTableColumns(Class<? extends SmartModel> table, Map<Integer, SmartCursor.ColumnInfo> columns) {
        tableColumnsIndexes.put(table, columns);
    }

    /**
     * Throws for a class registerModel never scanned.
     */
    public static Map<Integer,SmartCursor.ColumnInfo> getColumns(Class<? extends SmartModel> table) {
        Map<Integer,SmartCursor.ColumnInfo> tmp = tableColumnsIndexes.get(table);
        if (tmp == null) {
            throw new RuntimeException("There are no such table or this table is not initialized");
        } else {
            return tmp;
        }
    }

    private void registerModel(Class<? extends SmartModel>... clazz) {
        if (clazz != null) {
            for (Class<? extends SmartModel> c : clazz) {
                if (!modelList.contains(c)) {
                    modelList.add(c);

                    int colCount = 0;
                    Map<Integer, SmartCursor.ColumnInfo> columns = new HashMap<>();
                    for (Field f : c.getDeclaredFields()) {
                        Column column = f.getAnnotation(Column.class);
                        if (column != null) {
                            String name = column.value();

                            columns.put(colCount,new SmartCursor.ColumnInfo(colCount,name, f, column.autoIncrement()));
                            colCount++;
                        }
                    }
                    putTableColumns(c, columns);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    private Class<?> getUpdater() {
        return updater;
    }

    public int getVersion() {
        return version;
    }

    public List<Class<? extends SmartModel>> getModelList() {
        return modelList;
    }

    private List<String> prepareCreate() {
        List<String> sqlList = new LinkedList<>();

        for (Class<? extends SmartModel> c : getModelList()) {
            sqlList.add(prepareTable(c));
        }

        return sqlList;
    }

    private String prepareTable(Class<? extends SmartModel> table) {
        TableName tableName = table.getAnnotation(TableName.class);
        StringBuilder primaryKeySB = new StringBuilder();
        StringBuilder columnBuilder = new StringBuilder();
        primaryKeySB.append(",PRIMARY KEY(");
        // Also throws when more than one column is auto-incremented.
        int primaryKeysCount = countPrimaryKeys(table);
        int primatyKeyCount = 0;
        int primaryKeys;

        int colCount = 0;
        primaryKeys = 0;

        for (Field f : table.getDeclaredFields()) {
            Column column = f.getAnnotation(Column.class);
            if (column != null) {
                String name = column.value();
                String type = SmartUtils.getColumnType(f.getType());
                String notNull = column.notNull() ? "NOT NULL" : "";
                String unique = column.unique() ? "UNIQUE" : "";

                // Zero or one key column: the key, and AUTOINCREMENT, go inline on the column; the
                // composite branch below never emits AUTOINCREMENT.
                if (primaryKeysCount <= 1) {
                    String extra = column.primaryKey() ? "PRIMARY KEY" + (column.autoIncrement() ? " AUTOINCREMENT" : "") : "";

                    if (colCount != 0) {
                        columnBuilder.append(",");
                    }

                    columnBuilder.append(String.format("%s %s", name, type));
                    if (!TextUtils.isEmpty(notNull)) {
                        columnBuilder.append(String.format(" %s", notNull));
                    }
                    if (!TextUtils.isEmpty(extra)) {
                        columnBuilder.append(String.format(" %s", extra));
                    }

                    if (!TextUtils.isEmpty(unique)) {
                        columnBuilder.append(String.format(" %s", unique));
                    }

                    if (!TextUtils.isEmpty(column.defaultValue())) {
                        // A primary key column never gets a DEFAULT.
                        if(!column.primaryKey()) columnBuilder.append(String.format(" DEFAULT %s", column.defaultValue()));
                    }

                } else {
                    // Composite primary keys are declared as a table constraint
                    if (colCount != 0) {
                        columnBuilder.append(",");
                    }

                    columnBuilder.append(String.format("%s %s", name, type));
                    if (!TextUtils.isEmpty(notNull)) {
                        columnBuilder.append(String.format(" %s", notNull));
                    }

                    if (!TextUtils.isEmpty(unique)) {
                        columnBuilder.append(String.format(" %s", unique));
                    }

                    if (!TextUtils.isEmpty(column.defaultValue())) {
                        if(!column.primaryKey()) columnBuilder.append(String.format(" DEFAULT %s", column.defaultValue()));
                    }

                    // Key names are collected in field order; with keys a and b the statement ends
                    // in ,PRIMARY KEY(a,b).
                    if (column.primaryKey()) {
                        primaryKeySB.append(primatyKeyCount == 0 ? "" : ",").append(name);
                        primaryKeys++;
                        primatyKeyCount++;
                    }
                }
                colCount++;

            }

        }
        primaryKeySB.append(")");
        // The table constraint is appended only when the composite branch found keys; a class
        // without @TableName leaves tableName null and throws here.
        return String.format("CREATE TABLE IF NOT EXISTS %s(%s%s);", tableName.value(), columnBuilder.toString(), primaryKeys > 0 ? primaryKeySB.toString() : "");
    }

    /**
     * Counts primaryKey columns and throws as soon as a second autoIncrement column is seen,
     * whether or not it is a key.
     */
    private int countPrimaryKeys(Class<? extends SmartModel> table) {
        int primaryKeys = 0;
        int autoIncrementCount = 0;

        for (Field f : table.getDeclaredFields()) {
            Column column = f.getAnnotation(Column.class);
            if (column != null) {
                primaryKeys += column.primaryKey() ? 1 : 0;
                autoIncrementCount += column.autoIncrement() ? 1 : 0;
                if (autoIncrementCount > 1)
                    throw new RuntimeException("Table can only have 0 or 1 Autoincrement column (which is primary key)");
            }
        }
        return primaryKeys;
    }

    private String prepareUpdateSQL(Class<?> updater, int lastVesrion, int newVersion) {
        return prepareVersionControlSQL(updater, true, lastVesrion, newVersion);
    }

    private String prepareDowngradeSQL(Class<?> updater, int lastVesrion, int newVersion) {
        return prepareVersionControlSQL(updater, false, lastVesrion, newVersion);
    }

    /**
     * Instantiates the updater through LibUtils and keeps the methods SmartUtils.checkVersion
     * accepts for this direction and range, validating each with checkMethod. It sorts them by
     * version, ascending for upgrade or descending for downgrade, and joins each fetchSQLCommand
     * result with a trailing ';'. Example: if versions 2 and 3 are accepted on an upgrade, the
     * result is sql2;sql3; in that order.
     */
    private String prepareVersionControlSQL(Class<?> updater, boolean update, int lastVersion, int newVersion) {
        LinkedList<SmartUtils.SortMethod> desiredMethods = new LinkedList<>();
        StringBuilder sb = new StringBuilder();
        Object tmp = LibUtils.createInstanceOf(updater);
        for(Method m: updater.getDeclaredMethods()) {
            SmartVersion smartVersion = m.getAnnotation(SmartVersion.class);
            if (SmartUtils.checkVersion(smartVersion, update, lastVersion, newVersion)) {

                SmartUtils.checkMethod(m);

                desiredMethods.add(new SmartUtils.SortMethod(smartVersion.value(),m));
            }
        }

        if (update) {
            Collections.sort(desiredMethods, SmartUtils.SortMethod.comparator);
        } else {
            Collections.sort(desiredMethods, SmartUtils.SortMethod.comparatorReverse);
        }

        for (SmartUtils.SortMethod sortMethod:desiredMethods) {
            sb.append(sortMethod.fetchSQLCommand(tmp)).append(';');
        }

        return sb.toString();
    }

    /**
     * Selects the statement SmartUtils.initStatement prepares; only DELETE is used in this class.
     */
    public enum StatementType {
        INSERT, DELETE
    }

    /**
     * Holds the owning SmartDatabase so the open callbacks can ask it for SQL; no cursor factory
     * is passed.
     */
    private static class Helper extends SQLiteOpenHelper {
        private SmartDatabase smartDatabase;

        public Helper(Context context, SmartDatabase smartDatabase) {
            super(context, smartDatabase.getName(), null, smartDatabase.getVersion());
            this.smartDatabase = smartDatabase;
        }

        /**
         * Runs only for a new database file, executing each CREATE TABLE IF NOT EXISTS separately.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            List<String> sqlList = smartDatabase.prepareCreate();

            for (String sql : sqlList) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(smartDatabase.getUpdater() != null) {
                String sql = smartDatabase.prepareUpdateSQL(smartDatabase.getUpdater(), oldVersion, newVersion);
                // execSQL runs only a single statement, so the joined migration SQL is run one
                // statement at a time. With no updater set, a version change leaves the schema as it is.
                for (String statement : sql.split(";")) {
                    // Pieces left blank by whitespace between or after statements are skipped; for
                    // example A;B; followed by a space yields A, B and a blank piece.
                    if (!TextUtils.isEmpty(statement.trim())) {
                        db.execSQL(statement);
                    }
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding this stops the default helper from throwing on a lower version; methods
            // run newest first, and with no updater nothing runs.
            if(smartDatabase.getUpdater() != null) {
                String sql = smartDatabase.prepareDowngradeSQL(smartDatabase.getUpdater(), oldVersion, newVersion);
                db.execSQL(sql);
            }
        }
    }
}
