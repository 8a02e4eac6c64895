/*
 * Part of the ActiveAndroid stand-in: maps a Model class to its table by reflection over @Table and
 * @Column, creating the table on first use.
 */
package com.activeandroid;

import android.database.Cursor;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Tables {
    static final Set<Class<?>> created = new HashSet<>();

    private Tables() {
    }

    public static String name(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        if (created.add(type)) {
            // ActiveAndroid creates all of its tables when the database is first created, not when
            // a model is first saved. It also maps float and double fields to REAL columns, while
            // this stub gives each column only INTEGER or TEXT.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(isInteger(field) ? " INTEGER" : " TEXT");
            }
            ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
        }
        return table;
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static boolean isInteger(Field field) {
        Class<?> t = field.getType();
        return t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class;
    }

    public static <T extends Model> T read(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        T model = type.getDeclaredConstructor().newInstance();
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            if (cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (t == boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else {
                field.set(model, cursor.getString(index));
            }
        }
        return model;
    }
}
