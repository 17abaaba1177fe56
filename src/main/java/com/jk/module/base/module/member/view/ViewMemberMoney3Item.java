/*
 * Binds one membership package to a card inflated from a layout: its name, its formatted price,
 * its struck-through original price and an HTML description. The constructor must inflate the
 * layout before the findViewById lookups, or the four final view fields would stay null. A later
 * call to set rebinds the same views with another BeanCommodity.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import app.support.Base64ImageGetter;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanCommodity;

import app.util2.AppUtils;

public class ViewMemberMoney3Item extends ConstraintLayout {

    public final TextView titleView;
    public final TextView moneyView;
    public final TextView originalMoneyView;
    public final TextView descView;

    public ViewMemberMoney3Item(Context context) {
        this(context, null);
    }

    public ViewMemberMoney3Item(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberMoney3Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below can find them.
        inflate(context, R.layout.member_view_money3_item, this);

        titleView = findViewById(R.id.tv_title);
        moneyView = findViewById(R.id.tv_money);
        originalMoneyView = findViewById(R.id.tv_money_origin);
        descView = findViewById(R.id.tv_desc);

    }

    public void set(BeanCommodity item) {
        titleView.setText(item.getName_());
        moneyView.setText(AppUtils.formatDecimal(item.getMoney_()));
        // The <s> tag renders the original price struck through, with a yen sign in front. Both
        // prices go through the same formatDecimal call.
        originalMoneyView.setText(HtmlCompat.fromHtml("<s>￥" + AppUtils.formatDecimal(item.getOriginal_money_()) + "</s>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Inline img tag holding a base64 PNG. The Base64ImageGetter passed below turns it into a
        // drawable.
        String imageBase64 = "<img src=data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAC8AAAAgCAYAAACCcSF5AAAAy0lEQVR4Ae2UwQnCQBBFLcFSLMGzO4HtQEuwA+0kwqx3O9AOtAK3BO1ANyMBw+BBDSwf/oM56On9yc6fQEAIISS3cQopnZMcyzyyNhFMPJxN3CasMcT3i1lWub2J7zDEVeYDcZUtysZXvbRN+Q0iLpte+prCvfsCGOIptAPx8uYrvNcmFpHlL1Voo3Lp/qvSEN8cmatClZOJ18I2548Nowptmz4ATBXaVu3ofACIKnQBbNtIVegCfKhCnAC1qvCf7n8FCIcxxQkhhJAnyooR2KOteaIAAAAASUVORK5CYII=>";
        // Every line of the description starts with the inline image
        String desc = imageBase64 + item.getContent_().replace("<br/>", "<br/>" + imageBase64);
        // Example: content "A<br/>B" becomes img+"A<br/>"+img+"B", so both lines get the image. No
        // tag handler is passed; only the image getter resolves the img tags.
        descView.setText(HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY, new Base64ImageGetter(getContext(), 1), null));
    }

}
