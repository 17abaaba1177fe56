// Stand-in for ObjectBox's io.objectbox.annotation.Entity (objectbox-java): marks a stored class.
// The stand-in store reads the entity's model from its EntityInfo, not from annotations.
package io.objectbox.annotation;

public @interface Entity {
}
