package app.dialog;

import android.content.Context;

import com.welrotro.pldialog.PLDialogTipsSucc;

/**
 * Success message with a title, an optional line of text and a button that closes it.
 */
public class MessageDialog extends PLDialogTipsSucc {

    public MessageDialog(Context context) {
        this(context, "", "");
    }

    public MessageDialog(Context context, String title, String content) {
        super(context, title, content);
    }
}
