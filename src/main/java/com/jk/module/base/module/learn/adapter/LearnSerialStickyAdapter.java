/*
 * Shows the same numbered question cells as a grid split into sections with sticky headers, built
 * on StickyHeaderGridAdapter. sections holds one list of BeanLearn per group, filled from the
 * values of a TreeMap in key order. Each cell shows a running number counted across all sections.
 * The colouring follows the same rules as the plain list adapter: local and remote correct and
 * wrong id sets, merged only in combined mode, with correct tested before wrong and wrong before
 * selected. selectedPosition is a flat index over all sections, so selection converts between that
 * flat index and a section/position pair.
 */
package com.jk.module.base.module.learn.adapter;

import app.prefs.LearnPrefs;
import app.questiondb.QuestionDatabase;
import app.user.AppSettings;
import app.util2.Callback;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.StickyHeaderGridAdapter;
import com.jk.module.library.model.BeanLearn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 做题界面 题块结构
 */
public class LearnSerialStickyAdapter extends StickyHeaderGridAdapter {
    /**
     * r reads the first item of a section to name its header, so each section bound as a header
     * needs at least one item.
     */
    public ArrayList<ArrayList<BeanLearn>> sections = new ArrayList<>();
    public Callback onSelectListener;
    public int selectedPosition;
    /**
     * The chapter map is queried once, when the adapter is built. r looks it up with an int
     * chapter id that is autoboxed to Integer, so only Integer keys can match.
     */
    public final HashMap chapterNames = QuestionDatabase.getInstance(BaseApp.getAppContext()).queryChapterMap();
    public boolean nightMode = LearnPrefs.isNightTheme();
    public boolean combinedMode = AppSettings.isCombinedMode();
    public Set remoteCorrectIds = new HashSet();
    public Set remoteWrongIds = new HashSet();

    /**
     * These sets are final and never replaced; only the markAs methods change them.
     */
    public final Set correctIds = new HashSet();
    public final Set wrongIds = new HashSet();


    /**
     * 标记为错
     */
    public void markAsWrong(int questionId) {
        this.correctIds.remove(questionId);
        this.remoteCorrectIds.remove(questionId);
        this.remoteWrongIds.remove(questionId);
        this.wrongIds.add(questionId);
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

    public final void selectItem(StickyItemViewHolder holder, int section, int position, View view) {
        int lastSelectedPosition = selectedPosition;
        // The new flat index is read from the cell's label, which s sets to itemPosition + 1. For
        // example, a label of "12" gives 11.
        selectedPosition = Integer.parseInt(holder.numText.getText().toString()) - 1;
        if (null != onSelectListener) {
            onSelectListener.onCallBack(selectedPosition);
        }
        int lastSection = 0;
        // Converts the old flat index to a section and an offset by subtracting section sizes.
        // With sections of sizes 5 and 8 and an old index of 7: 7 >= 5 leaves 2 in section 1, and
        // 2 < 8 stops, giving (1, 2).
        while (lastSection < sections.size() && lastSelectedPosition >= sections.get(lastSection).size()) {
            lastSelectedPosition -= sections.get(lastSection).size();
            lastSection++;
        }
        // If the old index is beyond every section, lastSection ends at sections.size(), and q is
        // skipped. A negative index is skipped too.
        if (lastSection < sections.size() && lastSelectedPosition >= 0) {
            q(lastSection, lastSelectedPosition);
        }
        // The tapped cell is passed as the section and position it was bound with, not the
        // converted flat index.
        q(section, position);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        p();
    }

    public void setOnSelectListener(Callback onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int h() {
        return sections.size();
    }

    @Override
    public int k(int section) {
        return sections.get(section).size();
    }

    @Override
    public void r(HeaderViewHolder holder, int section) {
        StickyHeaderViewHolder headerHolder = (StickyHeaderViewHolder) holder;
        // The header name comes from the chapter id of the section's first item. An id of -1 gets
        // the fixed label "小试牛刀", and ids missing from chapterNames fall back to "其它分类".
        int bankId = sections.get(section).get(0).getChapterId();
        int count = sections.get(section).size();

        String className = "其它分类";

        if (bankId == -1) {
            className = "小试牛刀";
        } else if (chapterNames.containsKey(bankId)) {
            className = (String) chapterNames.get(bankId);
        }

        // For section index 0, chapter name X and 12 items, the title is "第1章 X(12题)".
        headerHolder.titleView.setText("第" + (section + 1) + "章 " + className + "(" + count + "题)");
        if (nightMode) {
            headerHolder.titleView.setTextColor(Color.parseColor("#d3d3d3"));
            headerHolder.titleView.setBackgroundColor(Color.parseColor("#313131"));
        } else {
            headerHolder.titleView.setTextColor(Color.parseColor("#3c3c3c"));
            headerHolder.titleView.setBackgroundColor(Color.parseColor("#e1e1e1"));
        }
    }

    @Override
    public void s(ItemViewHolder holder, int section, int position) {
        StickyItemViewHolder itemHolder = (StickyItemViewHolder) holder;
        BeanLearn bean = sections.get(section).get(position);
        // Same answer test as the list adapter: a correct id wins over a wrong one, and the remote
        // sets count only in combined mode.
        boolean isCorrect = combinedMode ? correctIds.contains(bean.getId()) || remoteCorrectIds.contains(bean.getId()) : correctIds.contains(bean.getId());
        boolean isWrong = combinedMode ? wrongIds.contains(bean.getId()) || remoteWrongIds.contains(bean.getId()) : wrongIds.contains(bean.getId());
        // Flat index equals the sizes of all earlier sections plus the position within this
        // section. With sizes 5 and 8, section 1, position 2 gives 7, shown as "8".
        int itemPosition = 0;
        for (int i = 0; i < section; i++) {
            itemPosition += sections.get(i).size();  // 前几组的item个数
        }
        itemPosition += position;

        itemHolder.localBankTag.setVisibility(bean.isLocalBank() ? View.VISIBLE : View.GONE);
        // 设置背景
        if (isCorrect) {
            // 答对
            itemHolder.numText.setBackgroundResource(R.drawable.learn_topic_num_right);
            itemHolder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorGreen, null));
        } else if (isWrong) {
            itemHolder.numText.setBackgroundResource(R.drawable.learn_topic_num_err);
            itemHolder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorRed, null));
        } else if (itemPosition == selectedPosition) {
            itemHolder.numText.setBackgroundResource(nightMode ? R.drawable.learn_topic_num_current_night : R.drawable.learn_topic_num_current);
            itemHolder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.colorBlue, null));
        } else {
            itemHolder.numText.setBackgroundResource(nightMode ? R.drawable.learn_topic_num_night : R.drawable.learn_topic_num);
            itemHolder.numText.setTextColor(BaseApp.getAppContext().getResources().getColor(R.color.text_999, null));
        }
        itemHolder.numText.setText(String.valueOf(itemPosition + 1));
        // The holder is passed on so that selectItem can read the label just set here.
        itemHolder.numText.setOnClickListener((view) -> {
            selectItem(itemHolder, section, position, view);
        });
    }

    @Override
    public HeaderViewHolder u(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_listview_serial_header, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder v(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_listview_serial, parent, false);
        return new StickyItemViewHolder(itemView);
    }

    public static class StickyHeaderViewHolder extends HeaderViewHolder {
        public AppCompatTextView titleView;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public static class StickyItemViewHolder extends ItemViewHolder {
        public TextView numText, localBankTag;

        public StickyItemViewHolder(View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.num);
            localBankTag = itemView.findViewById(R.id.city);
        }
    }


    /**
     * The given sets are stored, not copied. Later markAs calls remove ids from them.
     */
    public void setRemoteIds(Set correctIds, Set wrongIds) {
        this.remoteCorrectIds = correctIds;
        this.remoteWrongIds = wrongIds;
        p();
    }

    /**
     * TreeMap iteration is in key order, so sections follow key order. This method does not call
     * p, so the caller must refresh the view.
     */
    public void setSections(TreeMap<?, ArrayList<BeanLearn>> sections) {
        this.sections = new ArrayList<>();
        for (Map.Entry<?, ArrayList<BeanLearn>> entry : sections.entrySet()) {
            this.sections.add(entry.getValue());
        }
    }

    /**
     * Changing the mode changes which ids count as answered, hence the follow-up p call.
     */
    public void setCombinedMode(boolean combinedMode) {
        this.combinedMode = combinedMode;
        p();
    }
}
