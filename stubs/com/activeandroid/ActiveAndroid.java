// Stand-in for ActiveAndroid's entry point (ActiveAndroid is not served by any registry): opens one SQLite
// database, creates a table per registered model class and runs transactions on it.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public final class ActiveAndroid {
    static final String DATABASE_NAME = "launcher.db";
    private static SQLiteOpenHelper helper;
    private static Context context;

    private ActiveAndroid() {
    }

    /** Opens the application's database and creates the table of every model class in the configuration. */
    public static synchronized void initialize(Configuration configuration) {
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
        for (Class<? extends Model> modelClass : configuration.modelClasses) {
            db.execSQL(createTableSql(modelClass));
        }
    }

    /** Does nothing once a configuration has opened the application's database; otherwise opens it with no tables. */
    public static synchronized void initialize(Context context) {
        initialize(new Configuration.Builder(context).create());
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

    static String createTableSql(Class<? extends Model> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(Model.tableName(modelClass))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : Model.columns(modelClass)) {
            sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType(field.getType()));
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
