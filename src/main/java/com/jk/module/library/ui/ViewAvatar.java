/*
 * Shows the current user's avatar as a shaped image, with a text label that appears while an
 * avatar is pending review. The constructor inflates the layout and applies the optional stroke
 * attributes, then calls show(). show() reads UserPrefs: anonymous users get the default head
 * image, and everyone else goes through loadAvatar. loadAvatar picks between three results: the
 * default image, a pending avatar with the label shown, or a normal avatar with the label hidden.
 * setAvatarUri shows a local image and always shows the label.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.jk.module.library.R;

import app.util2.ImageLoader;

import app.prefs.UserPrefs;

public class ViewAvatar extends ConstraintLayout {

    public ShapeableImageView imgHead;
    public AppCompatTextView descText;

    public ViewAvatar(@NonNull Context context) {
        this(context, null);
    }

    public ViewAvatar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewAvatar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Every shorter constructor ends here, so inflation, attribute handling and the first show()
     * run exactly once whichever constructor is used.
     */
    public ViewAvatar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        inflate(context, R.layout.view_avatar, this);

        imgHead = findViewById(R.id.img_head);
        descText = findViewById(R.id.tv_desc);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewAvatar);
            float strokeWidth = ta.getDimension(R.styleable.ViewAvatar_va_strokeWidth, 0);
            // A stroke is considered only when va_strokeWidth is above zero. The padding is
            // applied even when no color is given, truncated to whole pixels: 2.5px gives 2px of
            // padding on every side. The stroke itself is drawn only when va_strokeColor is
            // present.
            if (strokeWidth > 0) {
                int strokeColor = ta.getColor(R.styleable.ViewAvatar_va_strokeColor, -1);
                if (ta.hasValue(R.styleable.ViewAvatar_va_strokeColor)) {
                    imgHead.setStrokeWidth(strokeWidth);
                    imgHead.setStrokeColor(ColorStateList.valueOf(strokeColor));
                }
                int padding = (int) strokeWidth;
                imgHead.setPadding(padding, padding, padding, padding);
            }
            ta.recycle();
        }

        // Fills the view from UserPrefs at construction time; later changes to the stored avatar
        // show up only after show() or loadAvatar is called again.
        show();
    }

    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            imgHead.setImageResource(R.mipmap.ic_default_head_empty_me);
            descText.setText("");
            descText.setVisibility(GONE);
        } else {
            // an avatar named "jk...tmp" is still waiting for review
            if (url.startsWith("jk") && url.endsWith(".tmp")) {
                // The label text means "under review".
                descText.setText("审核中");
                descText.setVisibility(VISIBLE);
                // Every ".tmp" in the string is removed to get the address to load, so "jkabc.tmp"
                // becomes "jkabc". A different placeholder image is used while the pending image
                // loads.
                String http = url.replace(".tmp", "");
                ImageLoader.load(imgHead, http, R.mipmap.simulation_default_head);
            } else {
                descText.setText("");
                descText.setVisibility(GONE);
                ImageLoader.load(imgHead, url, R.mipmap.ic_default_head_empty_me);
            }
        }
    }

    public void setAvatarUri(Uri result) {
        // A freshly picked local image is treated like a pending avatar: the label is shown, and
        // Glide loads the Uri directly instead of going through ImageLoader.
        descText.setText("审核中");
        descText.setVisibility(VISIBLE);
        Glide.with(imgHead.getContext()).load(result).into(imgHead);
    }

    public void setImageResource(@DrawableRes int resId) {
        imgHead.setImageResource(resId);
    }

    public void show() {
        if (UserPrefs.isAnonymous()) {
            imgHead.setImageResource(R.mipmap.ic_default_head_empty_me);
            descText.setText("");
            descText.setVisibility(GONE);
        } else {
            loadAvatar(UserPrefs.getAvatar());
        }
    }
}
