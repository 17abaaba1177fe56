/*
 * Callbacks for an item click and long click with position, flag and view, plus a reset.
 */
package app.shop;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, boolean boolValue, View checkView);

    void onItemLongClick(boolean boolValue, int position, View checkView);

    void onReset();
}
