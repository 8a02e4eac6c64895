/*
 * Part of the ActiveAndroid stand-in: new Delete().from(X.class).where(..).execute().
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.Tables;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static final class From {
        private final Class<? extends Model> type;
        private String where;
        private String[] args;

        From(Class<? extends Model> type) {
            this.type = type;
        }

        public From where(String clause, Object... values) {
            where = clause;
            args = strings(values);
            return this;
        }

        public void execute() {
            ActiveAndroid.getDatabase().delete(Tables.name(type), where, args);
        }
    }

    /**
     * Booleans become "true"/"false" here, though save writes 1/0; ActiveAndroid passes Boolean
     * arguments as 1 or 0.
     */
    static String[] strings(Object[] values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

}
