// Stand-in for the ORM's entry point (the ORM library is not served by any registry): opens one SQLite
// database, creates a table per registered model class and runs transactions on it.
package b.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

public final class a_2 {
    static final String DATABASE_NAME = "launcher.db";
    private static SQLiteOpenHelper helper;
    private static Context context;

    private a_2() {
    }

    /** Opens the application's database and creates the table of every model class in the configuration. */
    public static synchronized void initialize(c_2 configuration) {
        if (helper != null && context == configuration.context) {
            return;
        }
        context = configuration.context;
        helper = new SQLiteOpenHelper(configuration.context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Class<? extends e_2> modelClass : configuration.modelClasses) {
            db.execSQL(createTableSql(modelClass));
        }
    }

    /** Does nothing once a configuration has opened the application's database; otherwise opens it with no tables. */
    public static synchronized void initialize(Context context) {
        initialize(new c_2.b_2(context).create());
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("The database is not initialized");
        }
        return helper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static String createTableSql(Class<? extends e_2> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(e_2.tableName(modelClass))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : e_2.columns(modelClass)) {
            sql.append(", ").append(field.getAnnotation(b.a.h.a_2.class).name()).append(' ').append(sqlType(field.getType()));
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == Integer.class
                || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
