/*
 * Fills one price card from a commodity: the formatted price, plus the description rendered as
 * HTML with an inline image before every line.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import app.support.Base64ImageGetter;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanCommodity;

import app.util2.AppUtils;

public class ViewMemberMoney2Item extends ConstraintLayout {

    public final AppCompatTextView priceText;
    public final AppCompatTextView descText;

    public ViewMemberMoney2Item(Context context) {
        this(context, null);
    }

    public ViewMemberMoney2Item(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberMoney2Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.member_view_money2_item, this);

        priceText = findViewById(R.id.tv_money);
        descText = findViewById(R.id.tv_desc);
    }

    public void set(BeanCommodity commodity) {
        priceText.setText(AppUtils.formatDecimal(commodity.getMoney_()));
        // Example: the content "A<br/>B" becomes the image tag, then "A<br/>", the image tag
        // again, then "B". This relies on the content using exactly "<br/>" as its line break.
        String icon = "<img src=data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAC8AAAAgCAYAAACCcSF5AAAAy0lEQVR4Ae2UwQnCQBBFLcFSLMGzO4HtQEuwA+0kwqx3O9AOtAK3BO1ANyMBw+BBDSwf/oM56On9yc6fQEAIISS3cQopnZMcyzyyNhFMPJxN3CasMcT3i1lWub2J7zDEVeYDcZUtysZXvbRN+Q0iLpte+prCvfsCGOIptAPx8uYrvNcmFpHlL1Voo3Lp/qvSEN8cmatClZOJ18I2548Nowptmz4ATBXaVu3ofACIKnQBbNtIVegCfKhCnAC1qvCf7n8FCIcxxQkhhJAnyooR2KOteaIAAAAASUVORK5CYII=>";
        icon += commodity.getContent_().replace("<br/>", "<br/>" + icon);
        // Base64ImageGetter supplies the drawables for the img tags when HtmlCompat parses the
        // markup in legacy mode.
        Html.ImageGetter imageGetter = new Base64ImageGetter(getContext(), 1);
        descText.setText(HtmlCompat.fromHtml(icon, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }
}
