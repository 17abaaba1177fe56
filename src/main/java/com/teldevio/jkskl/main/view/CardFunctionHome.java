/*
 * Home-screen function grid. getFunData builds eight labelled icons, and onFunctionClick opens the
 * matching screen for the same position, so the two lists must stay in step. Titles for the error,
 * collect, chapter and special pages are prefixed with the current car and subject names.
 * updateBadgeCounts shows the error and collect counts as tips on items 2 and 3.
 */
package com.teldevio.jkskl.main.view;

import app.navigation.PageRoute;

import app.user.UserSession;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.util.AttributeSet;

import com.jk.module.base.common.view.CardFunction;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.signs.SignsActivity;
import com.teldevio.jkskl.R;

import app.util2.AppHelper;

import app.dialog.InfoDialog;

import java.util.ArrayList;
import java.util.List;

import app.learn.LearnType;

import app.prefs.LearnPrefs;

import app.vip.VipFeature;
import app.vip.VipSource;

public class CardFunctionHome extends CardFunction {
    public CardFunctionHome(Context context) {
        super(context);
    }

    public CardFunctionHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardFunctionHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The given listener is not stored.
     */
    public void setOnClickItemListener(OnClickItemListener l) {

    }

    @Override
    public void onFunctionClick(FunctionItem item, int position) {
        // Car type name and subject name joined by a space, used as the prefix of the page titles
        // below.
        String page = LearnPrefs.getCarTypeName() + " " + LearnPrefs.getKmTypeName();
        switch (position) {
            case 0:
                // Item 0 is member-only: members start the 500-type learn session, and others go
                // to the VIP page tagged with the 500 feature and the home source.
                if (UserSession.hasValidExpiry()) {
                    LearnActivity.startLearnWithKey(LearnType.TYPE_500, null, true, null);
                } else {
                    OpenVipActivity.launch(VipFeature.SIMPLIFY_500, VipSource.home);
                }
                break;
            case 1:
                CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_LOT_SKILL);
                break;
            case 2:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_ERROR, page + " 我的错题");
                break;
            case 3:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_COLLECT, page + " 我的收藏");
                break;
            case 4:
                SignsActivity.start();
                break;
            case 5:
                new InfoDialog(getContext()).show();
                break;
            case 6:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_CHAPTER, page + " 章节练习");
                break;
            case 7:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_SPECIAL, page + " 专项练习");
                break;
        }
    }

    @Override
    public List<FunctionItem> getFunData() {
        List<FunctionItem> items = new ArrayList<>(8);
        // The question count in the label comes from getMaxCountFor(1); the icon order must match
        // the cases in onFunctionClick.
        items.add(new FunctionItem("精简" + AppHelper.getMaxCountFor(1) + "题", R.mipmap.icon_mokao_plus));
        items.add(new FunctionItem("精选技巧", R.mipmap.icon_dapan));
        items.add(new FunctionItem("我的错题", R.mipmap.icon_cuoti));
        items.add(new FunctionItem("我的收藏", R.mipmap.icon_shoucang));
        items.add(new FunctionItem("图标速记", R.mipmap.icon_icon));
        items.add(new FunctionItem("考前密卷", R.mipmap.icon_mijuan));
        items.add(new FunctionItem("章节练习", R.mipmap.icon_zhangjie));
        items.add(new FunctionItem("专项练习", R.mipmap.icon_zhuanxiang));
        return items;
    }

    /**
     * 更新提示信息
     *
     * @param type 题库类型
     */
    public void updateBadgeCounts(int type) {
        // Both counts are read from the repository for the given bank type on the calling thread.
        int countError = LearnRepository.getInstance(getContext()).countLearnErrorsByType(type);
        int countCollect = LearnRepository.getInstance(getContext()).countLearnCollectsByType(type);
        // A zero count clears the tip with an empty string instead of showing 0; for example, 3
        // errors shows "3" on item 2.
        updateItemTip(2, countError > 0 ? countError + "" : "");
        updateItemTip(3, countCollect > 0 ? countCollect + "" : "");
    }

    /**
     * Declares no methods.
     */
    public interface OnClickItemListener {
    }
}
