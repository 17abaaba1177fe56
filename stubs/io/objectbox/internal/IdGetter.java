// Stand-in for ObjectBox's io.objectbox.internal.IdGetter (objectbox-java), under the member name
// the app's entity infos use: a(entity) = getId(entity).
package io.objectbox.internal;

public interface IdGetter<T> {
    long a(T entity);
}
