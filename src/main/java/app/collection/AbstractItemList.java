package app.collection;

import java.util.AbstractList;
import java.util.List;

/**
 * Subclasses supply computeSize and getItem; size is final and always delegates.
 */
public abstract class AbstractItemList extends AbstractList implements List {
   @Override
   public Object remove(int index) {
      // Only a subclass that can remove supplies this; the default refuses.
      return super.remove(index);
   }

   @Override
   public final int size() {
      return this.computeSize();
   }

   public abstract int computeSize();

   public abstract Object getItem(int index);
}
