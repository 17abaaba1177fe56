/*
 * Builds a message dialog from a fixed layout, looking its views up once in the constructor and
 * offering setters that return the dialog for chaining. The OK click reads okListener at click
 * time, so setOnClickOK may be called before or after show(). OK dismisses while the close button
 * cancels, so a cancel listener runs only for the close button.
 */
package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Message dialog with one OK button, which runs its listener and closes the dialog. The title
 * shows only once set; a close button can be added.
 */
public class PLDialogTips extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView okButton;
    private final View closeButton;
    private View.OnClickListener okListener;

    public PLDialogTips(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.pl_dialog_tips);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.tv_ok);
        closeButton = findViewById(R.id.btn_close);
        okButton.setOnClickListener(v -> {
            // The listener runs before dismiss, so it still sees the dialog showing, and it
            // receives the OK button as its view.
            if (okListener != null) okListener.onClick(v);
            dismiss();
        });
        closeButton.setOnClickListener(v -> cancel());
    }

    public PLDialogTips(Context context, String content) {
        // Runs the full setup first, so the content view exists when setContent is called.
        this(context);
        setContent(content);
    }

    public PLDialogTips setTitle(String title) {
        titleView.setText(title);
        // A null or empty title is set to GONE, so no blank line is left above the content.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Takes a CharSequence, so styled text with spans can be shown as well as plain strings.
     */
    public PLDialogTips setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PLDialogTips setBtnOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public PLDialogTips setOnClickOK(View.OnClickListener listener) {
        okListener = listener;
        return this;
    }

    public PLDialogTips setShowBtnClose() {
        closeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }
}
