/*
 * Shows a bottom sheet with counts of right and wrong answers and a six-column grid of question
 * numbers. The constructor inflates the layout and finds the views. setup must run before the
 * history check box can be toggled, because updateCounts reads the sets that setup stores.
 * Toggling the check box saves the choice in AppSettings and refreshes both the counts and the
 * grid. Tapping a grid cell forwards the position to the caller's Callback and closes the dialog.
 */
package com.jk.module.base.module.sanli;

import app.user.AppSettings;
import app.util2.Callback;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jk.module.base.R;

import java.util.ArrayList;
import java.util.Set;

/**
 * 题目进度对话框
 */

public class SanliProgressDialog extends BottomSheetDialog {
    public final RecyclerView serialRecycler;

    /**
     * When true, the history check box is hidden and the counts always ignore the history sets.
     */
    public final boolean historyMode;
    public final Callback callBack;
    public final AppCompatTextView rightCountView;
    public final AppCompatTextView errorCountView;

    public Set rightIds;
    /**
     * Its size gives the error count; its keys are the error ids shown in the grid.
     */
    public SparseArray rightIdsSparse;
    public Set historyRightIds;
    public Set historyErrorIds;

    public SanliLearnSerialAdapter serialAdapter;

    public void setup(ArrayList items, Set rightIds, SparseArray rightIdsSparse, Set historyRightIds, Set historyErrorIds, int position) {
        this.rightIds = rightIds;
        this.rightIdsSparse = rightIdsSparse;
        this.historyRightIds = historyRightIds;
        this.historyErrorIds = historyErrorIds;

        serialAdapter = new SanliLearnSerialAdapter(items, rightIds, rightIdsSparse, historyRightIds, historyErrorIds);
        // Grid taps go to onResult, which forwards the position and dismisses the dialog.
        serialAdapter.setCallBack(this::onResult);

        serialRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        serialRecycler.setAdapter(serialAdapter);
        serialAdapter.setCurrentPosition(position);
        // Marks and scrolls to the question the caller is on; the adapter is new and not yet laid
        // out, so no notify is needed.
        serialRecycler.smoothScrollToPosition(position);
        updateCounts(AppSettings.isShowHistory());
    }

    public SanliProgressDialog(Context context, boolean historyMode, Callback callBack) {
        super(context);
        setContentView(R.layout.sanli_learn_progress_dialog);
        // Adds the translucent status bar flag to the dialog's window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.historyMode = historyMode;
        this.callBack = callBack;

        rightCountView = findViewById(R.id.tv_count_right);
        errorCountView = findViewById(R.id.tv_count_error);
        serialRecycler = findViewById(R.id.mSerialRecyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 关闭按钮
        View close = findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(view -> dismiss());
        }

        // 显示历史记录
        AppCompatCheckBox check = findViewById(R.id.check_show_history);
        if (check != null) {
            // The check box starts from the stored setting, so it matches the initial counts
            // computed in setup.
            check.setVisibility(historyMode ? View.GONE : View.VISIBLE);
            check.setChecked(AppSettings.isShowHistory());
            check.setOnCheckedChangeListener((buttonView, isChecked) -> onHistoryToggled(buttonView, isChecked));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // Forces the sheet fully open on each start instead of leaving it at the peek height.
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void onHistoryToggled(CompoundButton buttonView, boolean isChecked) {
        // 状态存入缓存
        AppSettings.setShowHistory(isChecked);
        // 状态改变，刷新
        updateCounts(isChecked);
        // 状态改变，刷新
        if (serialAdapter != null) {
            serialAdapter.setShowHistory(isChecked);
        }
    }


    /**
     * Receives the clicked position from the serial adapter and passes it to the caller unchanged
     * before closing.
     */
    public final void onResult(Object[] args) {
        callBack.onCallBack(args);
        dismiss();
    }

    /**
     * For example, 3 right, 2 errors, 10 history right and 4 history errors show 13 and 6 with
     * history on, and 3 and 2 with history off or in history mode.
     */
    public final void updateCounts(boolean showHistory) {
        if (historyMode || !showHistory) {
            rightCountView.setText(String.valueOf(rightIds.size()));
            errorCountView.setText(String.valueOf(rightIdsSparse.size()));
        } else {
            rightCountView.setText(String.valueOf(rightIds.size() + historyRightIds.size()));
            errorCountView.setText(String.valueOf(rightIdsSparse.size() + historyErrorIds.size()));
        }
    }

}
