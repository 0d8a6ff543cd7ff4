// Stands in for xUtils3 (org.xutils), which Maven does not serve; written from the callers in src/main/java.
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores entities (classes marked {@link Table}, fields marked {@link Column}) in an SQLite database.
 * A table is created from its entity's fields on the first save; until then findAll gives null.
 * Made by {@link x#getDb(DaoConfig)}.
 */
public class DbManager {

    /** Which database to open. */
    public static class DaoConfig {
        /**
         * Has no default here, so an unset name stays null, whereas xUtils3's DaoConfig defaults
         * it to xUtils.db.
         */
        private String dbName;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public String getDbName() {
            return dbName;
        }
    }

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;

    DbManager(Context context, DaoConfig config) {
        this.context = context;
        this.dbName = config.getDbName();
    }

    /** Inserts an entity, or each entity of a List. Auto-generated ids are written back to the entity. */
    public synchronized void save(Object entity) throws DbException {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (Object one : asList(entity)) {
                Class<?> type = one.getClass();
                createTableIfNotExists(db, type);
                ContentValues values = new ContentValues();
                Field autoId = null;
                for (Field field : columnFields(type)) {
                    Column column = field.getAnnotation(Column.class);
                    if (column.isId() && column.autoGen()) {
                        autoId = field;
                    } else {
                        put(values, column.name(), field.get(one));
                    }
                }
                long rowId = db.insertOrThrow(tableName(type), null, values);
                // Writes the generated id back into the entity, which xUtils3's save does not do;
                // there only saveBindingId assigns it.
                if (autoId != null) {
                    setValue(autoId, one, rowId);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Every row of the entity's table, in insertion order; null when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            SQLiteDatabase db = database();
            String table = tableName(entityType);
            if (!tableExists(db, table)) {
                return null;
            }
            List<Field> fields = columnFields(entityType);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> result = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" ORDER BY rowid", null);
            try {
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        if (index >= 0) {
                            setValue(field, entity, read(cursor, index, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the named columns of the row whose id equals the entity's id (all columns when none are
     * named). Names that are not columns of the entity are ignored.
     */
    public synchronized void update(Object entity, String... columnNames) throws DbException {
        try {
            SQLiteDatabase db = database();
            Class<?> type = entity.getClass();
            String table = tableName(type);
            if (!tableExists(db, table)) {
                return;
            }
            List<String> wanted = columnNames == null ? new ArrayList<String>() : Arrays.asList(columnNames);
            ContentValues values = new ContentValues();
            Field id = idField(type);
            for (Field field : columnFields(type)) {
                String name = field.getAnnotation(Column.class).name();
                if (field != id && (wanted.isEmpty() || wanted.contains(name))) {
                    put(values, name, field.get(entity));
                }
            }
            if (values.size() == 0) {
                return;
            }
            db.update(table, values, "\"" + id.getAnnotation(Column.class).name() + "\" = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row of an entity, or of each entity of a List, found by the id column. */
    public synchronized void delete(Object entity) throws DbException {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (Object one : asList(entity)) {
                Class<?> type = one.getClass();
                String table = tableName(type);
                if (tableExists(db, table)) {
                    Field id = idField(type);
                    db.delete(table, "\"" + id.getAnnotation(Column.class).name() + "\" = ?",
                            new String[]{String.valueOf(id.get(one))});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    private SQLiteDatabase database() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    private static List<?> asList(Object entity) {
        return entity instanceof List ? (List<?>) entity : Arrays.asList(entity);
    }

    private static String tableName(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        return table.name();
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) throws DbException {
        for (Field field : columnFields(type)) {
            if (field.getAnnotation(Column.class).isId()) {
                return field;
            }
        }
        throw new DbException(type.getName() + " has no id column");
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static void createTableIfNotExists(SQLiteDatabase db, Class<?> type) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        List<Field> fields = columnFields(type);
        for (int i = 0; i < fields.size(); i++) {
            Column column = fields.get(i).getAnnotation(Column.class);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(column.name()).append("\" ").append(sqlType(fields.get(i).getType()));
            if (column.isId()) {
                sql.append(column.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (column.property().length() > 0) {
                sql.append(' ').append(column.property());
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    /** Sets a field from a stored or generated value; null leaves a primitive field as it is. */
    private static void setValue(Field field, Object entity, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value == null) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (value instanceof Long && (type == int.class || type == Integer.class)) {
            field.set(entity, ((Long) value).intValue());
        } else {
            field.set(entity, value);
        }
    }
}
