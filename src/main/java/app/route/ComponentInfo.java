/*
 * Describes a serializable entity component through ObjectBox types: an IdGetter, Property array,
 * CursorFactory, name and target class.
 */
package app.route;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import io.objectbox.internal.IdGetter;

import java.io.Serializable;

public interface ComponentInfo extends Serializable {

    public IdGetter getMeta();

    Property[] getChildren();

    CursorFactory getOptions();

    String getName();

    Class getTargetClass();
}
