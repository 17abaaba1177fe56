package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.welrotro.pldialog.PLDialog;

/**
 * Asks before the app sends the user to the app store. Confirm calls the listener with
 * BUTTON_POSITIVE; cancel only closes the dialog.
 */
public class ConfirmDialog extends PLDialog {

    public ConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context, "检查更新", "即将打开应用市场查看最新版本，是否继续？");
        setBtnOkText("前往");
        setBtnCancelText("取消");
        setOnClickOK(v -> listener.onClick(this, DialogInterface.BUTTON_POSITIVE));
    }
}
