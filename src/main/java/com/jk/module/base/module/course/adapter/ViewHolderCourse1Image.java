/*
 * Binds a course with at most one content image, serving both the horizontal and vertical layouts
 * through the layout id it receives. setData fills the shared head and bottom views, renders the
 * HTML content, and shows or hides the image depending on whether the course has an image url.
 * Tapping the image opens a full preview, turning a relative path into a full url first.
 */
package com.jk.module.base.module.course.adapter;

import app.api.AppConfig;
import app.util2.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.base.module.course.view.CourseViewListHead;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.model.BeanCourse;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.recyclerview.AbstractViewHolder;

public class ViewHolderCourse1Image extends AbstractViewHolder<BeanCourse> {
    public final CourseViewListBottom.OnBtnStatusListener statusListener;
    public CourseViewListHead headView;
    public CourseViewListBottom bottomView;
    public AppCompatTextView contentText;
    public RoundedImageView contentImage;

    public ViewHolderCourse1Image(ViewGroup parent, int res, CourseViewListBottom.OnBtnStatusListener statusListener) {
        super(parent, res);

        headView = itemView.findViewById(R.id.mCourseViewListHead);
        bottomView = itemView.findViewById(R.id.mCourseViewListBottom);
        contentText = itemView.findViewById(R.id.tv_content);
        contentImage = itemView.findViewById(R.id.image);

        this.statusListener = statusListener;
    }

    @Override
    public void setData(BeanCourse bean) {
        headView.setData(bean);
        bottomView.setData(bean);
        bottomView.setOnBtnStatusListener(statusListener);

        contentText.setText(HtmlCompat.fromHtml(bean.getContent_(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        if (TextUtils.isEmpty(bean.getContent_url_())) {
            contentImage.setVisibility(View.GONE);
            // The transparent drawable replaces any image left over from a course this recycled
            // holder showed before.
            contentImage.setImageResource(R.drawable.trans);
        } else {
            contentImage.setVisibility(View.VISIBLE);

            ImageLoader.load(contentImage, bean.getContent_url_(), R.mipmap.default_img);
        }
        // The listener is set even when the image is hidden, since a gone view receives no taps.
        contentImage.setOnClickListener(view -> showImagePreview(bean, view));
    }

    public final void showImagePreview(BeanCourse bean, View view) {
        String imageUrl = bean.getContent_url_();
        // Any url not starting with "http" is treated as a path under the OSS base. For example,
        // "a/b.jpg" becomes AppConfig.getOSSPath() + "a/b.jpg".
        if (!imageUrl.startsWith("http")) {
            imageUrl = AppConfig.getOSSPath() + bean.getContent_url_();
        }
        new PLDialogPhotoPreview(contentImage.getContext(), imageUrl).show();
    }
}
