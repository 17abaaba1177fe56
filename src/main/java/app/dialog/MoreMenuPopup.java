/*
 * Each entry of ITEMS becomes its own row inside the inflated menu, and the row's index is the
 * number passed to the listener, so reordering ITEMS changes what listeners receive. The popup is
 * dismissed before the listener runs, so the listener can open another screen or dialog.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jk.module.library.R;

/**
 * Small menu of the live room: 0 = close the menu, 1 = settings. A tap tells the listener the
 * item's index and closes the menu.
 */
public class MoreMenuPopup extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(int which);
    }

    private static final String[] ITEMS = {"取消", "设置"};

    public MoreMenuPopup(Context context, OnItemSelectedListener listener) {
        super(context);
        LinearLayout menu = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.appdlg_more_menu, null);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.appdlg_more_menu_item, menu, false);
            item.setText(ITEMS[i]);
            // A final copy of the loop index, so each row's lambda keeps its own value.
            final int which = i;
            item.setOnClickListener(v -> {
                dismiss();
                listener.onItemSelected(which);
            });
            menu.addView(item);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with outside touch and focus, lets a tap outside the
        // menu or the back key close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
