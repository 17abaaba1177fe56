/*
 * A card that shows a question's answering skill, an optional concise explanation and how many
 * questions share that skill, with the content gated by purchase, free-trial or per-question
 * unlock state. The constructor inflates one of two layouts depending on whether the instance is a
 * SanliViewLearnSkill. Callers then call bindData to store the question and its flags, and call
 * show to set visibility from those flags. applyTheme and setTextSize restyle the card
 * independently. Both click handlers and show read the bound question, so bindData must run before
 * any of them.
 */
package com.jk.module.base.module.learn.view;

import app.api.AppConfig;
import app.user.AppSettings;
import app.prefs.LearnPrefs;
import app.util2.AppUtils;
import app.util2.BusEvent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.learn.LearnSkillPlayDialog;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.sanli.SanliViewLearnSkill;
import com.jk.module.library.model.BeanLearn;

import app.vip.VipSource;

import app.learn.LearnType;

public class ViewLearnSkill extends ConstraintLayout {

    public AppCompatTextView tips2;
    public AppCompatTextView title;
    /**
     * Read once per instance. Field initializers run after the super constructor returns but
     * before initView, so initView already sees this value.
     */
    public final boolean nightMode = LearnPrefs.isNightTheme();
    public final boolean sanliStyle;
    public boolean freeTrial;
    public AppCompatTextView tips1;
    public boolean purchased;
    /**
     * Becomes true only from a stored per-question unlock record, and only when the question is
     * neither purchased nor in free trial.
     */
    public boolean skillOpened;
    public AppCompatTextView skillContent;
    public AppCompatTextView conciseExplainTitle;
    public AppCompatTextView conciseExplainContent;
    public View lockLayout;
    public AppCompatTextView vipOnlyTip;
    public AppCompatTextView lastFreeCount;
    public AppCompatTextView skillCountQuestion;
    public View lineTop;
    public BeanLearn learn;
    public int questionCount;

    public ViewLearnSkill(@NonNull Context context) {
        this(context, null);
    }

    public ViewLearnSkill(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLearnSkill(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The runtime class picks the layout. The subclass reuses all the logic here, and
        // sanliStyle later switches how the skill text is rendered.
        if (this instanceof SanliViewLearnSkill) {
            initView(R.layout.sanli_learn_view_skill);
            sanliStyle = true;
        } else {
            initView(R.layout.learn_view_skill);
            sanliStyle = false;
        }
    }

    /**
     * Inflates into this view itself. lineTop, conciseExplainContent and skillCountQuestion are
     * null-checked wherever they are used, because findViewById returns null when the inflated
     * layout has no view with that id.
     */
    public void initView(int resId) {
        inflate(getContext(), resId, this);
        skillContent = findViewById(R.id.tv_content_skill);
        conciseExplainTitle = findViewById(R.id.tv_title_conciseExplain);
        conciseExplainContent = findViewById(R.id.tv_content_conciseExplain);
        vipOnlyTip = findViewById(R.id.tv_vip_only);
        lockLayout = findViewById(R.id.layout_lock);
        lastFreeCount = findViewById(R.id.tv_last_free_count);
        tips1 = findViewById(R.id.tv_tips1);
        tips2 = findViewById(R.id.tv_tips2);
        lineTop = findViewById(R.id.line_top);
        title = findViewById(R.id.tv_title);
        skillCountQuestion = findViewById(R.id.tv_skill_count_question);

        AppCompatButton btnAudio = findViewById(R.id.btn_audio);

        lockLayout.setOnClickListener(v -> {
            OpenVipDialog.launch(VipSource.learnSkill);
        });

        if (skillCountQuestion != null) {
            skillCountQuestion.setOnClickListener(this::onContentClick);
        }

        // In night mode the title text changes and the audio button is removed from the layout.
        title.setText(nightMode ? "答题方法" : "答题技巧");
        btnAudio.setVisibility(nightMode ? GONE : VISIBLE);
        btnAudio.setOnClickListener(this::onPlayClick);
    }

    /**
     * An empty count text means bindData had questionCount of zero or less, so there is no list to
     * open. Otherwise it opens the full learning screen of identical-skill questions for this
     * skill text.
     */
    public final void onContentClick(View v) {
        String countText = skillCountQuestion.getText().toString();
        if (TextUtils.isEmpty(countText)) {
            return;
        }
        LearnActivity.startLearnFull(LearnType.TYPE_NORMAL_IDENTICAL_SKILL, learn.getSkill(), false, null, true);
    }

    /**
     * While the lock overlay is visible, each press with trials remaining calls useFreeTrial with
     * the question id. The bus event is posted only if that call returns true, but the play dialog
     * opens either way. With zero trials left, the VIP dialog opens instead.
     */
    public final void onPlayClick(View v) {
        if (lockLayout.getVisibility() == VISIBLE) {
            // 免费体验
            if (AppSettings.getFreeTrialCount() > 0) {
                if (AppSettings.useFreeTrial(learn.getId())) {
                    BusEvent.postExtra(114, null, learn.getId());
                }
                LearnSkillPlayDialog.launch(freeTrial, learn, sanliStyle, questionCount);
            } else {
                OpenVipDialog.launch(VipSource.learnSkill);
            }
            return;
        }
        if (learn == null) return;
        LearnSkillPlayDialog.launch(freeTrial, learn, sanliStyle, questionCount);
    }

    /**
     * Despite the names, these locals hold resolved color values, not resource ids. Views that may
     * be absent are null-guarded.
     */
    public void applyTheme(boolean night) {
        int lineColorId,
                titleColorId,
                txtColorId,
                tips2ColorId,
                bgColorId;
        if (night) {
            lineColorId = getResources().getColor(R.color.learn_view_line_top_black, null);
            titleColorId = getResources().getColor(R.color.text_ccc, null);
            txtColorId = getResources().getColor(R.color.text_aaa, null);
            tips2ColorId = getResources().getColor(R.color.text_555, null);
            bgColorId = getResources().getColor(R.color.learn_bg_black, null);
            lockLayout.setBackgroundResource(R.drawable.btn_r4_stroke_night);
        } else {
            lineColorId = getResources().getColor(R.color.learn_view_line_top, null);
            titleColorId = getResources().getColor(R.color.text_333, null);
            txtColorId = getResources().getColor(R.color.text_666, null);
            tips2ColorId = getResources().getColor(R.color.text_999, null);
            bgColorId = getResources().getColor(R.color.learn_bg, null);
            lockLayout.setBackgroundResource(R.drawable.btn_r4_f8f9fb);
        }
        title.setTextColor(titleColorId);
        tips1.setTextColor(titleColorId);
        tips2.setTextColor(tips2ColorId);
        conciseExplainTitle.setTextColor(titleColorId);
        skillContent.setTextColor(txtColorId);
        lastFreeCount.setTextColor(txtColorId);
        setBackgroundColor(bgColorId);
        if (lineTop != null) {
            lineTop.setBackgroundColor(lineColorId);
        }
        if (conciseExplainContent != null) {
            conciseExplainContent.setTextColor(txtColorId);
        }
        if (skillCountQuestion != null) {
            skillCountQuestion.setTextColor(tips2ColorId);
        }
        // The tip is rebuilt on every theme change, with the red color value inserted into both
        // font tags.
        tips2.setText(HtmlCompat.fromHtml("所有题都有<font color=" + getResources().getColor(R.color.colorRed, null) + ">技巧讲解</font>和<font color=" + getResources().getColor(R.color.colorRed, null) + ">关键字</font>，牢记每一道题，快速通过考试", HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * The explanation title follows its content, so an empty explanation hides both.
     */
    public final void updateExplainVisibility() {
        if (conciseExplainContent != null) {
            if (conciseExplainContent.getText().toString().isEmpty()) {
                conciseExplainContent.setVisibility(GONE);
                conciseExplainTitle.setVisibility(GONE);
            } else {
                conciseExplainContent.setVisibility(VISIBLE);
                conciseExplainTitle.setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Only stores state and fills in text; visibility is left unchanged until show is called.
     */
    public void bindData(BeanLearn learn, boolean purchased, boolean isFreeTrial, int questionCount) {
        this.learn = learn;
        this.purchased = purchased;
        this.freeTrial = isFreeTrial;
        this.questionCount = questionCount;
        skillOpened = false;
        // Purchased and free-trial questions are already readable, so the unlock record is only
        // consulted for the remaining case.
        if (!purchased && !isFreeTrial) {
            skillOpened = AppSettings.isSkillUnlocked(learn.getId());
        }
        // 关键字
        if (sanliStyle) {
            String keyword = learn.getSkillReplaceTagToRed();
            skillContent.setText(HtmlCompat.fromHtml(keyword, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            CharSequence keyword = learn.getSkill_keyword();
            skillContent.setText(keyword);
        }
        // 精简解释
        if (conciseExplainContent != null)
            conciseExplainContent.setText(AppUtils.nullToEmpty(learn.getConciseExplain()));
        // 该技巧适用于xx道题
        if (skillCountQuestion != null) {
            // For example, with questionCount 12 the text reads that the skill applies to 12
            // questions, with the 12 in gold. With 0 the text is empty, which makes show hide the
            // view and onContentClick do nothing.
            if (questionCount > 0) {
                skillCountQuestion.setText(HtmlCompat.fromHtml("该技巧适用于<font color=" + getResources().getColor(R.color.yq_colorGold, null) + " >" + questionCount + "</font>道题", HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                skillCountQuestion.setText("");
            }
        }
    }

    /**
     * Each view has its own base size: 16, 16, 10, 16 and 13. Each base is passed with the chosen
     * size to LearnPrefs.computeTextSize, and the result is applied in dip.
     */
    public void setTextSize(int textSize) {
        tips1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSize, 16.0F));
        skillContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSize, 16.0F));
        tips2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSize, 10.0F));
        if (conciseExplainContent != null) {
            conciseExplainContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSize, 16.0F));
        }
        if (skillCountQuestion != null) {
            skillCountQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSize, 13.0F));
        }

    }

    /**
     * The branches are checked in order: purchased, then free trial, then per-question unlock,
     * then locked.
     */
    public void show() {
        // With no skill text the whole card is hidden, but the branches below still run so the
        // child state stays consistent.
        if (TextUtils.isEmpty(learn.getSkill())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        if (skillCountQuestion != null) skillCountQuestion.setVisibility(TextUtils.isEmpty(skillCountQuestion.getText().toString()) ? GONE : VISIBLE);
        if (purchased) {
            skillContent.setVisibility(VISIBLE);
            lockLayout.setVisibility(GONE);
            lastFreeCount.setText("");
            lastFreeCount.setVisibility(GONE);
            // The VIP tip shows only for purchased questions and only outside night mode.
            vipOnlyTip.setVisibility(nightMode ? GONE : VISIBLE);
            updateExplainVisibility();
        } else if (freeTrial) {
            skillContent.setVisibility(VISIBLE);
            lockLayout.setVisibility(GONE);
            lastFreeCount.setText("免费体验中");
            lastFreeCount.setVisibility(VISIBLE);
            vipOnlyTip.setVisibility(GONE);
            updateExplainVisibility();
        } else {
            if (skillOpened) {
                skillContent.setVisibility(VISIBLE);
                lockLayout.setVisibility(GONE);
                updateExplainVisibility();
            } else {
                // When locked, the explanation is hidden directly instead of through
                // updateExplainVisibility, so it stays hidden even when it has text.
                skillContent.setVisibility(GONE);
                lockLayout.setVisibility(VISIBLE);
                if (conciseExplainContent != null) {
                    conciseExplainContent.setVisibility(GONE);
                    conciseExplainTitle.setVisibility(GONE);
                }
            }
            vipOnlyTip.setVisibility(GONE);
            lastFreeCount.setVisibility(VISIBLE);
            // For example, with 2 trials left the label shows the remaining count with the 2 in
            // red. With 0 it says the free trial is used up.
            int cc = AppSettings.getFreeTrialCount();
            if (cc > 0) {
                lastFreeCount.setText(HtmlCompat.fromHtml("剩余<font color='#ff0000'>" + cc + "</font>次体验", HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                lastFreeCount.setText("免费体验已用完");
            }
        }
    }
}
