/*
 * A ViewFlipper that builds 20 rows, each a round avatar plus a masked name followed by "已开通会员",
 * and slides them upward one at a time every 2500 ms. populateRolls clears existing rows before
 * adding new ones, so calling it again rebuilds the list rather than appending to it.
 */
package com.jk.module.base.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jk.module.library.R;
import com.jk.module.library.common.view.CircleImageView;

import app.util2.AppUtils;
import app.util2.ImageLoader;

import app.api.AppConfig;

import java.util.List;

public class ViewPayUserRoll extends ViewFlipper {

    public final String TAG = ViewPayUserRoll.class.getSimpleName();

    public ViewPayUserRoll(Context context) {
        this(context, null);
    }

    public ViewPayUserRoll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(2500);
        setInAnimation(context, R.anim.push_up_in);
        setOutAnimation(context, R.anim.push_up_out);
    }


    public void populateRolls() {
        removeAllViews();

        int avatarSize = AppUtils.dpToPx(24.0F);
        // The loop below reads indexes 0 to 19 from this list with get(i), so it must hold at
        // least 20 names.
        List<String> randomName = AppConfig.getRandomName(20);
        // One params object is shared by every text view and every row, centring each.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;

        //随机取item
        int len = 20;
        for (int i = 0; i < len; i++) {
            //item根布局
            LinearLayout itemLayout = new LinearLayout(getContext());
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            //头像
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
            ImageLoader.load(avatar, AppConfig.getRandomHead(), R.mipmap.ic_default_head_empty);
            itemLayout.addView(avatar);

            //文本
            String name = randomName.get(i);
            // Masking keeps the first and last characters, e.g. "ABCD" becomes "A*D" and "AB"
            // becomes "A*B". A single character gets a trailing star, so "A" becomes "A*". An
            // empty name is replaced by "学员" plus AppUtils.randomDigits(4).
            if (name.isEmpty()) {
                name = "学员" + AppUtils.randomDigits(4);
            } else if (name.length() >= 2) {
                name = name.charAt(0) + "*" + name.substring(name.length() - 1);
            } else {
                name += "*";
            }
            TextView text = new TextView(getContext());
            text.setText(name + "已开通会员");
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setTextColor(getResources().getColor(R.color.text_999, null));
            text.setLayoutParams(linearParams);
            // Left gap is a quarter of the avatar size, so 24dp of avatar gives 6dp of gap in
            // pixels.
            text.setPadding(avatarSize / 4, 0, 0, 0);

            itemLayout.addView(text);

            //item
            addView(itemLayout, linearParams);
        }
        //开启轮播
        startFlipping();
    }

}
