// Stand-in for ObjectBox's io.objectbox.internal.CursorFactory (objectbox-java), under the member
// name the app's cursors use: a(tx, cursorHandle, boxStore) = createCursor(...).
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> a(Transaction tx, long cursorHandle, BoxStore boxStore);
}
