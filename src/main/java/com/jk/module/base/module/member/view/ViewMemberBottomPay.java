/*
 * Bottom pay bar that shows the price after an optional coupon, the struck-through original price
 * with its validity text, and an optional tip line. Clicks on the pay button go to the listener
 * stored by the overridden setOnClickListener, so callers register one listener for the whole bar.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;
import com.jk.module.library.model.EnumFlavor;

import app.util2.AppUtils;

public class ViewMemberBottomPay extends FrameLayout {

    public final AppCompatButton payButton;
    public final TextView moneyText, originalMoneyText;
    public final AppCompatTextView tipsText;

    /**
     * Holds the listener passed to setOnClickListener; it is stored here rather than set on the
     * container, so only pay button clicks reach it.
     */
    public OnClickListener clickListener;

    public ViewMemberBottomPay(Context context) {
        this(context, null);
    }

    public ViewMemberBottomPay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes payButton instead of v and needs setOnClickListener to have been called first, since
     * clickListener starts as null.
     */
    public final void onPayClick(View v) {
        clickListener.onClick(payButton);
    }

    public ViewMemberBottomPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.member_view_bottom_pay, this);

        payButton = findViewById(R.id.btn_pay);
        moneyText = findViewById(R.id.tv_money);
        originalMoneyText = findViewById(R.id.tv_money_origin);
        tipsText = findViewById(R.id.tv_pay_tips);

        payButton.setOnClickListener(v -> onPayClick(v));
    }

    public void setCommodity(BeanCommodity commodity, BeanCoupon coupon) {
        if (coupon == null) {
            moneyText.setText(AppUtils.formatDecimal(commodity.getMoney_()));
        } else {
            // Price shown is the commodity money minus the coupon money, for example 198 minus 30
            // formatted as 168.
            moneyText.setText(AppUtils.formatDecimal(commodity.getMoney_() - coupon.getMoney_()));
        }
        // Built as HTML so the s tag strikes through the original price; the text starts with "/"
        // and the effective time string.
        originalMoneyText.setText(HtmlCompat.fromHtml("/" + commodity.getEffectiveTime_str() + "   <s>原价" + AppUtils.formatDecimal(commodity.getOriginal_money_()) + "元</s>", 0));

        // Commodity ids 2 and 3 get a tip whose text depends on EnumFlavor.isHuawei; every other
        // id hides the tip line.
        if (commodity.getId_() == 2 || commodity.getId_() == 3) {
            setTips(EnumFlavor.isHuawei() ? "不过补偿" : "不过包退");
        } else {
            setTips(null);
        }
    }

    /**
     * Unlike setCommodity, the original price string is set as given, with no HTML parsing.
     */
    public void setMoney(double money, String originalMoneyStr) {
        moneyText.setText(AppUtils.formatDecimal(money));
        originalMoneyText.setText(originalMoneyStr);
    }

    //tipsText里文字为空的时候会被隐藏掉
    public void setTips(String tips) {
        // Empty or null text clears the view and hides it with GONE, so it takes no space.
        if (TextUtils.isEmpty(tips)) {
            tipsText.setText("");
            tipsText.setVisibility(GONE);
        } else {
            tipsText.setText(tips);
            tipsText.setVisibility(VISIBLE);
        }
    }

    public void setBtnText(String text) {
        payButton.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
