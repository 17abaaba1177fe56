/*
 * Builds its fixed layout in the constructor and wires both buttons once, there. Each button's
 * click handler reads the stored listener when it is tapped, so setOnClickOK and setOnClickCancel
 * can be called in any order before or after show. Every setter returns this, so calls can be
 * chained.
 */
package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Confirm dialog: a title, a message and two buttons. Either button closes the dialog after its
 * listener has run.
 */
public class PLDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView okButton;
    private final TextView cancelButton;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public PLDialog(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.pl_dialog);
        // Full screen width, with the height wrapping the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        // The listener runs before dismiss, so it can still read the dialog's views. dismiss runs
        // even when no listener is set.
        okButton.setOnClickListener(v -> {
            if (okListener != null) okListener.onClick(v);
            dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            dismiss();
        });
    }

    /**
     * Goes through setTitle, so an empty title also hides the title view here.
     */
    public PLDialog(Context context, String title, String content) {
        this(context);
        setTitle(title);
        setContent(content);
    }

    /**
     * Takes a String and returns PLDialog, so it overloads Dialog.setTitle(CharSequence) instead
     * of overriding it. A call with any other CharSequence reaches the framework method and does
     * not update titleView.
     */
    public PLDialog setTitle(String title) {
        titleView.setText(title);
        // Both null and "" hide the view, so no blank title row is left behind.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Unlike the title, the content view is never hidden, even when the text is empty.
     */
    public PLDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public PLDialog setBtnOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public PLDialog setBtnCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public PLDialog setOnClickOK(View.OnClickListener listener) {
        okListener = listener;
        return this;
    }

    public PLDialog setOnClickCancel(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
