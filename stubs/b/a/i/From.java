// Stand-in for the ORM's query clause (the ORM library is not served by any registry): where-values are
// bound as parameters, booleans as 1 and 0 the way they are stored.
package b.a.i;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends b.a.e_2> table;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];
    private String orderBy;

    From(Class<? extends b.a.e_2> table, boolean delete) {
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
    public <T extends b.a.e_2> List<T> execute() {
        String tableName = b.a.e_2.tableName(table);
        List<T> rows = new ArrayList<>();
        if (delete) {
            b.a.a_2.getDatabase().delete(tableName, where, args);
            return rows;
        }
        try (Cursor cursor = b.a.a_2.getDatabase().query(tableName, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add((T) b.a.e_2.fromCursor(table, cursor));
            }
        }
        return rows;
    }

    public <T extends b.a.e_2> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
