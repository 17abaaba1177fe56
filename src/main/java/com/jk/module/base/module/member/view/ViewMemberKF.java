/*
 * Builds a customer-service card. It inflates its layout, fills the title and description from the
 * Common styleable attributes when the view is declared in XML, and opens WeChat customer service
 * when its button is tapped. The setters let code change the texts and avatar later.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.support.WeChatServiceLauncher;

import com.jk.module.base.R;
import com.jk.module.library.common.view.CircleImageView;

import app.util2.AppUtils;
import app.util2.ImageLoader;

public class ViewMemberKF extends RelativeLayout {

    public final CircleImageView headImage;
    public final AppCompatButton kfButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView descText;

    public ViewMemberKF(Context context) {
        this(context, null);
    }

    public ViewMemberKF(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberKF(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here with zero defaults. attrs may be null, in which case no
     * styled attributes are read and the texts stay as the layout defines them.
     */
    public ViewMemberKF(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View.inflate(context, R.layout.member_view_kf, this);

        headImage = findViewById(R.id.img_kf_head);
        kfButton = findViewById(R.id.btn_start_kf);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Common);

            setTitle(typedArray.getString(R.styleable.Common_comm_title));
            setDesc(typedArray.getString(R.styleable.Common_comm_content));

            typedArray.recycle();
        }

        kfButton.setOnClickListener(v -> WeChatServiceLauncher.openCustomerService(context, false));
    }

    public AppCompatButton getKFBtn() {
        return kfButton;
    }

    /**
     * AppUtils.nullToEmpty turns null into an empty string, here and in setTitle, so a missing
     * attribute clears the text instead of failing.
     */
    public void setDesc(String desc) {
        descText.setText(AppUtils.nullToEmpty(desc));
    }

    public void setHeadRes(@DrawableRes int res) {
        headImage.setImageResource(res);
    }

    /**
     * Loads the avatar from the URL through ImageLoader, passing the bundled avatar resource as
     * its third argument.
     */
    public void setHeadUrl(String url) {
        ImageLoader.load(headImage, url, R.mipmap.ic_avatar_kf1);
    }

    public void setTitle(String title) {
        titleText.setText(AppUtils.nullToEmpty(title));
    }
}
