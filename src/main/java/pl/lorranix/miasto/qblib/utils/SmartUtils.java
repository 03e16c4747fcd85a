/*
 * Builds SQLite pieces from model classes annotated with TableName and Column, and supports
 * version-driven schema steps. initStatement compiles a delete or an insert-or-replace statement
 * whose columns follow the annotated fields, and getColumnType maps Java types to SQLite storage
 * classes. checkVersion decides whether a SmartVersion-annotated method applies to an old-to-new
 * step, and checkMethod enforces the shape of such a method. SortMethod pairs a version with its
 * method so the returned SQL can be fetched in ascending or descending version order.
 */
package pl.lorranix.miasto.qblib.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.SmartVersion;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.database.SmartModel;

public class SmartUtils {

    public static final String NOT_NULL = "NOT NULL";
    public static final String PRIMARY_PEY = "PRIMARY KEY";
    public static final String UNIQUE = "UNIQUE";
    public static final String AUTO_INCREMENT = "AUTOINCREMENT";
    private static final String DELETE_QUERY =
            "DELETE FROM %s WHERE ?;";
    private static final String INSERT_QUERY =
            "INSERT OR REPLACE INTO %s (%s) values (%s);";

    public static SQLiteStatement initStatement(SmartDatabase.StatementType type, SQLiteDatabase database, Class<? extends SmartModel> clazz) {
        SQLiteStatement sQLiteStatement = null;
        // The model class must carry TableName; its value names the table in both statement kinds.
        TableName tableName = clazz.getAnnotation(TableName.class);

        if (type == SmartDatabase.StatementType.DELETE) {
            sQLiteStatement = database.compileStatement(String.format(
                    DELETE_QUERY,
                    tableName.value()));
        } else {
            StringBuilder columns = new StringBuilder();
            StringBuilder placeholders = new StringBuilder();

            // columnCount counts the Column fields seen so far, so only the first column and placeholder
            // get no leading comma: fields a, b, c give "a,b,c" and "?,?,?". Values bound later
            // must follow this getDeclaredFields order.
            int columnCount = 0;
            for (Field f : clazz.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null) {
                    String c = column.value();
                    if (columnCount != 0)
                        c = "," + c;

                    columns.append(c);

                    placeholders.append((columnCount == 0 ? "?" : ",?"));

                    columnCount++;
                }
            }

            // For a type other than DELETE or INSERT, the lists are built but nothing is compiled,
            // and null is returned.
            if (type == SmartDatabase.StatementType.INSERT) {
                sQLiteStatement = database.compileStatement(String.format(
                        INSERT_QUERY,
                        tableName.value(),
                        columns.toString(),
                        placeholders.toString()));
            }
        }

        return sQLiteStatement;
    }

    private enum DataType {
        INTEGER, TEXT, BLOB, REAL
    }

    /**
     * Primitive and boxed forms map to the same storage class; any other type, boolean included,
     * throws.
     */
    public static String getColumnType(Class<?> aClass) {
        String columnType;
        if (aClass == Integer.TYPE || aClass == Integer.class) {
            columnType = DataType.INTEGER.name();
        } else if (aClass == Short.TYPE || aClass == Short.class) {
            columnType = DataType.INTEGER.name();
        } else if (aClass == Long.TYPE || aClass == Long.class) {
            columnType = DataType.INTEGER.name();
        } else if (aClass == Float.TYPE || aClass == Float.class) {
            columnType = DataType.REAL.name();
        } else if (aClass == Double.TYPE || aClass == Double.class) {
            columnType = DataType.REAL.name();
        } else if (aClass == String.class) {
            columnType = DataType.TEXT.name();
        } else if ((aClass == Byte[].class) || (aClass == byte[].class)) {
            columnType = DataType.BLOB.name();
        } else {
            throw new RuntimeException("Not supported column type");
        }

        return columnType;
    }

    /**
     * An upgrade version must lie in (old, new] and a downgrade version in [new, old). Upgrading 2
     * to 4 accepts 3 and 4; downgrading 4 to 2 accepts 2 and 3. A null annotation, or one whose
     * upgrade flag differs from the requested direction, never matches.
     */
    public static boolean checkVersion(SmartVersion smartVersion, boolean upgrade, int oldVersion, int newVersion) {
        return (smartVersion != null &&
                smartVersion.upgrade() == upgrade &&
                ((smartVersion.upgrade()) ?
                        (smartVersion.value() > oldVersion &&
                                smartVersion.value() <= newVersion) :
                        (smartVersion.value() >= newVersion &&
                                smartVersion.value() < oldVersion)));
    }

    /**
     * Throws unless m returns String and takes no parameters, which fetchSQLCommand relies on when
     * it invokes the method with no arguments.
     */
    public static void checkMethod(Method m) {
        if (m.getReturnType() != String.class)
            throw new RuntimeException(m.getName() + " SQL database version control method should return String type and should it be SQL command");

        if (m.getParameterTypes().length != 0)
            throw new RuntimeException(m.getName() + " SQL database version control method should have no parameters");
    }

    public static class SortMethod {

        /**
         * Sorts by ascending version; equal versions compare as 0.
         */
        public static Comparator<SortMethod> comparator = new Comparator<SortMethod>() {

            @Override
            public int compare(SortMethod lhs, SortMethod rhs) {
                if (lhs.version < rhs.version) {
                    return -1;
                }

                return lhs.version == rhs.version ? 0 : 1;
            }

        };

        /**
         * Mirrors comparator: sorts by descending version, and equal versions compare as 0.
         */
        public static Comparator<SortMethod> comparatorReverse = new Comparator<SortMethod>() {

            @Override
            public int compare(SortMethod lhs, SortMethod rhs) {
                if (lhs.version < rhs.version) {
                    return 1;
                }

                return lhs.version == rhs.version ? 0 : -1;
            }

        };

        private int version;
        private Method method;

        public SortMethod(int version, Method method) {
            this.version = version;
            this.method = method;
        }

        /**
         * Invokes the stored method on instance and casts the result to String; an exception
         * thrown inside it surfaces as the invocation-target RuntimeException.
         */
        public String fetchSQLCommand(Object instance) {
            try {
                return (String) method.invoke(instance, null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Illegal access exception on " + method.getName() + " method");
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Invocation target exception on " + method.getName() + " method");
            }
        }

    }

}
