package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.jk.module.library.R;

/**
 * Input bar at the bottom of the screen for a chat comment. Send hands the trimmed text to the
 * listener and closes the bar; empty text is not sent.
 */
public class CommentDialog extends Dialog {

    public interface OnSendListener {
        void onSend(String text);
    }

    public CommentDialog(Context context, OnSendListener listener) {
        super(context, R.style.PLAppDialog_TransBg_PushInOut);
        setContentView(R.layout.appdlg_comment);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText input = findViewById(R.id.et_input);
        input.requestFocus();
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) return;
            listener.onSend(text);
            dismiss();
        });
    }
}
