package app.collection;

import java.util.AbstractList;
import java.util.List;

/**
 * Subclasses supply computeSize and getItem; size is final and always delegates.
 */
public abstract class AbstractItemList extends AbstractList implements List {
   @Override
   public final Object remove(int index) {
      return this.getItem(index);
   }

   @Override
   public final int size() {
      return this.computeSize();
   }

   public abstract int computeSize();

   public abstract Object getItem(int index);
}
