// Stand-in for ObjectBox's io.objectbox.query.QueryCondition (objectbox-java), under the member name
// the app uses: a(other) = and(other). A condition tests one stored row (property name -> value).
package io.objectbox.query;

import java.util.Map;
import java.util.function.Predicate;

public class QueryCondition<ENTITY> {
    final Predicate<Map<String, Object>> test;

    public QueryCondition(Predicate<Map<String, Object>> test) {
        this.test = test;
    }

    public QueryCondition<ENTITY> a(QueryCondition<ENTITY> other) {
        return new QueryCondition<>(test.and(other.test));
    }
}
