/*
 * Picks between two membership plans: the lifetime plan (id 3) in the first item and the one-month
 * plan (id 1) in the second. setCommodities finds both in a list, falls back to built-in defaults,
 * adjusts wording per flavor, fills the items and selects the lifetime plan. Clicking an item
 * calls selectCommodity, which moves the gold border to it and notifies the listener.
 * getCurrBeanCommodity returns the current choice.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewPayUserRoll;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.EnumFlavor;
import com.jk.module.library.ui.web.WebActivity;

import app.util2.Logger;

import app.api.AppConfig;

import java.util.List;

public class ViewMemberMoney2 extends ConstraintLayout {

    public final ViewMemberMoney2Item money1Item;
    public final ViewMemberMoney2Item money2Item;
    public final ViewPayUserRoll payUserRoll;
    public final AppCompatTextView tagText;
    public OnMoney2SelectListener listener;
    public BeanCommodity selectedCommodity;
    public BeanCommodity foreverCommodity;
    public BeanCommodity monthCommodity;

    public ViewMemberMoney2(Context context) {
        this(context, null);
    }

    public ViewMemberMoney2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberMoney2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Times the inflation and logs the elapsed milliseconds as a warning.
        long start = System.currentTimeMillis();
        View.inflate(context, R.layout.member_view_money2, this);
        Logger.logWarn("ViewMemberMoney2", ">>time = " + (System.currentTimeMillis() - start));

        money1Item = findViewById(R.id.layout_money_1);
        money2Item = findViewById(R.id.layout_money_2);
        payUserRoll = findViewById(R.id.mViewPayUserRoll);
        tagText = findViewById(R.id.tv_tag);

        findViewById(R.id.btn_help_vip_compared).setOnClickListener(v -> WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/vip/diff/index2.html"));

        // A click before setCommodities passes null, which selectCommodity ignores.
        money1Item.setOnClickListener(v -> selectCommodity(foreverCommodity));
        money2Item.setOnClickListener(v -> selectCommodity(monthCommodity));

        money1Item.setBackgroundResource(R.drawable.yq_btn_r6_stroke_gold_b);
        money2Item.setBackgroundResource(R.drawable.yq_btn_r6_stroke_grey_b);
    }

    /**
     * For duplicate ids the last match wins. If either id is missing, both plans are replaced by
     * the built-in defaults, even the one that was found. The fields are not cleared first, so a
     * plan from an earlier call survives a later list that lacks it.
     */
    public void setCommodities(List<BeanCommodity> list) {
        if (list != null && !list.isEmpty()) {
            for (BeanCommodity item : list) {
                if (item.getId_() == 3) {
                    foreverCommodity = item;
                }
                if (item.getId_() == 1) {
                    monthCommodity = item;
                }
            }
        }
        if (foreverCommodity == null || monthCommodity == null) {
            foreverCommodity = new BeanCommodity(3, 68, "永久版", "永久使用<br/>科一科四技巧<br/>科一科四包过<br/>精简速成题库<br/>技巧小视频<br/>真实考场模拟",198);

            monthCommodity = new BeanCommodity(1, 38, "一个月", "使用30天<br/>科一科四技巧",68);
        }

        // Only the lifetime plan's text gets the phrase swap, and the tag label differs by flavor.
        if (EnumFlavor.isHuawei()) {
            foreverCommodity.setContent_(foreverCommodity.getContent_().replace("不过包退", "不过补偿"));

            tagText.setText("推荐");
        } else {
            tagText.setText("包过");
        }

        money1Item.set(foreverCommodity);
        money2Item.set(monthCommodity);
        selectedCommodity = foreverCommodity;
        //默认是永久
        selectCommodity(foreverCommodity);
        payUserRoll.populateRolls();
    }

    /**
     * The border follows the id: 3 highlights the first item and 1 the second. Any other id greys
     * both items but still becomes the selection and reaches the listener.
     */
    public final void selectCommodity(BeanCommodity commodity) {
        if (commodity == null) {
            return;
        }
        money1Item.setBackgroundResource(commodity.getId_() == 3 ? R.drawable.yq_btn_r6_stroke_gold_b : R.drawable.yq_btn_r6_stroke_grey_b);
        money2Item.setBackgroundResource(commodity.getId_() == 1 ? R.drawable.yq_btn_r6_stroke_gold_b : R.drawable.yq_btn_r6_stroke_grey_b);

        this.selectedCommodity = commodity;
        if (this.listener != null) {
            this.listener.onCommoditySelected(commodity);
        }
    }

    /**
     * Falls back to the lifetime plan. Before setCommodities both are null, so this returns null.
     */
    public BeanCommodity getCurrBeanCommodity() {
        if (selectedCommodity==null){
            selectedCommodity = foreverCommodity;
        }
        return selectedCommodity;
    }

    public void setOnClickMoneyListener(OnMoney2SelectListener l) {
        this.listener = l;
    }

    public interface OnMoney2SelectListener {
        void onCommoditySelected(BeanCommodity commodity_);
    }
}
