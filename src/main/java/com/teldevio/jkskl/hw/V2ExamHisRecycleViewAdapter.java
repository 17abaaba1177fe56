/*
 * RecyclerView adapter listing exam history rows built from sample data rather than stored exams.
 * The constructor picks one of two sample score arrays from ViewExamLineChart and turns each score
 * into an EntityExam with a past creation time and a random duration. onCreateViewHolder inflates
 * item_exam_history_v2, onBindViewHolder writes the score, duration, date and score title into the
 * holder, and row clicks go to itemClickListener when one is set.
 */
package com.teldevio.jkskl.hw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.module.exam.view.ViewExamLineChart;
import com.jk.module.db.entity.EntityExam;
import com.teldevio.jkskl.R;

import app.util2.AppUtils;
import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷历史记录adapter
 */

public class V2ExamHisRecycleViewAdapter extends RecyclerView.Adapter<V2ExamHisRecycleViewAdapter.ViewHolder> {

    /**
     * Caches the four text views of one history row so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView titleView;
        public final AppCompatTextView scoreView;
        public final AppCompatTextView durationView;
        public final AppCompatTextView dateView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.appCompatTextView18);
            scoreView = view.findViewById(R.id.appCompatTextView10);
            durationView = view.findViewById(R.id.tv_duration);
            dateView = view.findViewById(R.id.tv_date);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Filled only by the constructor; getItemCount and onBindViewHolder read it directly.
     */
    public final List<EntityExam> exams = new ArrayList<>();
    public AdapterView.OnItemClickListener itemClickListener;

    public V2ExamHisRecycleViewAdapter(boolean fullHistoryOrRecent) {
        // true selects sampleScoresRecent and false selects sampleScoresFull, and one record is
        // made per entry of the chosen array.
        int[] scores = fullHistoryOrRecent ? ViewExamLineChart.sampleScoresRecent : ViewExamLineChart.sampleScoresFull;
        int len = scores.length;
        // 按样例分数生成模拟记录
        for (int n = 0; n < len; n++) {
            EntityExam exam = new EntityExam();
            exam.setScore(scores[n]);
            // The index n is passed as the day count, so record 0 is the most recent; the
            // yyyyMMddHHmmss pattern is what onBindViewHolder later reformats to MM月dd日 HH:mm.
            String past = TimeUtils.formatDaysAgo(n, "yyyyMMddHHmmss", AppUtils.randomInt(10000, 80000));
            exam.setCreateTime(past);
            exam.setLenOver(AppUtils.randomInt(900, 1500));
            exams.add(exam);
        }
    }

    public final void onItemClicked(ViewHolder holder, View v) {
        if (null != itemClickListener) {
            // No AdapterView exists here, so the parent is null and the id is 0L; the position is
            // read at click time.
            itemClickListener.onItemClick(null,
                    v, holder.getBindingAdapterPosition(), 0L);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        EntityExam item = exams.get(position);
        // Set again on each bind because holders are recycled across rows.
        viewHolder.getItemView().setOnClickListener(v -> this.onItemClicked(viewHolder, v));
        viewHolder.scoreView.setText(item.getScore() + "分");
        viewHolder.durationView.setText(TimeUtils.formatSecondsAsMinutes(item.getLenOver()));
        viewHolder.dateView.setText(TimeUtils.reformatDateString(item.getCreateTime(), "MM月dd日 HH:mm"));
        viewHolder.titleView.setText(item.getScoreTitle());
        viewHolder.titleView.setTextColor(viewHolder.titleView.getContext().getResources().getColor(item.getScoreColor(), null));
    }

    @Override
    public V2ExamHisRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_exam_history_v2, group, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }
}
