// Stand-in for LitePal's org.litepal.LitePal (served by no registry we can reach): the entry points
// the app calls, handed to Operator as in the library.
package org.litepal;

import android.content.Context;

import java.util.List;

public final class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        Operator.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return Operator.where(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return Operator.findAll(modelClass, ids);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Operator.delete(modelClass, id);
    }
}
