/*
 * Renders one selectable price option: bind writes a title, description and formatted amount into
 * the inflated views and also keeps the amount and description in fields for the getters. setCheck
 * only restyles the card between selected and unselected looks; it stores no selection state, so
 * whoever owns a group of these items decides which one is checked.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.jk.module.base.R;

import app.util2.AppUtils;

public class ViewMemberUpgradeItem extends ConstraintLayout {
    public final View background;
    public final TextView titleView;
    public final TextView moneyView;
    public final TextView moneyUnitView;
    public final TextView descView;
    public final AppCompatImageView lineView;
    public final AppCompatImageView checkView;
    /**
     * Holds the value last passed to bind; before any bind it is 0.0, and desc is null.
     */
    public double money;
    public String desc;

    public ViewMemberUpgradeItem(Context context) {
        this(context, null);
    }

    public ViewMemberUpgradeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberUpgradeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(getContext(), R.layout.member_view_upgrade_item, this);

        background = findViewById(R.id.view_bg);
        lineView = findViewById(R.id.line_v);
        checkView = findViewById(R.id.img_check);
        titleView = findViewById(R.id.tv_title);
        moneyView = findViewById(R.id.tv_money);
        moneyUnitView = findViewById(R.id.tv_money_unit);
        descView = findViewById(R.id.tv_desc);
    }

    public void bind(String title, String desc, double money) {
        this.money = money;
        this.desc = desc;

        titleView.setText(title);
        descView.setText(desc);
        // The raw double stays in the field, while the shown string comes from
        // AppUtils.formatDecimal.
        moneyView.setText(AppUtils.formatDecimal(money));
    }

    public double getMoney() {
        return money;
    }

    public String getDesc() {
        return desc;
    }

    public void setCheck(boolean check) {
        // Selected means the pressed coupon background, red amount and unit, dark title, and gold
        // tint on the line and check images; unselected turns all three texts the same grey and
        // tints both images with the divider color.
        if (check) {
            background.setBackgroundResource(R.drawable.bg_coupon_pre);
            moneyView.setTextColor(getContext().getResources().getColor(R.color.material_red, null));
            moneyUnitView.setTextColor(getContext().getResources().getColor(R.color.material_red, null));
            titleView.setTextColor(getContext().getResources().getColor(R.color.yq_text_333, null));

            ColorStateList cl= AppCompatResources.getColorStateList(getContext(), R.color.yq_colorGold);

            ImageViewCompat.setImageTintList(lineView, cl);
            ImageViewCompat.setImageTintList(checkView, cl);
        }
        else {
            background.setBackgroundResource(R.drawable.bg_coupon_nor);
            moneyView.setTextColor(getContext().getResources().getColor(R.color.yq_text_666, null));
            moneyUnitView.setTextColor(getContext().getResources().getColor(R.color.yq_text_666, null));
            titleView.setTextColor(getContext().getResources().getColor(R.color.yq_text_666, null));

            ColorStateList cl= AppCompatResources.getColorStateList(getContext(), R.color.yq_divider);

            ImageViewCompat.setImageTintList(lineView, cl);
            ImageViewCompat.setImageTintList(checkView, cl);

        }
    }

}
