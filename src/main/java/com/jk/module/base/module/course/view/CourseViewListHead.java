/*
 * Header for a course row. It inflates an avatar, name and time layout, and setData fills it from
 * a course: the avatar image with ic_head_stu_2 as the placeholder, the nickname, and the creation
 * time formatted as relative time by TimeUtils.
 */
package com.jk.module.base.module.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.library.common.view.CircleImageView;
import com.jk.module.library.model.BeanCourse;

import app.util2.ImageLoader;
import app.util2.TimeUtils;

public class CourseViewListHead extends ConstraintLayout {
    public final CircleImageView imageAvatar;
    public final AppCompatTextView nameText;
    public final AppCompatTextView timeText;

    public CourseViewListHead(@NonNull Context context) {
        this(context, null);
    }

    public CourseViewListHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseViewListHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CourseViewListHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflation must come before the lookups below, or they would find no child views.
        View.inflate(context, R.layout.course_list_inc_head, this);
        imageAvatar = findViewById(R.id.image_head);
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_name_desc);
    }

    /**
     * All three views are rewritten on each call, so a recycled row shows only this item's data.
     */
    public void setData(BeanCourse item) {
        ImageLoader.load(imageAvatar, item.getHead_img_url_(), R.mipmap.ic_head_stu_2);
        nameText.setText(item.getNick_name_());
        timeText.setText(TimeUtils.formatRelativeTimestamp(item.getCreateTime()));
    }

}
