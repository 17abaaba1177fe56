/*
 * Builds a success dialog whose title and message are applied in the constructor through the same
 * public setters that can change them later; the OK button only dismisses and reports nothing
 * back.
 */
package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Success dialog: a tick, a title, an optional message and a button that closes it.
 */
public class PLDialogTipsSucc extends Dialog {
    private final TextView titleView;
    private final TextView contentView;

    public PLDialogTipsSucc(Context context, String title, String content) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.pl_dialog_tips_succ);
        // Set after setContentView so the window spans the screen width and its height wraps the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = findViewById(R.id.succ_title);
        contentView = findViewById(R.id.succ_content);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        setTitleText(title);
        setContentText(content);
    }

    public void setTitleText(String title) {
        // Unlike the message, the title stays visible even when it is empty.
        titleView.setText(title);
    }

    /**
     * An empty message hides the message line.
     */
    public void setContentText(String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
