package app.dialog;

import android.content.Context;

import com.jk.module.base.module.learn.LearnActivity;
import com.welrotro.pldialog.PLDialogTips;

/**
 * Explains question listening and starts the full sequential practice, where the read button
 * reads each question aloud.
 */
public class ListenQuestionDialog extends PLDialogTips {

    public ListenQuestionDialog(Context context) {
        super(context);
        setTitle("懒人听题");
        setContent("进入顺序练习后，点击顶部的朗读按钮，即可收听题目朗读，边听边记。");
        setBtnOkText("开始听题");
        setShowBtnClose();
        setOnClickOK(v -> LearnActivity.startAllHeader());
    }
}
