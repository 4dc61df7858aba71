// Stand-in for xUtils 2 DbUtils: stores objects in SQLite, one table per class, one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Table name: the class name with '.' turned to '_'. Columns: the non-static, non-transient fields of
 * the class and its superclasses whose type SQLite can hold (numbers, boolean, String, char, Date,
 * byte[]); other fields (lists, objects) are not stored. The field "id" (or "_id") is the key: an
 * int or long id is given by the database on insert and left out of it.
 */
public class DbUtils {

    private final SQLiteDatabase database;
    private final DaoConfig daoConfig = new DaoConfig();
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        // Each call opens a new instance, while xUtils hands back one shared DbUtils per database
        // name.
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /**
     * The flag is ignored here, while xUtils logs each SQL statement it runs when debug is on.
     */
    public DbUtils configDebug(boolean debug) {
        return this;
    }

    /** Inserts the object; an auto-increment id is left to the database and not written back. */
    public void save(Object entity) throws DbException {
        insert(entity);
    }

    public void saveAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            end();
        }
    }

    /** An object whose auto-increment id is 0 is inserted (and gets its id); else its row is replaced. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = createTable(entity.getClass());
        try {
            Object id = table.id.get(entity);
            if (table.autoId && (id == null || ((Number) id).longValue() == 0)) {
                long rowId = insert(entity);
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            } else {
                ContentValues values = table.values(entity, null);
                put(values, table.id.getName(), id);
                if (database.replace(table.quotedName, null, values) == -1) {
                    throw new DbException("replace failed: " + table.name);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Null when nothing of this class was ever stored. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = Table.of(selector.getEntityType());
        if (!exists(table)) {
            return null;
        }
        WhereBuilder where = selector.getWhereBuilder();
        Cursor cursor = query("SELECT * FROM " + table.quotedName + (where == null ? "" : " WHERE " + where),
                where == null ? null : where.getArgs());
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                list.add((T) table.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        Table table = Table.of(selector.getEntityType());
        if (!exists(table)) {
            return null;
        }
        return findDbModelAll(new SqlInfo("SELECT " + selector.getColumns() + " FROM " + table.quotedName));
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        return first(findDbModelAll(selector));
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        Cursor cursor = query(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        List<DbModel> list = new ArrayList<DbModel>();
        try {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        return first(findDbModelAll(sqlInfo));
    }

    /** Deletes the row with the object's id. */
    public void delete(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        try {
            delete(entity.getClass(), WhereBuilder.b(table.id.getName(), "=", table.id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    /** Deletes the rows that meet the condition (all rows when it is null). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = Table.of(entityType);
        if (!exists(table)) {
            return;
        }
        try {
            database.delete(table.quotedName, whereBuilder == null ? null : whereBuilder.toString(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all but the id when none is named) into the rows that meet the condition. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        Table table = Table.of(entity.getClass());
        if (!exists(table)) {
            return;
        }
        try {
            database.update(table.quotedName, table.values(entity, updateColumnNames),
                    whereBuilder == null ? null : whereBuilder.toString(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return query(sql, null);
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private long insert(Object entity) throws DbException {
        Table table = createTable(entity.getClass());
        try {
            ContentValues values = table.values(entity, null);
            if (!table.autoId) {
                put(values, table.id.getName(), table.id.get(entity));
            }
            long rowId = database.insert(table.quotedName, null, values);
            if (rowId == -1) {
                throw new DbException("insert failed: " + table.name);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private Table createTable(Class<?> entityType) throws DbException {
        Table table = Table.of(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.quotedName)
                .append(" (\"").append(table.id.getName()).append("\" ").append(sqlType(table.id.getType()))
                .append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (Field field : table.columns) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        execNonQuery(sql.append(')').toString());
        return table;
    }

    private boolean exists(Table table) throws DbException {
        Cursor cursor = query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String sql, String[] args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static DbModel first(List<DbModel> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    /** The mapping of one stored class. */
    private static class Table {
        final String name;
        final String quotedName;
        final Field id;
        final boolean autoId;
        final List<Field> columns = new ArrayList<Field>();
        final Constructor<?> constructor;

        private Table(Class<?> type) throws DbException {
            // A @Table annotation is not read here, while xUtils takes the table name from it when
            // it is present.
            name = type.getName().replace('.', '_');
            quotedName = '"' + name + '"';
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    // An @Id annotation is not looked at here, while xUtils takes an annotated
                    // field first and falls back to "id" or "_id".
                    if (idField == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        idField = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
            if (idField == null) {
                throw new DbException("field 'id' not found in " + type.getName());
            }
            id = idField;
            Class<?> idType = id.getType();
            autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(e);
            }
        }

        static Table of(Class<?> type) throws DbException {
            // The mapping is built again on each call, while xUtils keeps one per class and
            // database.
            return new Table(type);
        }

        ContentValues values(Object entity, String[] only) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                if (only == null || only.length == 0 || Arrays.asList(only).contains(field.getName())) {
                    put(values, field.getName(), field.get(entity));
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Object entity = constructor.newInstance();
                readField(cursor, entity, id);
                for (Field field : columns) {
                    readField(cursor, entity, field);
                }
                return entity;
            } catch (Exception e) {
                throw new DbException(e);
            }
        }

        private static void readField(Cursor cursor, Object entity, Field field) throws IllegalAccessException {
            int index = cursor.getColumnIndex(field.getName());
            if (index == -1 || cursor.isNull(index)) {
                return;
            }
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == Date.class) {
                field.set(entity, new Date(cursor.getLong(index)));
            } else if (type == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                if (text.length() > 0) {
                    field.set(entity, text.charAt(0));
                }
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
    }

    /** The database here has a single version and no upgrade step, so the version asked for is not kept. */
    public static class DaoConfig {
        /**
         * The version is ignored here, while in xUtils a changed version with no upgrade listener
         * drops every table.
         */
        public void setDbVersion(int dbVersion) {
        }
    }
}
