// Stand-in for LitePal's org.litepal.Operator (LitePal is served by no registry we can reach): opens the
// database that assets/litepal.xml describes (dbname, version, mapping classes) and runs the queries.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataHandler;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Operator {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context appContext) {
        Context app = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (app != context) database = null; // another Application (a new test) has its own data folder
        context = app;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            String name = "litepal";
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, "value");
                    switch (parser.getName()) {
                        case "dbname": name = value; break;
                        case "version": version = Integer.parseInt(value.trim()); break;
                        case "mapping": classes.add(parser.getAttributeValue(null, "class")); break;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml cannot be read", e);
            }
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                }

                // Tables of newly listed classes are added; existing tables keep their columns.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db, classes);
                }
            };
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        try {
            for (String name : classes) {
                for (String sql : DataHandler.createSql(Class.forName(name))) db.execSQL(sql);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class", e);
        }
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, null, null, "id");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) args[i] = String.valueOf(ids[i]);
        char[] marks = new char[ids.length * 2 - 1];
        Arrays.fill(marks, ',');
        for (int i = 0; i < marks.length; i += 2) marks[i] = '?';
        return query(modelClass, "id in (" + new String(marks) + ")", args, "id");
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(DataHandler.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(DataHandler.table(modelClass), null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) list.add(DataHandler.read(modelClass, cursor));
        }
        return list;
    }
}
