/*
 * Shows a modal dialog that drives a question-bank update through four views, kept in the int
 * state: 0 offers the update with a per-date list of new counts, 1 shows progress, 2 shows the
 * question count and a link to new-question practice, and 3 reports failure. The caller fills the
 * ready view with showUpdateInfo, and the action button then calls startUpdate. startUpdate gives
 * a progress listener to the shared QuestionBankSync and asks it to fetch for bankId. Sync
 * callbacks switch the views, and the success and error views report to the optional
 * UpdateListener.
 */
package app.bank.update;

import app.navigation.PageRoute;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import app.bank.sync.QuestionBankSync;
import app.util2.Logger;
import app.util2.TimeUtils;

import com.jk.module.base.R;
import com.jk.module.base.module.bank.ViewQuestionCount;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.http.response.GetBankNewCountResponse;

import java.util.ArrayList;

public class QuestionBankDialog extends Dialog {
    public final String tag = QuestionBankDialog.class.getSimpleName();
    public final String bankId;

    public final TextView titleView;// 标题
    public final TextView descView;// 描述

    public final TextView newCountView;// 更新描述
    public final TextView tipsView1;// 更新提示1
    public final TextView tipsView2;// 更新提示2

    public final ViewQuestionCount questionCountView;// 题库数量
    public final View progressBar;// loading

    public final TextView actionButton;// 按钮 立即更新 / 更新中 / 查看新增题目 / 关闭
    public final AppCompatImageButton closeButton;// 关闭按钮

    /**
     * Holds 0 ready, 1 updating, 2 succeeded or 3 failed; each show method sets it before changing
     * the views, and onActionClick reads it to choose what the button does.
     */
    public int state;// 当前状态

    public QuestionBankSync updater;// 更新器

    /**
     * Called with true from the success view and false from the error view; closing the dialog by
     * itself does not call it.
     */
    public interface UpdateListener {
        void onFinished(boolean isSuccess);
    }

    public UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The layout is set before the findViewById calls, which need it; the action button's click
     * handler is attached later in onCreate, the close button's here.
     */
    public QuestionBankDialog(Context context, String bankId) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.dialog_update_db);

        this.bankId = bankId;
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        newCountView = findViewById(R.id.tv_new_question_count);
        tipsView1 = findViewById(R.id.tv_new_question_tips1);
        tipsView2 = findViewById(R.id.tv_new_question_tips2);

        questionCountView = findViewById(R.id.mViewQuestionCount);
        progressBar = findViewById(R.id.mProgressBar);

        actionButton = findViewById(R.id.btn_fixed);
        closeButton = findViewById(R.id.btn_close);

        closeButton.setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    /**
     * State 1 matches no branch, so a click while updating does nothing; the button is also
     * disabled in that view.
     */
    public final void onActionClick(View v) {
        if (state == 0) {// 准备 开始更新
            startUpdate();
        } else if (state == 2) {// 成功 查看新增题目
            CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_NEW_QUESTION, "新题练习");
            dismiss();
        } else if (state == 3) {// 出错 关闭弹窗
            dismiss();
        }
    }

    /**
     * Each entry adds one line: its creation time is parsed as yyyy-MM-dd, shown as MM月dd日 and
     * followed by its count, so three entries give three lines, each ending in a newline. An empty
     * list leaves the count text empty, and a null list throws NullPointerException in the loop.
     */
    public void showUpdateInfo(ArrayList<GetBankNewCountResponse.BeanResult> list) {
        state = 0;// 准备 开始更新

        StringBuilder sb = new StringBuilder();
        for (GetBankNewCountResponse.BeanResult result : list) {
            sb.append(TimeUtils.formatDate(TimeUtils.parseDate(result.getCreateTime(), "yyyy-MM-dd"), "MM月dd日"));
            sb.append("，更新");
            sb.append(result.getCount_());
            sb.append("题");
            sb.append("\n");
        }

        titleView.setText("题库更新");
        descView.setText("请及时更新进行练习");

        tipsView1.setText("优化试题技巧");
        tipsView2.setText("更新题库不会影响您的做题记录");

        newCountView.setText(sb.toString());

        actionButton.setText("立即更新");
        actionButton.setBackgroundResource(R.drawable.btn_r64);
        actionButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite, null));
        actionButton.setEnabled(true);

        newCountView.setVisibility(View.VISIBLE);
        tipsView1.setVisibility(View.VISIBLE);
        tipsView2.setVisibility(View.VISIBLE);

        questionCountView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        closeButton.setVisibility(View.VISIBLE);
    }

    public final void showErrorState() {
        state = 3;// 出错

        titleView.setText("题库更新");
        descView.setText("请及时更新进行练习");

        tipsView1.setText("更新出错了");
        tipsView2.setText("详情请咨询客服，或更新至最新版本app");

        actionButton.setText("关闭");
        actionButton.setBackgroundResource(R.drawable.btn_r64);
        actionButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite, null));
        actionButton.setEnabled(true);

        newCountView.setVisibility(View.VISIBLE);
        tipsView1.setVisibility(View.VISIBLE);
        tipsView2.setVisibility(View.VISIBLE);

        questionCountView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        closeButton.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onFinished(false);
        }
    }

    public final void showSuccessState() {
        state = 2;// 成功 查看新增题目

        questionCountView.refreshData();

        titleView.setText("题库更新完成");
        descView.setText("更新完成，祝练习愉快早日拿本");

        actionButton.setText("查看新增题目");
        actionButton.setBackgroundResource(R.drawable.btn_r64);
        actionButton.setTextColor(getContext().getResources().getColor(R.color.colorWhite, null));
        actionButton.setEnabled(true);

        newCountView.setVisibility(View.GONE);
        tipsView1.setVisibility(View.GONE);
        tipsView2.setVisibility(View.GONE);

        questionCountView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        closeButton.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onFinished(true);
        }
    }

    /**
     * Hides the close button and disables the action button, so during the sync the dialog can
     * only be closed by a back press, since onCreate blocks only outside taps.
     */
    public final void showUpdatingState() {
        state = 1;// 更新中

        titleView.setText("题库更新");
        descView.setText("需要更新题库才能继续练题");

        actionButton.setText("正在更新中，请稍候...");
        actionButton.setBackgroundResource(R.drawable.trans);
        actionButton.setTextColor(getContext().getResources().getColor(R.color.colorBlue, null));
        actionButton.setEnabled(false);

        newCountView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the tip lines' space, so the layout does not jump while
        // the progress bar shows.
        tipsView1.setVisibility(View.INVISIBLE);
        tipsView2.setVisibility(View.INVISIBLE);

        questionCountView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        closeButton.setVisibility(View.GONE);
    }

    public final void startUpdate() {
        if (updater == null) {
            updater = QuestionBankSync.getInstance();
        }

        final long startTime = System.currentTimeMillis();

        // A new listener is built on each call so that it captures this call's startTime.
        updater.setProgressListener(new QuestionBankSync.ProgressListener() {
            @Override
            public void onStep(QuestionBankSync.SyncStep step) {
                // This step, not startUpdate itself, switches the dialog to the updating view, so
                // the ready view stays until the fetch begins.
                if (QuestionBankSync.SyncStep.get_new_from_api_start == step) {
                    showUpdatingState();
                } else if (QuestionBankSync.SyncStep.update_db_over_succ == step
                        || QuestionBankSync.SyncStep.update_db_over_err == step) {
                    // Logs the elapsed milliseconds; for example, a start at 1000 and an end at
                    // 4500 log 3500.
                    Logger.logDebug(tag, "更新消耗时长：" + (System.currentTimeMillis() - startTime));
                    showSuccessState();
                }
            }

            @Override
            public void onError(String s) {
                Logger.logError(tag, "更新出错----->>>>>" + s);
                // Any sync error leads to the error view, whose button then only closes the
                // dialog.
                showErrorState();
            }
        });

        // The fetch starts only after the listener is set, so no early step is missed.
        updater.fetchNewQuestions(bankId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);// 禁止点击外部关闭窗口
        // Because this is set here, the action button responds only after show has created the
        // dialog.
        actionButton.setOnClickListener(this::onActionClick);
    }
}
