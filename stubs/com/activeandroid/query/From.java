// Stand-in for ActiveAndroid's query clause (ActiveAndroid is not served by any registry): where-values are
// bound as parameters, booleans as 1 and 0 the way they are stored.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];
    private String orderBy;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            args[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    /** A Select returns its rows; a Delete removes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String tableName = Model.tableName(table);
        List<T> rows = new ArrayList<>();
        if (delete) {
            ActiveAndroid.getDatabase().delete(tableName, where, args);
            return rows;
        }
        try (Cursor cursor = ActiveAndroid.getDatabase().query(tableName, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add((T) Model.fromCursor(table, cursor));
            }
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
