// Stand-in for ObjectBox's io.objectbox.annotation.Id (objectbox-java): marks the id field.
// The stand-in store finds the id through the entity's EntityInfo.
package io.objectbox.annotation;

public @interface Id {
}
