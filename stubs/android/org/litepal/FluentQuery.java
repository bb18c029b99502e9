// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is served by no registry we can reach).
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;

    FluentQuery() {
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    /** conditions[0] is the where clause, the rest are its ? arguments. */
    public <T> List<T> find(Class<T> modelClass) {
        boolean any = conditions != null && conditions.length > 0;
        return Operator.query(modelClass, any ? conditions[0] : null,
                any ? Arrays.copyOfRange(conditions, 1, conditions.length) : null, orderBy);
    }
}
