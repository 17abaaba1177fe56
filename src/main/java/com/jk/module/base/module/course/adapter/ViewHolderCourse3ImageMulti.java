/*
 * Binds a course with several images shown in a grid, below the shared head, bottom and HTML
 * content views. Each bind gives the grid a new ImageGridAdapter built from the course's image
 * urls. The adapter inflates or reuses one cell per url and loads its image. Tapping a cell opens
 * MultiImagePreviewDialog on all the urls, starting at the tapped one.
 */
package com.jk.module.base.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import app.util2.ImageLoader;

import com.jk.module.base.R;
import com.jk.module.base.module.course.view.CourseViewListBottom;
import com.jk.module.base.module.course.view.CourseViewListHead;
import com.jk.module.library.common.view.FullGridView;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.model.BeanCourse;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.dialog.MultiImagePreviewDialog;

public class ViewHolderCourse3ImageMulti extends AbstractViewHolder<BeanCourse> {
    public final CourseViewListBottom.OnBtnStatusListener statusListener;
    /**
     * Kept from the parent so the grid adapter can inflate its cells.
     */
    public final Context context;
    public CourseViewListHead headView;
    public CourseViewListBottom bottomView;
    public AppCompatTextView contentText;
    public FullGridView imageGrid;

    public ViewHolderCourse3ImageMulti(ViewGroup parent, CourseViewListBottom.OnBtnStatusListener statusListener) {
        super(parent, R.layout.course_list_3_image_multi);

        context = parent.getContext();

        headView = itemView.findViewById(R.id.mCourseViewListHead);
        bottomView = itemView.findViewById(R.id.mCourseViewListBottom);
        contentText = itemView.findViewById(R.id.tv_content);
        imageGrid = itemView.findViewById(R.id.image_gridview);
        this.statusListener = statusListener;
    }

    @Override
    public void setData(BeanCourse bean) {
        headView.setData(bean);
        bottomView.setData(bean);
        bottomView.setOnBtnStatusListener(statusListener);

        contentText.setText(HtmlCompat.fromHtml(bean.getContent_(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // A fresh adapter on each bind means a recycled holder shows only this course's images.
        imageGrid.setAdapter(new ImageGridAdapter(bean.getContent_url_()));
    }

    public class ImageGridAdapter extends BaseAdapter {
        public final String[] imageUrls;

        // The image urls are joined with '|'
        public ImageGridAdapter(String content_url) {
            // The pipe is escaped because split takes a regex. For example, "a.jpg|b.jpg|c.jpg"
            // gives three urls, and split drops any trailing empty parts.
            imageUrls = content_url.split("\\|");
        }

        @Override
        public int getCount() {
            if (imageUrls == null) return 0;
            return imageUrls.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder imageHolder;
            // A new cell stores an ImageHolder in its tag, and a recycled cell reuses it, so the
            // view lookup runs once per cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.course_list_3_image_multi_image, parent, false);
                imageHolder = new ImageHolder();
                imageHolder.image = (RoundedImageView) convertView.findViewById(R.id.image);
                convertView.setTag(imageHolder);
            } else {
                imageHolder = (ImageHolder) convertView.getTag();
            }

            ImageLoader.load(imageHolder.image, imageUrls[position], R.mipmap.default_img);
            // The listener is reset on every getView, so a reused cell opens the preview at its
            // current position.
            imageHolder.image.setOnClickListener(view -> onImageClick(imageHolder, position, view));

            return convertView;
        }

        public final void onImageClick(ImageHolder imageHolder, int position, View view) {
            // The whole url array and the tapped position are passed, so the preview can page
            // through all images starting from the tapped one.
            new MultiImagePreviewDialog(imageHolder.image.getContext(), position, imageUrls).show();
        }

        public class ImageHolder {
            public RoundedImageView image;
        }
    }
}
