/*
 * Supplies the coach tool card with three entries: admission notice, award certificate and
 * graduation certificate. Each position starts the matching create activity.
 */
package com.teldevio.jkskl.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.base.common.view.CardFunction;
import com.jk.module.coach.ui.award.AWCreateActivity;
import com.jk.module.coach.ui.diploma.DCCreateActivity;
import com.jk.module.coach.ui.entrynotice.ENCreateActivity;
import com.teldevio.jkskl.R;

import java.util.ArrayList;
import java.util.List;

public class SPCardFunctionTools extends CardFunction {


    public SPCardFunctionTools(@NonNull Context context) {
        super(context);
    }

    public SPCardFunctionTools(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SPCardFunctionTools(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three entries map by index to the cases in onFunctionClick: 0 is the notice, 1 the
     * award, 2 the diploma.
     */
    @Override
    public List<FunctionItem> getFunData() {
        List<FunctionItem> funs = new ArrayList<>();
        funs.add(new FunctionItem("入学通知", R.mipmap.cos_menu006));
        funs.add(new FunctionItem("发奖状", R.mipmap.am_bonus));
        funs.add(new FunctionItem("发毕业证", R.mipmap.icon_dc));

        return funs;
    }

    @Override
    public void onFunctionClick(FunctionItem itm, int position) {
        // Any position outside 0–2 falls through the switch and does nothing.
        switch (position) {
            // 入学通知
            case 0:
                ENCreateActivity.start(getContext());
                break;
            // 生成奖状
            case 1:
                AWCreateActivity.start(getContext());
                break;
            // 生成毕业证
            case 2:
                DCCreateActivity.start(getContext());
                break;
        }
    }


}
