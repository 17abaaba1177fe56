/*
 * Binds each learning question to a LearnViewHolder row, showing the numbered HTML question, an
 * optional tappable image, an answer and skill panel, and the choice buttons. The answer shown for
 * a row comes from selectedAnswers first and then from correctAnswers. Both maps are keyed by the
 * item id as a string and are filled through putSelectedAnswer and putCorrectAnswer. Results mode
 * (showResult) or a recorded answer reveals the skill panel and blocks further taps. Otherwise a
 * tap is passed to the registered OnAnswerItemClickListener with a vertical position measured from
 * the row.
 */
package com.jk.module.base.module.sanli;

import com.jk.module.base.module.learn.adapter.LearnViewHolder;

import app.api.AppConfig;
import app.prefs.LearnPrefs;
import app.support.Base64ImageGetter;
import app.user.AppSettings;
import app.user.UserSession;
import app.util2.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanLearn;
import com.welrotro.pldialog.PLDialogPhotoPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SanliLearnAdapter extends RecyclerView.Adapter<LearnViewHolder> {
    public final Activity activity;
    public boolean showResult = false;
    /**
     * Raw list whose elements are cast to BeanLearn in getItemId and onBindViewHolder, so any
     * other element type throws ClassCastException when bound.
     */
    public ArrayList items = new ArrayList();

    /**
     * Filled only by refreshShowAnswer and handed to both skillView.bindData and chooseView.bind;
     * it stays false until refreshShowAnswer is called.
     */
    public boolean showAnswer;
    /**
     * Set of ids in string form, fetched from AppSettings once in the constructor; addAnswered
     * writes into this same set instance.
     */
    public final Set answeredIds;
    /**
     * Values are Integer answers; onBindViewHolder unboxes them, and an absent entry leaves the
     * answer at 0.
     */
    public HashMap selectedAnswers = new HashMap();
    public HashMap correctAnswers = new HashMap();

    public SanliLearnAdapter(Activity activity) {
        this.activity = activity;
        answeredIds = AppSettings.getAnsweredIds();
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    @Override
    public long getItemId(int position) {
        return ((BeanLearn) items.get(position)).getId();
    }
    @Override
    public void onBindViewHolder(LearnViewHolder holder, int position) {
        BeanLearn item = (BeanLearn) items.get(position);
        // Ids are turned into strings here to match the keys written by putSelectedAnswer and
        // putCorrectAnswer.
        boolean isAnswered1 = selectedAnswers.containsKey(String.valueOf(item.getId()));
        boolean isAnswered2 = correctAnswers.containsKey(String.valueOf(item.getId()));

        boolean answered = answeredIds.contains(item.getId() + "");
        // 题干
        holder.questionText.setText(HtmlCompat.fromHtml(position + 1 + "、" + item.getQuestion(), HtmlCompat.FROM_HTML_MODE_LEGACY, new Base64ImageGetter(activity, 2), null));

        // 题图题音
        final String mediaUrl = item.getMediaUrl();
        // Visibility is set in both branches because holders are recycled, so a row without media
        // must hide an image left by an earlier item.
        if (TextUtils.isEmpty(mediaUrl)) {
            holder.mediaImage.setVisibility(View.GONE);
        } else {
            holder.mediaImage.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.mediaImage, mediaUrl, R.mipmap.default_img);
            // Passes only the stored relative URL; showPhotoPreview adds the OSS path prefix
            // before opening the preview.
            holder.mediaImage.setOnClickListener(view -> showPhotoPreview(mediaUrl,view));
        }

        // 答案、技巧、提示
        holder.skillView.bindData(item, showAnswer, answered, 0);

        // 有作答记录时显示答案，并取出所选答案
        int answer = 0;
        // For example, item id 12 with selectedAnswers {"12": 3} shows the panel and binds answer
        // 3. An unanswered item outside results mode keeps answer 0, which
        // SanliViewLearnSkill.bind treats as "no choice".
        if (showResult || isAnswered1 || isAnswered2) {
            holder.skillView.show();
            Integer curr = null;
            // A selected answer takes precedence over a stored correct answer for the same id.
            if (isAnswered1) {
                curr = (Integer) selectedAnswers.get(String.valueOf(item.getId()));
            } else if (isAnswered2) {
                curr = (Integer) correctAnswers.get(String.valueOf(item.getId()));
            }
            if (curr != null) {
                answer = curr;
            }
        } else {
            holder.skillView.hide();
        }
        ((SanliViewLearnSkill) holder.skillView).bind(activity, item.getId(), item.getAnswerReal(), item.getOptionType(), answer);

        // 答案选择
        holder.chooseView.bind(item, showAnswer, false, showResult, false, answer);
        // The answered flags are captured at bind time, so after an answer is stored the row must
        // be rebound before taps on it are ignored.
        holder.chooseView.setOnAnswerClickListener((buttonType, y, isMulti) -> notifyAnswerClick(isAnswered1, isAnswered2, item, holder, buttonType, y, isMulti));

        // 设置字体大小
        holder.applyTextSize(LearnPrefs.getThemeTextSize());
    }

    @Override
    public LearnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sanli_learn_listview, parent, false);
        return new LearnViewHolder(view);
    }

    private void showPhotoPreview(String url,View view) {
        PLDialogPhotoPreview preview = new PLDialogPhotoPreview(activity, AppConfig.getOSSPath() + url);
        preview.show();
    }

    /**
     * Recreates the map if the public field was set to null, so a later put cannot throw.
     */
    public void putCorrectAnswer(int itemId, int answer) {
        if (correctAnswers == null) {
            correctAnswers = new HashMap();
        }
        correctAnswers.put(String.valueOf(itemId), answer);
    }

    public void putSelectedAnswer(int itemId, int answer) {
        if (selectedAnswers == null) {
            selectedAnswers = new HashMap();
        }
        selectedAnswers.put(String.valueOf(itemId), answer);
    }

    public void addAnswered(int itemId) {
        answeredIds.add(itemId + "");
    }

    /**
     * Ignores taps on multi-select questions, in results mode, or on items that already had an
     * answer when bound. The y value is shifted by chooseView's offset within its parent before it
     * reaches the listener.
     */
    public final void notifyAnswerClick(boolean isAnswered1, boolean isAnswered2, BeanLearn item, LearnViewHolder holder, int buttonType, float y, boolean isMulti) {
        if (isMulti || showResult || isAnswered1 || isAnswered2) {
            return;
        }
        if (answerListener != null) {
            answerListener.onAnswerItemClick(item, buttonType, y + holder.chooseView.getY());
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must trigger a refresh after replacing the
     * list.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    /**
     * Recomputes showAnswer from UserSession.hasValidExpiry; rows already on screen only pick it
     * up when they are rebound.
     */
    public void refreshShowAnswer() {
        this.showAnswer = UserSession.hasValidExpiry();
    }


    public void setOnAnswerItemClickListener(OnAnswerItemClickListener listener) {
        this.answerListener = listener;
    }

    public OnAnswerItemClickListener answerListener;
    public interface OnAnswerItemClickListener {
        void onAnswerItemClick(BeanLearn item, int buttonType, float y);
    }
}
