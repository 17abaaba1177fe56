package app.dialog;

import android.content.Context;

import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.welrotro.pldialog.PLDialogTips;

import app.learn.LearnType;
import app.user.UserSession;
import app.vip.VipSource;

/**
 * Introduces the pre-exam secret paper. Its button starts the paper for VIP members and opens
 * the VIP page for everyone else.
 */
public class InfoDialog extends PLDialogTips {

    public InfoDialog(Context context) {
        super(context);
        boolean vip = UserSession.hasValidExpiry();
        setTitle("考前密卷");
        setContent("常考必考总结，押题重点复习。\n考前刷一遍密卷，考试更有把握。");
        setBtnOkText(vip ? "开始练习" : "开通VIP使用");
        setShowBtnClose();
        setOnClickOK(v -> {
            if (vip) {
                LearnActivity.startLearn(LearnType.TYPE_SECRET, null);
            } else {
                OpenVipActivity.launchDefault(VipSource.home);
            }
        });
    }
}
