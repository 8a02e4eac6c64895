/*
 * Part of the ActiveAndroid stand-in: a row of the table named by the subclass's @Table.
 */
package com.activeandroid;

import android.content.ContentValues;
import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    Long id;

    public final Long getId() {
        return id;
    }

    public final Long save() {
        String table = Tables.name(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : Tables.columns(getClass())) {
                Object value = field.get(this);
                String column = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (Tables.isInteger(field)) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    // Dates and Model references are stored as toString() text here, whereas
                    // ActiveAndroid stores a Date's milliseconds and a referenced Model's id.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = ActiveAndroid.getDatabase().insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }
}
