// Part of the LitePal stand-in (LitePal is served by no registry we can reach): maps entity fields to
// columns. Stored are the non-static, non-transient fields of primitive, boxed or String type not
// marked @Column(ignore = true), up to LitePalSupport; a field named id holds the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DataHandler {
    private DataHandler() {
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "real";
        if (t.isPrimitive() && t != char.class && t != void.class || Number.class.isAssignableFrom(t) || t == Boolean.class) return "integer";
        return null;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    /** The statements that create the table of the class and its indexes, when missing. */
    public static List<String> createSql(Class<?> modelClass) {
        String table = table(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists " + table + " (id integer primary key autoincrement");
        List<String> list = new ArrayList<>();
        list.add(null);
        for (Field f : fields(modelClass)) {
            if (isId(f)) continue;
            Column column = f.getAnnotation(Column.class);
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            if (column == null) continue;
            if (column.unique()) sql.append(" unique");
            // A default in DDL cannot be a parameter: it is written as a quoted literal.
            if (!column.defaultValue().isEmpty()) sql.append(" default '").append(column.defaultValue().replace("'", "''")).append('\'');
            if (column.index()) list.add("create index if not exists " + table + "_" + f.getName() + " on " + table + " (" + f.getName() + ")");
        }
        list.set(0, sql.append(')').toString());
        return list;
    }

    static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            if (isId(f)) continue;
            String name = f.getName();
            Object v = f.get(model);
            if (v == null) values.putNull(name);
            else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) values.put(name, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(name, ((Number) v).longValue());
            else values.put(name, v.toString());
        }
        return values;
    }

    static void setId(Object model, long id) throws IllegalAccessException {
        for (Field f : fields(model.getClass())) {
            if (isId(f)) setNumber(f, model, id);
        }
    }

    private static void setNumber(Field f, Object model, long v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == long.class || t == Long.class) f.set(model, v);
        else if (t == int.class || t == Integer.class) f.set(model, (int) v);
        else if (t == short.class || t == Short.class) f.set(model, (short) v);
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) v);
        else if (t == boolean.class || t == Boolean.class) f.set(model, v != 0);
    }

    /** A new entity from the cursor's current row. */
    public static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field f : fields(modelClass)) {
                int i = cursor.getColumnIndex(isId(f) ? "id" : f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, cursor.getString(i));
                else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                else setNumber(f, model, cursor.getLong(i));
            }
            ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
    }
}
