// Stands in for LitePal 1.x's DataSupport (org.litepal.crud), which Maven does not serve;
// written from the callers in src/main/java.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elnenix.cjtitlegis.CJGISApp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of models stored in an SQLite database in the app's private storage. A model's table is named after
 * its class and made on first use from its fields of simple types (numbers, booleans, Strings, boxed or not);
 * other fields (e.g. Lists) and static or transient ones are not stored. Column {@code id} (INTEGER PRIMARY
 * KEY AUTOINCREMENT) is the row's id: a field named id receives it on save.
 */
public class DataSupport {

    private static final String TAG = "DataSupport";
    private static final String DB_NAME = "datasupport.db";
    private static final String ID = "id";
    private static final List<Class<?>> SIMPLE_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class, long.class,
            Long.class, short.class, Short.class, byte.class, Byte.class, float.class, Float.class, double.class,
            Double.class, boolean.class, Boolean.class, String.class);
    private static SQLiteDatabase database;

    /** Conditions for {@link #find(Class)}, made by {@link DataSupport#where(String...)}. */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        /** The rows that the conditions select. */
        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions);
        }
    }

    /**
     * Stores the model: a new row, whose id goes into the model's id field, or, when that field already holds
     * an id, a replacement of that row. False when the database refuses it.
     */
    public boolean save() {
        return insert(this);
    }

    /** The row with that id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = query(modelClass, new String[]{ID + " = ?", String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Every row, by id. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[]{"1 ORDER BY " + ID});
    }

    /** conditions[0] is the SQL after WHERE (an ORDER BY may follow), its ? taken from the rest, in order. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Writes values (column name to value) into the row with that id; returns the rows changed. */
    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return open(modelClass).update(table(modelClass), values, ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the row with that id; returns the rows deleted. */
    public static synchronized int delete(Class<?> modelClass, long id) {
        return open(modelClass).delete(table(modelClass), ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the rows that conditions select as in {@link #where}, or all rows without conditions. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        boolean all = conditions == null || conditions.length == 0;
        return open(modelClass).delete(table(modelClass), all ? null : conditions[0],
                all ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    private static synchronized boolean insert(DataSupport model) {
        Class<?> type = model.getClass();
        try {
            SQLiteDatabase db = open(type);
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            Field idField = null;
            for (Field field : columns(type)) {
                Object value = field.get(model);
                if (ID.equals(field.getName())) {
                    idField = field;
                    if (value == null || ((Number) value).longValue() <= 0) {
                        continue;
                    }
                }
                names.add("\"" + field.getName() + "\"");
                values.add(value);
            }
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            String sql = "INSERT OR REPLACE INTO " + table(type) + " (" + String.join(",", names) + ") VALUES ("
                    + marks + ")";
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
                }
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    return false;
                }
                if (idField != null) {
                    idField.set(model, read(idField.getType(), rowId));
                }
                return true;
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "save " + type.getName() + " failed", e);
            return false;
        }
    }

    private static synchronized <T> List<T> query(Class<T> type, String[] conditions) {
        List<T> rows = new ArrayList<>();
        String sql = "SELECT * FROM " + table(type);
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            sql += " WHERE " + conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        Cursor cursor = open(type).rawQuery(sql, args);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        Class<?> fieldType = field.getType();
                        boolean real = fieldType == float.class || fieldType == Float.class
                                || fieldType == double.class || fieldType == Double.class;
                        Object value = fieldType == String.class ? cursor.getString(index)
                                : real ? (Object) cursor.getDouble(index) : (Object) cursor.getLong(index);
                        field.set(row, read(fieldType, value));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The database, with the model's table made if it is not there yet. */
    private static SQLiteDatabase open(Class<?> type) {
        if (database == null || !database.isOpen()) {
            database = CJGISApp.getAppContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            if (!ID.equals(field.getName())) {
                Class<?> t = field.getType();
                String sqlType = t == String.class ? "TEXT"
                        : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL"
                        : "INTEGER";
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType);
            }
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    private static String table(Class<?> type) {
        return "\"" + type.getSimpleName() + "\"";
    }

    /** The stored fields: those of a simple type, neither static nor transient, of the model and its superclasses. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (SIMPLE_TYPES.contains(field.getType()) && !Modifier.isStatic(modifiers)
                        && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** A column's value (Long, Double or String) as the field's type. */
    private static Object read(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        } else if (type == long.class || type == Long.class) {
            return n.longValue();
        } else if (type == short.class || type == Short.class) {
            return n.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return n.byteValue();
        } else if (type == float.class || type == Float.class) {
            return n.floatValue();
        } else if (type == double.class || type == Double.class) {
            return n.doubleValue();
        }
        return n.longValue() != 0;
    }
}
