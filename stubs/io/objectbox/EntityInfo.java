// Stand-in for ObjectBox's io.objectbox.EntityInfo (objectbox-java), under the member names the
// app's generated *Info classes implement: T() = getIdGetter, V() = getAllProperties,
// W() = getEntityClass, Y() = getEntityName, Z() = getCursorFactory.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<ENTITY> {
    IdGetter<ENTITY> T();

    Property<ENTITY>[] V();

    Class<ENTITY> W();

    String Y();

    CursorFactory<ENTITY> Z();
}
