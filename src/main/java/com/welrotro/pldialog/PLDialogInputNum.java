/*
 * Builds a number prompt whose rules follow a TYPE value: setShowType sets the title, the allowed
 * characters and a length cap, and onConfirm later reads the same type field to choose the length
 * and pattern it checks. The constructor calls setShowType(PHONE), so a new dialog is a phone
 * prompt until it is told otherwise. It reuses PLDialogInput.Callback and passes only a number
 * that passed the check.
 */
package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Number input dialog for a phone number (11 digits) or an ID card number (18 characters, the last
 * may be X). Confirm hands the number to the callback as {number} and closes the dialog; a number
 * of the wrong length is refused with a toast.
 */
public class PLDialogInputNum extends Dialog {

    public enum TYPE {
        PHONE, IDCARD
    }

    private final View bgView;
    private final TextView titleView;
    private final EditText editText;
    /**
     * Read again by onConfirm at click time, so calling setShowType after show() changes both the
     * input rules and the check.
     */
    private TYPE type = TYPE.PHONE;
    private PLDialogInput.Callback callback;

    public PLDialogInputNum(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.pl_dialog_input_num);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgView = findViewById(R.id.bg);
        titleView = findViewById(R.id.tv_title);
        editText = findViewById(R.id.et_input);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirm());
        setShowType(TYPE.PHONE);
    }

    private void onConfirm() {
        // Trimmed and upper-cased before the check, so an ID typed with a final lower-case x
        // reaches the callback ending in X.
        String num = editText.getText().toString().trim().toUpperCase();
        int length = type == TYPE.PHONE ? 11 : 18;
        // A phone number must be exactly 11 digits. For an ID only the length is checked, so X may
        // sit in any position, since the key listener allows it anywhere.
        if (num.length() != length || (type == TYPE.PHONE && !num.matches("\\d{11}"))) {
            PLToast.showAlert(getContext(), type == TYPE.PHONE ? "请输入11位手机号" : "请输入18位身份证号");
            return;
        }
        if (callback != null) callback.onCallBack(new Object[]{num});
        dismiss();
    }

    public PLDialogInputNum setShowType(TYPE type) {
        this.type = type;
        if (type == TYPE.PHONE) {
            titleView.setText("请输入手机号");
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            // The LengthFilter caps the text at the same length onConfirm checks, so too-long
            // input cannot be entered; setFilters replaces any earlier filters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            titleView.setText("请输入身份证号");
            // Limits the characters to digits and X in either case; case is evened out later in
            // onConfirm.
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        }
        return this;
    }

    /**
     * Rounds the dialog's corners by the given radius in pixels.
     */
    public PLDialogInputNum setBgRounded(int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getContext().getResources().getColor(R.color.pld_default_bg, null));
        bg.setCornerRadius(radius);
        bgView.setBackground(bg);
        return this;
    }

    public PLDialogInputNum setCallback(PLDialogInput.Callback callback) {
        this.callback = callback;
        return this;
    }
}
