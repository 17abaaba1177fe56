// Stand-in for ObjectBox's io.objectbox.Transaction (objectbox-java). The stand-in Box writes each
// put under its own lock, so a transaction carries nothing; the app only passes it to its cursors.
package io.objectbox;

public class Transaction {
    Transaction() {
    }
}
