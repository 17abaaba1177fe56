/*
 * Binds BeanLearn questions to RecyclerView rows and tracks each question's answer state in maps
 * keyed by its id as a String. rightCounts and wrongCounts hold the option the user checked.
 * pendingPositions holds a checked value recorded without submitting it, and markRight/markWrong
 * move a question from pending to answered. onBindViewHolder combines these maps with isVip,
 * learnedIds, hintedIds, answerMode and learnType to decide which parts of a row show and whether
 * its content is unlocked. The setters and mark methods only change state; the caller must refresh
 * the RecyclerView for rows to change.
 */
package com.jk.module.base.module.learn.adapter;

import app.user.AppSettings;
import app.util2.AppUtils;
import app.user.UserSession;

import app.questiondb.LearnRepository;

import app.prefs.LearnPrefs;

import app.util2.ImageLoader;

import app.api.AppConfig;

import app.learn.LearnType;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.view.ViewLearnSkill;
import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialogPhotoPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LearnAdapter extends RecyclerView.Adapter<LearnViewHolder> {

    /**
     * Holds BeanLearn objects; getItemId and onBindViewHolder cast each element to that type.
     */
    public ArrayList items = new ArrayList();
    /**
     * Maps skill text to an Integer count of questions. onBindViewHolder looks it up, and the map
     * may be null.
     */
    public HashMap skillCounts = new HashMap();
    public HashMap rightCounts = new HashMap();
    public HashMap wrongCounts = new HashMap();
    public final Set learnedIds, hintedIds;
    public final LearnType learnType;
    /**
     * Stays false until refreshVip is called.
     */
    public boolean isVip;
    public final HashMap pendingPositions = new HashMap();
    public static Set cachedSkills;
    public OnAnswerItemClickListener answerItemListener;
    public boolean answerMode = false;

    public interface OnAnswerItemClickListener {
        void onAnswerClick(BeanLearn q, int checked, float offset);
    }

    public final Activity activity;
    public final LayoutInflater inflater;
    public final boolean isPad;

    public LearnAdapter(final Activity activity, final LearnType learnType) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        isPad = AppUtils.isTablet();
        this.learnType = learnType;
        learnedIds = AppSettings.getLearnedIds();
        cachedSkills = LearnRepository.getInstance(activity).getAllEssenceLikeIds();
        hintedIds = new HashSet();
    }

    public void markWrong(final int qid, final int answerChecked) {
        if (wrongCounts == null) {
            wrongCounts = new HashMap();
        }
        // The stored value is the option the user checked, not a count. Removing the pending entry
        // makes getStatus report the question as answered.
        wrongCounts.put(String.valueOf(qid), answerChecked);
        pendingPositions.remove(String.valueOf(qid));
    }

    public void markRight(final int qid, final int answerChecked) {
        if (rightCounts == null) {
            rightCounts = new HashMap();
        }
        rightCounts.put(String.valueOf(qid), answerChecked);
        pendingPositions.remove(String.valueOf(qid));
    }

    public void markLearned(final int qid) {
        learnedIds.add(qid + "");
    }

    public void markHinted(final int qid) {
        hintedIds.add(qid + "");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(final int position) {
        return ((BeanLearn) items.get(position)).getId();
    }

    /**
     * Returns -1 once the question is answered; otherwise the pending checked value, or 0. For
     * example, qid 7 with pending value 2 returns 2, and after markRight(7, 2) it returns -1.
     */
    public int getStatus(final int qid) {
        final String qidStr = String.valueOf(qid);
        final boolean right = rightCounts.containsKey(qidStr);
        final boolean wrong = wrongCounts.containsKey(qidStr);
        if (right || wrong) {
            return -1;
        } else {
            final Integer result = (Integer) pendingPositions.get(qidStr);
            return result == null ? 0 : result;
        }
    }

    @Override
    public LearnViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.learn_listview, parent, false);
        return new LearnViewHolder(view);
    }

    public final void onSkillAnimClick(final String anim, final View v) {
        new PLDialogPhotoPreview(activity, AppConfig.getOSSPath() + anim).show();
    }

    public final void onMediaClick(final String media, final View v) {
        new PLDialogPhotoPreview(activity, AppConfig.getOSSPath() + media).show();
    }

    public final void onAnswerClicked(final BeanLearn q, final boolean right, final boolean wrong, final LearnViewHolder holder, final int checked, final float offset, final boolean ignore) {
        if (ignore) {
            // With ignore set, the checked value is only recorded as pending and the listener is
            // not told.
            pendingPositions.put(q.getId() + "", checked);
        } else {
            if (!answerMode && !right && !wrong) {
                // The listener fires only outside answer mode and only for an unanswered question.
                // The y passed is the choice view's Y plus offset, so 300 + 40 gives 340.
                answerItemListener.onAnswerClick(q, checked, holder.chooseView.getY() + offset);
            }
        }
    }

    @Override
    public void onBindViewHolder(final LearnViewHolder holder, final int position) {
        final BeanLearn q = (BeanLearn) items.get(position);
        final boolean right = rightCounts.containsKey(String.valueOf(q.getId()));
        final boolean wrong = wrongCounts.containsKey(String.valueOf(q.getId()));
        final boolean learned = learnedIds.contains(q.getId() + "");
        final boolean hint = hintedIds.contains(q.getId() + "");
        // When the skill contains the full stop "。", the lookup key is the skill cut before its
        // last one, so "A。B。" looks up "A。B". A skill without one is used whole. An empty skill or
        // a null map gives null, which later becomes 0.
        final Integer count = !TextUtils.isEmpty(q.getSkill()) && skillCounts != null ? q.getSkill().contains("。") ? (Integer) skillCounts.get(q.getSkill().substring(0, q.getSkill().lastIndexOf("。"))) : (Integer) skillCounts.get(q.getSkill()) : null;

        // The skill key is highlighted once the answer is shown to an unlocked user, or when a hint was asked for an unanswered question
        String questionKey = null;
        if ((answerMode || right || wrong) && (isVip || learned) || (!right && !wrong && hint)) {
            questionKey = q.getSkillQuestionKey();
        }
        // A null questionKey means no key text is highlighted.
        holder.questionText.setText(q.getContentToSpanned(isPad, position, questionKey));
        final String skillAnim = q.getSkillAnim();
        // In answer mode the skill GIF takes the media slot; otherwise the question's own media,
        // if any, is shown.
        if (answerMode && !TextUtils.isEmpty(skillAnim)) {
            holder.mediaImage.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(holder.mediaImage, AppConfig.getOSSPath() + skillAnim, R.mipmap.default_img);
            holder.mediaImage.setOnClickListener(v -> onSkillAnimClick(skillAnim, v));
        } else {
            final String mediaUrl = q.getMediaUrl();
            if (TextUtils.isEmpty(mediaUrl)) {
                holder.mediaImage.setVisibility(View.GONE);
                // Rows are recycled, so the image is cleared here; otherwise a previous question's
                // picture would stay in the hidden view.
                holder.mediaImage.setImageResource(R.drawable.trans);
            } else {
                holder.mediaImage.setVisibility(View.VISIBLE);
                ImageLoader.load(holder.mediaImage, mediaUrl, R.mipmap.default_img);
                holder.mediaImage.setOnClickListener(v -> onMediaClick(mediaUrl, v));
            }
        }
        final ViewLearnSkill tvSkill = holder.skillView;
        // The unlock flag passed here is the experience type or a learned question; VIP status
        // goes in separately.
        tvSkill.bindData(q, isVip, this.learnType == LearnType.TYPE_EXPERIENCE || learned, count == null ? 0 : count);

        holder.explainView.setLearnData(HtmlCompat.fromHtml(q.getOfficialExpl(), HtmlCompat.FROM_HTML_MODE_LEGACY), q.getDifficulty(), q.getWrongRate());
        holder.noteView.loadEssences(q.getId(), isVip || this.learnType == LearnType.TYPE_EXPERIENCE || learned);
        int yourAnswer = 0;
        if (answerMode || right || wrong) {
            holder.answerView.show();
            // The right map is checked first. In answer mode with no recorded answer, yourAnswer
            // stays 0.
            final Integer yourAnswerInt = right ? (Integer) rightCounts.get(String.valueOf(q.getId())) :
                    (wrong ? (Integer) wrongCounts.get(String.valueOf(q.getId())) : null);
            yourAnswer = yourAnswerInt == null ? 0 : yourAnswerInt;
            tvSkill.show();
            holder.explainView.show();
            holder.noteView.show2();
        } else {
            holder.answerView.hide();
            tvSkill.hide();
            holder.explainView.hide();
            holder.noteView.hide();
        }
        holder.answerView.bind(activity, q.getId(), q.getAnswerReal(), q.getOptionType(), yourAnswer);
        // The second argument unlocks content; the third marks the two real-exam types.
        holder.chooseView.bind(q, isVip || learned || this.learnType == LearnType.TYPE_EXPERIENCE, this.learnType == LearnType.TYPE_EXAM_REAL || this.learnType == LearnType.TYPE_EXAM_REAL_CONTINUE, answerMode, hint, yourAnswer);
        // The lambda captures right and wrong as they were at bind time, so a later answer is seen
        // only after the row is bound again.
        holder.chooseView.setOnAnswerClickListener((checked, offset, ignore) -> {
            onAnswerClicked(q, right, wrong, holder, checked, offset, ignore);
        });
        // The preferences are read on every bind, so a size or theme change shows when rows are
        // next bound.
        holder.applyTextSize(LearnPrefs.getThemeTextSize());
        holder.applyNightTheme(LearnPrefs.isNightTheme());
    }

    public void refreshVip() {
        // Call this before binding; rows use whatever isVip held when they were bound.
        this.isVip = UserSession.hasValidExpiry();
    }

    public void setSkillCounts(final HashMap skillCounts) {
        this.skillCounts = skillCounts;
    }

    public void setAnswerMode(boolean answerMode) {
        this.answerMode = answerMode;
    }

    public void setItems(final ArrayList list) {
        // The list is replaced without a notify call, so the RecyclerView sees it only after the
        // caller refreshes it.
        items = list;
    }

    public void setOnAnswerItemClickListener(OnAnswerItemClickListener listener) {
        answerItemListener = listener;
    }
}
