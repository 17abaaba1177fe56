/*
 * A poster footer view that holds the coach's name, phone, school and a QR image. The constructor
 * only inflates the layout and looks up the views. updateContent fills the data, and setTextSize
 * and setViewSize apply fixed text sizes and a QR size scaled to a given poster width.
 */
package com.teldevio.jkskl.proxy.view;

import app.certificate.CoachPrefs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevio.jkskl.R;

import app.util2.ImageLoader;
import app.util2.AppHelper;

public class ViewPosterUser extends RelativeLayout {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;
    public final ImageView posterImage;

    public ViewPosterUser(Context context) {
        this(context, null);
    }

    public ViewPosterUser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPosterUser(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here. No content is set, so callers must call updateContent.
     */
    public ViewPosterUser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.similer_view_poster_default, this);

        titleText = findViewById(R.id.titleText);
        subtitleText = findViewById(R.id.subtitleText);
        footerText = findViewById(R.id.footerText);

        posterImage = findViewById(R.id.posterImage);
    }

    /***
     * 更新基本信息
     */
    public void updateContent() {
        titleText.setText(CoachPrefs.getCoachName());
        subtitleText.setText(CoachPrefs.getCoachPhone());
        footerText.setText(CoachPrefs.getCoachSchool());

        ImageLoader.load(posterImage, AppHelper.getQrcodePath(), R.mipmap.icon_default_qrcode);
    }

    /**
     * The text sizes are in dip and do not depend on the argument. The logos are 12 dp, converted
     * to pixels with the screen density, so a density of 3.0 gives 36 px.
     */
    public void setTextSize(int imgSize) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        View iv_logo_left = findViewById(R.id.iv_logo_left);
        View iv_logo_right = findViewById(R.id.iv_logo_right);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        iv_logo_left.getLayoutParams().width = iv_logo_left.getLayoutParams().height = (int) (12.0f * dm.density);
        iv_logo_right.getLayoutParams().width = iv_logo_right.getLayoutParams().height = (int) (12.0f * dm.density);
    }

    public void setViewSize(double width) {
        // Removes a 20/600 share of the width from each side, then scales the 560 base to 144.
        // With width 600: 600 − 40 = 560, then 560/560×144 = 144. With width 1080: 1080 − 72 =
        // 1008, then 1008/560×144 = 259.2, which truncates to 259.
        int imgWidth = (int) ((width - 20.0 * width / 600 * 2) / 560 * 144 - 0);
        posterImage.getLayoutParams().width = posterImage.getLayoutParams().height = imgWidth;
    }
}
