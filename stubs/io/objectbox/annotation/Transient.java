// Stand-in for ObjectBox's io.objectbox.annotation.Transient (objectbox-java): a field that is not
// stored. The stand-in store stores only the properties the EntityInfo lists.
package io.objectbox.annotation;

public @interface Transient {
}
