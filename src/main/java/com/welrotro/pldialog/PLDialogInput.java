/*
 * Builds a text prompt from a fixed layout whose views are looked up once in the constructor and
 * kept in final fields, with setters that return the dialog so calls can be chained before show().
 * The confirm button goes through onConfirm, which applies the mustInput rule, passes the text to
 * the optional callback, and then dismisses. The cancel button calls cancel(), so a cancel
 * listener set on the dialog runs only for that button. show() reads showKeyboard when it runs, so
 * setShowKeyboard must be called before show().
 */
package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Text input dialog. Confirm hands the text to the callback as {text, text} and closes the
 * dialog; with setMustInput(true) an empty text is refused with a toast.
 */
public class PLDialogInput extends Dialog {

    /**
     * Also used by PLDialogInputNum, which passes a one-element array; this class passes the same
     * string twice, so index 0 and index 1 always hold equal text.
     */
    public interface Callback {
        void onCallBack(Object[] objects);
    }

    private final View bgView;
    private final TextView titleView;
    private final TextView titleSubView;
    private final EditText editText;
    private final View cancelButton;
    private boolean mustInput;
    private boolean showKeyboard = true;
    private Callback callback;

    public PLDialogInput(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.pl_dialog_input);
        // Applied after setContentView so the window spans the screen width while its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgView = findViewById(R.id.bg);
        titleView = findViewById(R.id.tv_title);
        titleSubView = findViewById(R.id.tv_title_sub);
        editText = findViewById(R.id.et_input);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> cancel());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirm());
    }

    private void onConfirm() {
        String text = editText.getText().toString();
        // The trim is used only for this test: with mustInput set, "  " is refused, but accepted
        // text reaches the callback untrimmed, so " ab " is passed as " ab ".
        if (mustInput && TextUtils.isEmpty(text.trim())) {
            PLToast.showAlert(getContext(), "请输入内容");
            return;
        }
        if (callback != null) callback.onCallBack(new Object[]{text, text});
        // dismiss rather than cancel, so a cancel listener does not fire after a confirmed input.
        dismiss();
    }

    @Override
    public void show() {
        // Focus and the visible soft input mode are set before super.show() so the window opens
        // with the keyboard already up; with false, the theme's default mode is kept.
        if (showKeyboard) {
            editText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        super.show();
    }

    public PLDialogInput setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PLDialogInput setTitleSub(String titleSub) {
        titleSubView.setText(titleSub);
        // A null or empty subtitle is set to GONE, so the line takes no space in the layout.
        titleSubView.setVisibility(TextUtils.isEmpty(titleSub) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Puts the current value in the box, with the cursor at its end.
     */
    public PLDialogInput setOriginContent(String content) {
        editText.setText(content);
        // With null the box is left empty and no selection is set, since there is no length to
        // move the cursor to.
        if (content != null) editText.setSelection(content.length());
        return this;
    }

    /**
     * Rounds the dialog's corners by the given radius in pixels.
     */
    public PLDialogInput setBgRounded(int radius) {
        GradientDrawable bg = new GradientDrawable();
        // The new drawable replaces whatever background bgView had from the layout, so the fill
        // colour comes only from pld_default_bg.
        bg.setColor(getContext().getResources().getColor(R.color.pld_default_bg, null));
        bg.setCornerRadius(radius);
        bgView.setBackground(bg);
        return this;
    }

    /**
     * Off by default, so an empty or blank text is accepted and passed on.
     */
    public PLDialogInput setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
        return this;
    }

    public PLDialogInput setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
        return this;
    }

    public PLDialogInput setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The getters expose the views for styling that the setters do not cover.
     */
    public View getBg() {
        return bgView;
    }

    public TextView getTextViewTitle() {
        return titleView;
    }

    public TextView getTextViewTitleSub() {
        return titleSubView;
    }

    public EditText getEditText() {
        return editText;
    }

    public View getBtnCancel() {
        return cancelButton;
    }
}
