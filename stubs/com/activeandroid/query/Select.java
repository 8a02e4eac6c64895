/*
 * Part of the ActiveAndroid stand-in: new Select().from(X.class).where(..).orderBy(..).execute()/executeSingle().
 */
package com.activeandroid.query;

import android.database.Cursor;
import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.List;

public final class Select {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private String[] args;
        private String orderBy;

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... values) {
            where = clause;
            args = Delete.strings(values);
            return this;
        }

        public From<T> orderBy(String order) {
            orderBy = order;
            return this;
        }

        public List<T> execute() {
            return query(null);
        }

        public T executeSingle() {
            List<T> rows = query("1");
            return rows.isEmpty() ? null : rows.get(0);
        }

        private List<T> query(String limit) {
            ArrayList<T> rows = new ArrayList<>();
            Cursor cursor = ActiveAndroid.getDatabase().query(Tables.name(type), null, where, args, null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    rows.add(Tables.read(type, cursor));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return rows;
        }
    }
}
