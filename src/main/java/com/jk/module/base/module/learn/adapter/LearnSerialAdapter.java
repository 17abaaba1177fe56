/*
 * Drives a RecyclerView of numbered question cells, one per entry in learnList, and colours each
 * cell by its answer state. It keeps two local sets of question ids (correct and wrong) and two
 * remote sets. In combined mode a question counts as answered if it is in either the local or the
 * remote set; otherwise only the local sets count. A tap on a cell goes through selectPosition,
 * which stores the index, reports it to onSelectListener and redraws both the old and the new
 * cell. markAsWrong and markAsCorrect leave a question in exactly one of the four sets, then
 * redraw every cell.
 */
package com.jk.module.base.module.learn.adapter;

import app.prefs.LearnPrefs;
import app.user.AppSettings;
import app.util2.Callback;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanLearn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 做题界面 题块结构（列表形式）
 */
public class LearnSerialAdapter extends RecyclerView.Adapter<LearnSerialAdapter.SerialViewHolder> {

    /**
     * Raw list whose elements onBindViewHolder casts to BeanLearn, so every entry must be a
     * BeanLearn. The list index is the adapter position, and the cell shows that index plus one.
     */
    public ArrayList learnList = new ArrayList();
    public Callback onSelectListener;
    /**
     * Zero-based list index of the highlighted cell. The highlight shows only on cells that are
     * neither correct nor wrong.
     */
    public int selectedPosition;
    /**
     * Both flags are read from preferences when the adapter is built. Later changes must come
     * through setNightMode and setCombinedMode, which also redraw the cells.
     */
    public boolean nightMode = LearnPrefs.isNightTheme();
    public boolean combinedMode = AppSettings.isCombinedMode();
    /**
     * Replaced as a whole by setRemoteIds. The markAs methods remove ids from whatever set is
     * stored here.
     */
    public Set remoteCorrectIds = new HashSet();
    public Set remoteWrongIds = new HashSet();

    /**
     * Local answer sets. setAnswerState replaces correctIds with the caller's set and rebuilds
     * wrongIds from scratch.
     */
    public Set correctIds = new HashSet();
    public Set wrongIds = new HashSet();

    /**
     * 标记为错
     */
    public void markAsWrong(int questionId) {
        // The id is removed from the other three sets because onBindViewHolder tests correct
        // before wrong. For example, if id 7 stayed in remoteCorrectIds in combined mode, its cell
        // would still turn green.
        this.correctIds.remove(questionId);
        this.remoteCorrectIds.remove(questionId);
        this.remoteWrongIds.remove(questionId);
        this.wrongIds.add(questionId);
        // A question id does not map to a position here, so every cell is redrawn.
        notifyDataSetChanged();
    }

    /**
     * 标记为对
     */
    public void markAsCorrect(int questionId) {
        this.wrongIds.remove(questionId);
        this.remoteWrongIds.remove(questionId);
        this.remoteCorrectIds.remove(questionId);
        this.correctIds.add(questionId);
        notifyDataSetChanged();
    }

    public final void selectPosition(int position, View view) {
        // The old index is kept before it is overwritten so that both cells can be redrawn. If the
        // same cell is tapped again, that one item is notified twice.
        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        if (null != onSelectListener) {
            onSelectListener.onCallBack(position);
        }
        notifyItemChanged(selectedPosition);
        notifyItemChanged(lastSelectedPosition);
    }

    @Override
    public SerialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_listview_serial, parent, false);
        SerialViewHolder holder = new SerialViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SerialViewHolder holder, int position) {
        BeanLearn bean = (BeanLearn) learnList.get(position);
        // Correct is tested first, so an id that is in both a correct set and a wrong set shows as
        // correct.
        boolean isCorrect = combinedMode ? correctIds.contains(bean.getId()) || remoteCorrectIds.contains(bean.getId()) : correctIds.contains(bean.getId());
        boolean isWrong = combinedMode ? wrongIds.contains(bean.getId()) || remoteWrongIds.contains(bean.getId()) : wrongIds.contains(bean.getId());
        holder.localBankTag.setVisibility(bean.isLocalBank() ? View.VISIBLE : View.GONE);
        if (isCorrect) {
            // 答对
            holder.numText.setBackgroundResource(R.drawable.learn_topic_num_right);
            holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorGreen, null));
        } else if (isWrong) {
            holder.numText.setBackgroundResource(R.drawable.learn_topic_num_err);
            holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorRed, null));
        } else if (position == selectedPosition) {
            holder.numText.setBackgroundResource(nightMode ? R.drawable.learn_topic_num_current_night : R.drawable.learn_topic_num_current);
            holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorBlue, null));
        } else {
            holder.numText.setBackgroundResource(nightMode ? R.drawable.learn_topic_num_night : R.drawable.learn_topic_num);
            holder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.text_999, null));
        }
        // The label is one-based: position 0 shows "1".
        holder.numText.setText(String.valueOf(position + 1));
        // The lambda captures the position from this bind. Each notify call rebinds the holder and
        // replaces the listener.
        holder.numText.setOnClickListener((view) -> {
            selectPosition(position, view);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (null == learnList) return 0;
        return learnList.size();
    }


    public static class SerialViewHolder extends RecyclerView.ViewHolder {
        public TextView numText, localBankTag;

        public SerialViewHolder(View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.num);
            // The view with id city is the marker for local-bank questions. It is shown only when
            // isLocalBank is true.
            localBankTag = itemView.findViewById(R.id.city);
        }
    }


    public void setOnSelectListener(Callback onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * This does not notify the adapter, so the caller must trigger a redraw for the new highlight
     * to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置当前的答案 状态
     */
    public void setAnswerState(Set rightCurrent, SparseIntArray answers) {
        // The caller's set is stored, not copied, so later markAs calls change that same set.
        this.correctIds = rightCurrent;
        this.wrongIds = new HashSet();
        // Only the keys of answers are used, and each key becomes a wrong id. The values are
        // ignored.
        for (int i = 0; i < answers.size(); i++) {
            wrongIds.add(answers.keyAt(i));
        }
        // The redraw range is taken from learnList.size(), so learnList must not be null when this
        // runs.
        notifyItemRangeChanged(0, learnList.size());
    }

    public void setRemoteIds(Set correctIds, Set wrongIds) {
        this.remoteCorrectIds = correctIds;
        this.remoteWrongIds = wrongIds;
        notifyItemRangeChanged(0, learnList.size());
    }

    /**
     * This does not notify the adapter; the caller has to refresh the view after swapping the
     * list.
     */
    public void setLearnList(ArrayList learnList) {
        this.learnList = learnList;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyItemRangeChanged(0, learnList.size());
    }

    public void setCombinedMode(boolean combinedMode) {
        this.combinedMode = combinedMode;
        notifyItemRangeChanged(0, learnList.size());
    }
}
