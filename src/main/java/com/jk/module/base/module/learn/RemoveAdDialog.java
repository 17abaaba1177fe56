/*
 * A dialog that offers ad-removal choices and reports the one picked to RemoveAdListener as an
 * int: 0 for close, 1 for opening membership, 2 for the free option. No handler dismisses the
 * dialog; each passes the dialog itself to the listener with the code.
 */
package com.jk.module.base.module.learn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jk.module.base.R;
import com.jk.module.library.model.EnumFlavor;

public class RemoveAdDialog extends Dialog {

    public RemoveAdDialog(Context context, final RemoveAdListener listener) {
        super(context, R.style.PLAppDialog_TransBg);

        setContentView(R.layout.dialog_remove_ad);

        findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(listener, v));
        findViewById(R.id.btn_open_vip).setOnClickListener(v -> onOpenVipClick(listener, v));

        // On the Huawei flavor the free button is hidden and has no listener, so code 2 is never
        // reported there.
        if (EnumFlavor.isHuawei()) {
            findViewById(R.id.btn_remove_free).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_remove_free).setOnClickListener(v -> onRemoveFreeClick(listener, v));
        }
    }

    public final void onCloseClick(RemoveAdListener listener, View v) {
        listener.onOptionSelected(this, 0);
    }

    public final void onOpenVipClick(RemoveAdListener listener, View v) {
        listener.onOptionSelected(this, 1);
    }

    public final void onRemoveFreeClick(RemoveAdListener listener, View v) {
        listener.onOptionSelected(this, 2);
    }

    public interface RemoveAdListener {
        void onOptionSelected(RemoveAdDialog dialog, int selectedOption);
    }
}
