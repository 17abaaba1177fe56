/*
 * Picks between three membership plans: id 1 in the first item, id 2 in the second and id 3 in the
 * third. setCommodities finds the plans in a list, falls back to built-in defaults, adjusts
 * wording per flavor, fills the items and selects the id 2 plan. Each item click calls
 * selectCommodity, which moves the gold border and notifies the listener. The flow matches the
 * two-option view, but with a different default and comparison page.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.common.view.ViewPayUserRoll;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.EnumFlavor;
import com.jk.module.library.ui.web.WebActivity;

import app.api.AppConfig;

import java.util.List;

public class ViewMemberMoney3 extends ConstraintLayout {

    public final ViewMemberMoney3Item money1Item;
    public final ViewMemberMoney3Item money2Item;
    public final ViewMemberMoney3Item money3Item;
    public final ViewPayUserRoll payUserRoll;
    public OnMoney3SelectListener listener;
    public BeanCommodity selectedCommodity;
    public BeanCommodity superCommodity;
    public BeanCommodity foreverCommodity;
    public BeanCommodity cheapCommodity;

    public ViewMemberMoney3(Context context) {
        this(context, null);
    }

    public ViewMemberMoney3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberMoney3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.member_view_money3, this);

        money1Item = findViewById(R.id.layout_money_1);
        money2Item = findViewById(R.id.layout_money_2);
        money3Item = findViewById(R.id.layout_money_3);
        payUserRoll = findViewById(R.id.mViewPayUserRoll);

        // Opens the plan comparison page under the OSS path.
        findViewById(R.id.btn_help_vip_compared).setOnClickListener(v -> WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/vip/diff/index.html"));

        // Screen order is cheap, super, forever, matching ids 1, 2 and 3 in selectCommodity. A
        // click before setCommodities passes null and is ignored.
        money1Item.setOnClickListener(v -> selectCommodity(cheapCommodity));
        money2Item.setOnClickListener(v -> selectCommodity(superCommodity));
        money3Item.setOnClickListener(v -> selectCommodity(foreverCommodity));

        // The starting borders mark the second item, which setCommodities later makes the default
        // selection.
        money1Item.setBackgroundResource(R.drawable.yq_btn_r6_stroke_grey_b);
        money2Item.setBackgroundResource(R.drawable.yq_btn_r6_stroke_gold_b);
        money3Item.setBackgroundResource(R.drawable.yq_btn_r6_stroke_grey_b);
    }

    /**
     * For duplicate ids the last match wins. A missing id replaces all three plans with defaults,
     * including any found in the list. The fields keep their values across calls.
     */
    public void setCommodities(List<BeanCommodity> list) {
        if (list != null && !list.isEmpty()) {
            for (BeanCommodity item : list) {
                if (item.getId_() == 1) {
                    cheapCommodity = item;
                }
                if (item.getId_() == 2) {
                    superCommodity = item;
                }
                if (item.getId_() == 3) {
                    foreverCommodity = item;
                }
            }
        }
        if (cheapCommodity == null || superCommodity == null || foreverCommodity == null) {
            cheapCommodity = new BeanCommodity(1, 38, "实惠版", "科一科四技巧<br/>使用30天", 68);
            superCommodity = new BeanCommodity(2, 68, "超值版", "科一科四技巧<br/>有效期1年<br/><font color=red>不过包退</font>", 148);
            foreverCommodity = new BeanCommodity(3, 98, "永久版", "科一科四技巧<br/>永久使用<br/><font color=red>不过包退</font><br/>满分学习<br/>学法减分<br/>拿证后也能用", 198);
        }

        // The phrase swap touches only the id 2 and id 3 plans; the id 1 plan is shown unchanged.
        if (EnumFlavor.isHuawei()) {
            superCommodity.setContent_(superCommodity.getContent_().replace("不过包退", "不过补偿"));
            foreverCommodity.setContent_(foreverCommodity.getContent_().replace("不过包退", "不过补偿"));
        }

        money1Item.set(cheapCommodity);
        money2Item.set(superCommodity);
        money3Item.set(foreverCommodity);
        // selectCommodity assigns the same value again and also fires the listener, so a listener
        // set beforehand hears the default choice.
        selectedCommodity = superCommodity;
        //默认超值
        selectCommodity(superCommodity);
        payUserRoll.populateRolls();
    }

    /**
     * Exactly one item turns gold when the id is 1, 2 or 3; for example, id 2 gives grey, gold,
     * grey. Unlike the two-option view this method is private, so outside code cannot call it
     * directly.
     */
    private void selectCommodity(BeanCommodity commodity) {
        if (commodity == null) {
            return;
        }
        money1Item.setBackgroundResource(commodity.getId_() == 1 ? R.drawable.yq_btn_r6_stroke_gold_b : R.drawable.yq_btn_r6_stroke_grey_b);
        money2Item.setBackgroundResource(commodity.getId_() == 2 ? R.drawable.yq_btn_r6_stroke_gold_b : R.drawable.yq_btn_r6_stroke_grey_b);
        money3Item.setBackgroundResource(commodity.getId_() == 3 ? R.drawable.yq_btn_r6_stroke_gold_b : R.drawable.yq_btn_r6_stroke_grey_b);

        this.selectedCommodity = commodity;
        if (this.listener != null) {
            this.listener.onCommoditySelected(commodity);
        }
    }

    /**
     * Falls back to the id 2 plan, which is null before setCommodities.
     */
    public BeanCommodity getCurrBeanCommodity() {
        if (selectedCommodity==null){
            selectedCommodity = superCommodity;
        }
        return selectedCommodity;
    }

    public void setOnClickMoneyListener(OnMoney3SelectListener l) {
        this.listener = l;
    }

    public interface OnMoney3SelectListener {
        void onCommoditySelected(BeanCommodity commodity_);
    }
}
