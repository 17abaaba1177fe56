/*
 * Presents a two-way payment choice between WeChat Pay and Alipay: tapping either row calls
 * setUsePayType, which records the choice and tints the chosen check icon with selectedColor and
 * the other with the divider color. The usePayType flag is true for WeChat and false for Alipay.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;

public class ViewPayType extends ConstraintLayout {

    public final AppCompatImageView weixinCheckView;
    public final AppCompatImageView alipayCheckView;
    public final int selectedColor;

    public boolean usePayType;

    public ViewPayType(Context context) {
        this(context, null);
    }

    public ViewPayType(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPayType(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        inflate(context, R.layout.member_view_pay_type, this);

        // 微信
        AppCompatTextView vblWeixin = findViewById(R.id.vbl_pay_weixin);
        // 支付宝
        AppCompatTextView vblAlipay = findViewById(R.id.vbl_pay_alipay);

        // 支付勾选图标
        weixinCheckView = findViewById(R.id.img_check_wx);
        alipayCheckView = findViewById(R.id.img_check_zfb);

        vblWeixin.setOnClickListener(v -> setUsePayType(true));
        vblAlipay.setOnClickListener(v -> setUsePayType(false));

        // From XML, comm_type 0 starts on WeChat and any other value on Alipay, and comm_color
        // replaces the gold selection color; without attributes WeChat and gold are used.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Common);
            final int commType = array.getInteger(R.styleable.Common_comm_type, 0);
            // selectedColor has to be assigned before setUsePayType runs in either branch, because
            // that method reads it for the tint.
            selectedColor = array.getColor(R.styleable.Common_comm_color, getResources().getColor(R.color.yq_colorGold, null));
            setUsePayType(commType == 0);
            array.recycle();
        }
        else {
            selectedColor = getResources().getColor(R.color.yq_colorGold, null);
            setUsePayType(true);
        }
    }

    public boolean isUsePayType() {
        return usePayType;
    }

    public void setUsePayType(boolean usePayType) {
        this.usePayType = usePayType;
        if (usePayType) {
            weixinCheckView.setImageTintList(ColorStateList.valueOf(selectedColor));
            alipayCheckView.setImageTintList(AppCompatResources.getColorStateList(getContext(), R.color.yq_divider));
        }
        else {
            alipayCheckView.setImageTintList(ColorStateList.valueOf(selectedColor));
            weixinCheckView.setImageTintList(AppCompatResources.getColorStateList(getContext(), R.color.yq_divider));
        }
    }
}
