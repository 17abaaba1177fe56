package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialogTips;

/**
 * Shows a question of the exam with its correct answer and explanation.
 */
public class LearnDialog extends PLDialogTips {

    public LearnDialog(Context context) {
        super(context);
        setShowBtnClose();
    }

    /**
     * @param index the question's place in the exam, from 0
     */
    public void setLearn(BeanLearn learn, int index) {
        setTitle("第" + (index + 1) + "题（" + learn.getOptionTypeString() + "）");
        String explain = learn.getConciseExplain();
        if (TextUtils.isEmpty(explain) && !TextUtils.isEmpty(learn.getSkill())) explain = learn.getSkillRemoveTag();
        StringBuilder content = new StringBuilder(learn.getQuestion())
                .append("\n\n正确答案：").append(learn.getAnswerReal());
        if (!TextUtils.isEmpty(explain)) content.append("\n\n").append(explain.trim());
        setContent(content);
        getContentView().setGravity(Gravity.START);
    }
}
