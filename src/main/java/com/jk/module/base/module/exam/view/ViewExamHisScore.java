/*
 * Shows a list of past exam results, with a checkbox that limits the list to good results. The
 * constructor reads the comm_type, comm_bool and comm_ref attributes, builds the adapter, restores
 * the saved checkbox state and then calls loadScores. loadScores fills the shared scores list,
 * either with generated samples or with records from LearnRepository, and switches between the
 * list and the empty text. HisScoreAdapter reads that same list on each bind, so loadScores must
 * replace scores before it calls notifyDataSetChanged. Toggling the checkbox saves the choice,
 * reloads, and reports the new state to the optional listener.
 */
package com.jk.module.base.module.exam.view;

import app.util2.AppHelper;

import app.api.AppConfig;
import app.user.AppSettings;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.library.common.view.FullListView;

import app.util2.TimeUtils;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewExamHisScore extends ConstraintLayout {

    public interface OnShowChangeListener {
        void onShowChanged(boolean shown);
    }

    /**
     * Set through setOnShowChangerListener and may stay null, which onGoodOnlyChanged checks; it
     * is called only on checkbox toggles, not on the first load.
     */
    public OnShowChangeListener changeListener;
    /**
     * Read from the comm_bool attribute; when true, loadScores shows generated sample scores
     * instead of stored exams.
     */
    public boolean sampleMode;

    public final AppCompatTextView emptyView;
    public final FullListView listView;

    public final HisScoreAdapter adapter;

    /**
     * Read from comm_type, default 0; whether it equals 100 is passed to queryExamsAll as its
     * second flag.
     */
    public int commType;
    /**
     * Raw list of EntityExam, replaced on each loadScores call; the adapter casts each element
     * back to EntityExam.
     */
    public List scores;

    /**
     * The setting is saved first so that AppSettings.isExamOnlyGood, which ViewExamLineChart reads
     * when it is built, matches the checkbox; the list is then reloaded with the new filter.
     */
    public final void onGoodOnlyChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setExamOnlyGood(isChecked);
        loadScores(isChecked);
        if (changeListener != null)
            changeListener.onShowChanged(isChecked);
    }

    public ViewExamHisScore(Context context) {
        this(context, null);
    }

    public ViewExamHisScore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewExamHisScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.exam_view_his_score, this);

        // Without attrs, as when built from code, commType stays 0, sampleMode stays false and the
        // background is left as the layout defines it.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.Common);
            commType = typedArray.getInteger(R.styleable.Common_comm_type, 0);
            sampleMode = typedArray.getBoolean(R.styleable.Common_comm_bool, false);

            View viewBg = findViewById(R.id.view_bg);
            if (viewBg != null) {
                int bgId = typedArray.getResourceId(R.styleable.Common_comm_ref, R.color.white);
                // The default white resource is painted as a plain color; any other reference may
                // be a drawable, so it goes through setBackgroundResource.
                if (bgId == R.color.white)
                    viewBg.setBackgroundColor(Color.WHITE);
                else
                    viewBg.setBackgroundResource(bgId);
            }

            // The TypedArray must be recycled once it has been read; every value needed has
            // already been copied into a field or applied.
            typedArray.recycle();
        }

        emptyView = findViewById(R.id.tv_empty);

        AppCompatCheckBox goodOnlyButton = findViewById(R.id.btn_only_good);

        listView = findViewById(R.id.mFullListView);
        // The adapter must exist before loadScores runs, because loadScores calls
        // adapter.notifyDataSetChanged.
        adapter = new HisScoreAdapter();
        listView.setAdapter(adapter);

        boolean goodOnly = AppSettings.isExamOnlyGood();
        // The box is checked before the listener is attached, so restoring the saved state does
        // not fire onGoodOnlyChanged, which would write the setting back and load a second time.
        goodOnlyButton.setChecked(goodOnly);
        goodOnlyButton.setOnCheckedChangeListener(this::onGoodOnlyChanged);

        loadScores(goodOnly);
    }

    public void loadScores(boolean goodOnly) {
        // Sample path: one entry per score in ViewExamLineChart's shared arrays, 16 when goodOnly
        // and 19 otherwise. Entry i is dated i days ago with a random offset and gets a random
        // duration of 900 to 1500, later shown through formatSecondsAsMinutes.
        if (sampleMode || AppHelper.needsStoreUpdate()) {
            scores = new ArrayList<>();
            EntityExam sample;
            int[] scoreArr = goodOnly ? ViewExamLineChart.sampleScoresRecent : ViewExamLineChart.sampleScoresFull;
            for (int i = 0, len = scoreArr.length; i < len; i++) {
                sample = new EntityExam();
                sample.setScore(scoreArr[i]);
                sample.setCreateTime(TimeUtils.formatDaysAgo(i, "yyyyMMddHHmmss",
                        AppUtils.randomInt(10000, 80000)));
                sample.setLenOver(AppUtils.randomInt(15 * 60, 25 * 60));
                scores.add(sample);
            }
        } else
            scores = LearnRepository.getInstance(getContext())
                    .queryExamsAll(goodOnly, commType == 100);

        // The adapter is notified first; an empty result then shows the empty text and hides the
        // list, and a non-empty result does the reverse.
        adapter.notifyDataSetChanged();
        if (!scores.isEmpty()) {
            emptyView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        }
    }

    public void setOnShowChangerListener(OnShowChangeListener listener) {
        changeListener = listener;
    }

    public class HisScoreAdapter extends BaseAdapter {

        public final LayoutInflater inflater;

        public HisScoreAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Guards against a null list so the adapter can report zero rows.
            return scores == null ? 0 : scores.size();
        }

        @Override
        public EntityExam getItem(int position) {
            return (EntityExam) scores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id only identifies a row within the current
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ScoreViewHolder viewHolder;
            // A fresh row is inflated and its four text views are cached in a ScoreViewHolder
            // stored as the view's tag; a recycled row reuses that holder instead of looking the
            // views up again.
            if (convertView == null) {
                viewHolder = new ScoreViewHolder();
                convertView = inflater.inflate(R.layout.exam_view_his_score_list, parent, false);
                viewHolder.setTagView(convertView.findViewById(R.id.tv_tag));
                viewHolder.setScoreView(convertView.findViewById(R.id.tv_score));
                viewHolder.setLenView(convertView.findViewById(R.id.tv_len));
                viewHolder.setDateView(convertView.findViewById(R.id.tv_date));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ScoreViewHolder) convertView.getTag();
            }

            EntityExam item = (EntityExam) scores.get(position);
            viewHolder.getScoreView().setText(item.getScore() + "分");
            viewHolder.getLenView().setText(TimeUtils.formatSecondsAsMinutes(item.getLenOver()));
            // Sample entries store their create time in the yyyyMMddHHmmss pattern, which this
            // line reformats to month, day, hour and minute for display.
            viewHolder.getDateView().setText(TimeUtils.reformatDateString(item.getCreateTime(), "MM月dd日 HH:mm"));
            viewHolder.getTagView().setText(item.getScoreTitle());
            // getScoreColor is used as a color resource id and resolved without a theme.
            viewHolder.getTagView().setTextColor(getResources().getColor(item.getScoreColor(), null));

            return convertView;
        }

        /**
         * Holds the four text views of one row so that getView can bind data without repeated
         * findViewById calls.
         */
        public static final class ScoreViewHolder {
            public AppCompatTextView tagView;
            public AppCompatTextView scoreView;
            public AppCompatTextView lenView;
            public AppCompatTextView dateView;

            public AppCompatTextView getScoreView() {
                return scoreView;
            }

            public void setScoreView(AppCompatTextView scoreView) {
                this.scoreView = scoreView;
            }

            public AppCompatTextView getLenView() {
                return lenView;
            }

            public void setLenView(AppCompatTextView lenView) {
                this.lenView = lenView;
            }

            public AppCompatTextView getDateView() {
                return dateView;
            }

            public void setDateView(AppCompatTextView dateView) {
                this.dateView = dateView;
            }

            public AppCompatTextView getTagView() {
                return tagView;
            }

            public void setTagView(AppCompatTextView tagView) {
                this.tagView = tagView;
            }
        }
    }
}
