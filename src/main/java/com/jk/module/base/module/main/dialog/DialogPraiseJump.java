/*
 * Shows a prompt with three buttons, close, praise and feedback, and each of them dismisses the
 * dialog. Praise hands control back to the caller through its listener. Feedback opens the
 * feedback input page directly.
 */
package com.jk.module.base.module.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatButton;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import app.navigation.PageRoute;

public class DialogPraiseJump extends Dialog {
    public DialogPraiseJump(Context context, DialogInterface.OnClickListener onClickListener) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.dialog_praise_jump);
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_praise).setOnClickListener(v -> {
            // The caller's listener receives this dialog and 0 as the "which" value.
            onClickListener.onClick(this, 0);
            dismiss();
        });
        findViewById(R.id.btn_feedback).setOnClickListener(v -> {
            // The button's own label is used as the page title, so changing the text in the layout
            // also changes the title of the feedback screen.
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_INPUT,((AppCompatButton)v).getText().toString());
            dismiss();
        });
    }
}
