package app.dialog;

import android.content.Context;
import android.view.View;

import com.welrotro.pldialog.PLDialogTips;

/**
 * Tells a user without VIP that the simulated exam needs it; the button runs the given listener.
 */
public class VipPromptDialog extends PLDialogTips {

    public VipPromptDialog(Context context, View.OnClickListener onOpenVip) {
        super(context);
        setTitle("VIP会员专享");
        setContent("仿真考试为VIP会员专享功能，开通VIP会员后即可使用。");
        setBtnOkText("开通VIP");
        setShowBtnClose();
        setOnClickOK(onOpenVip);
    }
}
