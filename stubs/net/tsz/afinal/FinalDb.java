/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal), the SQLite ORM the analytics SDK keeps its records in;
 * no registry serves afinal, so this is a small working replacement over android.database.sqlite with only
 * the calls the SDK makes. As in afinal, a class is the table named after its full class name (dots as
 * underscores), its fields are the columns (by reflection), its "id" field the autoincrement key, and the
 * table is created on first use.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** The field types that are stored. */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class, long.class,
            Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private FinalDb(Context context, String dbName, boolean isDebug, int dbVersion, final DbUpdateListener dbUpdateListener) {
        debug = isDebug;
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // With no listener, this stub keeps the old tables on an upgrade, while afinal drops
            // all of its tables in that case.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (dbUpdateListener != null) {
                    dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener dbUpdateListener) {
        return new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
    }

    public void save(Object entity) {
        db.insert(table(entity.getClass()), null, values(entity));
    }

    public void update(Object entity, String strWhere) {
        db.update(table(entity.getClass()), values(entity), strWhere, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        db.delete(table(clazz), "id=?", new String[]{String.valueOf(id)});
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, "id=" + id);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere);
    }

    private <T> List<T> query(Class<T> clazz, String strWhere) {
        String sql = "SELECT * FROM " + table(clazz) + (strWhere == null || strWhere.isEmpty() ? "" : " WHERE " + strWhere);
        debugSql(sql);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, parse(field.getType(), cursor.getString(index)));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The non-null fields of the entity; the id is left to the autoincrement key. */
    private ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null || field.getName().equals("id")) {
                    continue;
                }
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private synchronized String table(Class<?> clazz) {
        // The name always comes from the class name here. Afinal uses the name from a @Table
        // annotation first when the class has one.
        String name = clazz.getName().replace('.', '_');
        if (tables.add(clazz)) {
            // The key here is always an autoincrement INTEGER column named id. Afinal also takes
            // the key from a field marked @Id or named _id, and it makes a String key a TEXT
            // primary key.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(clazz)) {
                if (!field.getName().equals("id")) {
                    sql.append(", \"").append(field.getName()).append("\"");
                }
            }
            debugSql(sql.append(")").toString());
            db.execSQL(sql.toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Date fields are left out here, though afinal stores java.util.Date and
                // java.sql.Date fields as columns.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && TYPES.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The column text as a value of the field's type. */
    private static Object parse(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return "1".equals(text) || "true".equals(text);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        }
        return text;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d("Debug SQL", ">>>>>>  " + sql);
        }
    }
}
