/*
 * Shows a dialog with a price button, a pay-type selector and a tips line, and reports which of
 * its three buttons was pressed as an integer code through OnClickTypeListener. Callers fill the
 * button and tips with bindPriceTips, read the chosen pay type with isUsePayType, and must
 * register a listener before any button can be pressed, because the click handlers call it without
 * a null check.
 */
package com.jk.module.base.module.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jk.module.base.R;
import com.jk.module.base.module.member.view.ViewPayType;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;

import app.util2.AppUtils;

public class OpenVipQuitDialog extends Dialog
{
    /**
     * These views are looked up in the constructor right after setContentView, so they can be used
     * before onCreate runs or show is called.
     */
    public final ViewPayType payTypeView;
    public final AppCompatButton payButton;
    public final TextView tipsText;
    public OnClickTypeListener clickTypeListener;

    public OpenVipQuitDialog(Context context)
    {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.member_openvip_quit_tips);

        payButton = findViewById(R.id.btn_pay);
        payTypeView = findViewById(R.id.mViewPayType);
        tipsText = findViewById(R.id.tv_pay_tips);
    }

    public boolean isUsePayType() {
        return payTypeView.isUsePayType();
    }

    public void setPayButtonText(String val) {
        payButton.setText(val);
    }

    /**
     * Takes the commodity price, subtracts the coupon amount when a coupon is given, then picks
     * the caption suffix and tip by commodity id. For example, price 30 with a coupon of 10
     * formats 20 into the button text. Ids other than 1, 2 and 3 leave both strings empty, which
     * blanks the button and the tips.
     */
    public void bindPriceTips(BeanCommodity commodity, BeanCoupon coupon)
    {
        String str_money = "";
        String str_tips = "";

        String caption_money;
        if (coupon == null) {
            caption_money = AppUtils.formatDecimal(commodity.getMoney_());
        }
        else {
            caption_money = AppUtils.formatDecimal(commodity.getMoney_() - coupon.getMoney_());
        }

        if (commodity.getId_() == 1) {
            str_money = caption_money + "元立即开通";
            str_tips = "超实惠";
        }
        else if (commodity.getId_() == 2) {
            str_money = caption_money + "元超值开通";
            str_tips = "考不过全额退款";
        }
        else if(commodity.getId_() == 3){
            str_money = caption_money + "元开通永久";
            str_tips = "考不过全额退款";
        }

        setPayButtonText(str_money);
        setTipsText(str_tips);
    }


    public void setTipsText(String val) {
        tipsText.setText(val);
    }

    public void setUsePayType(boolean val) {
        payTypeView.setUsePayType(val);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Clicks are wired here rather than in the constructor, so they take effect once the
        // dialog is created, when it is first shown.
        findViewById(R.id.btn_close).setOnClickListener(v->
        {
            onCloseClick(v);
        });

        findViewById(R.id.btn_finish).setOnClickListener(v->
        {
            onFinishClick(v);
        });

        payButton.setOnClickListener(v->
        {
            onPayButtonClick(v);
        });
    }

    /**
     * Codes sent to the listener are 0 for close, 1 for finish and 2 for pay. The receiver
     * branches on these numbers, so both sides must change together.
     */
    public final void onCloseClick(View view) {
        clickTypeListener.onTypeSelected(0);
    }

    public final void onFinishClick(View view) {
        clickTypeListener.onTypeSelected(1);
    }

    public final void onPayButtonClick(View view) {
        clickTypeListener.onTypeSelected(2);
    }


    public void setOnClickTypeListener(OnClickTypeListener listener) {
        this.clickTypeListener = listener;
    }

    public interface OnClickTypeListener
    {
        /**
         * typeId is 0, 1 or 2, as sent by the three click handlers below.
         */
        void onTypeSelected(int typeId);
    }
}
