/*
 * Displays certificate images in a horizontal snapping pager, starting at a given index. Side
 * items are scaled down to 0.9 and the centred one grows back toward 1.0 as the user scrolls.
 * currentPosition starts from the intent, is updated by the page-change listener, and is read by
 * onClick. The three share buttons export that certificate through CertificateSaver, and the close
 * button finishes the activity.
 */
package com.jk.module.coach.ui.base;

import certificate.CertificateSaver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import app.util2.AppUtils;

import java.util.ArrayList;

import app.prefs.AppPrefs;

/**
 * 分享多张证书
 */
public class CertShareActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerViewPager pager;
    /**
     * Raw list received as a Serializable extra. Each use casts an element to BeanCertificateHis.
     */
    public ArrayList certificates;
    public CertificateSaver shareHelper;
    /**
     * templateWidth and templateHeight are parsed from the "WxH" pixel string. They set the image
     * aspect ratio and Glide's decode size.
     */
    public int templateWidth;
    public int templateHeight;
    public int currentPosition; //当前Pager位置


    /**
     * Wraps one certificate in a list and opens it at index 0.
     */
    public static void launchSingle(String pixel, BeanCertificateHis certificate) {
        ArrayList<BeanCertificateHis> certificates = new ArrayList<BeanCertificateHis>();
        certificates.add(certificate);
        launch(pixel, certificates, 0);
    }

    /**
     * The list travels as a Serializable extra, so every element must be serializable for the
     * intent to be delivered.
     */
    public static void launch(String pixel, ArrayList certificates, int position) {
        Intent intent = new Intent(BaseApp.getAppContext(), CertShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("templatePixel", pixel);
        intent.putExtra("datas", certificates);
        intent.putExtra("currPosition", position);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Share-chat maps to exportGraduation, share-friends to exportAward, and download to
        // exportEnrollment. Each acts on the certificate at currentPosition.
        if (v.getId() == R.id.btn_close) {
            finish();
        } else if (v.getId() == R.id.share_weixin_chat) {
            shareHelper.exportGraduation((BeanCertificateHis) certificates.get(currentPosition));
        } else if (v.getId() == R.id.share_weixin_friends) {
            shareHelper.exportAward((BeanCertificateHis) certificates.get(currentPosition));
        } else if (v.getId() == R.id.btn_download) {
            shareHelper.exportEnrollment((BeanCertificateHis) certificates.get(currentPosition));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_activity_share);
        String templatePixel = getIntent().getStringExtra("templatePixel");
        // For example, "1080x1520" gives a width of 1080 and a height of 1520. A missing extra or
        // a string without "x" throws here.
        templateWidth = Integer.parseInt(templatePixel.split("x")[0]);
        templateHeight = Integer.parseInt(templatePixel.split("x")[1]);
        certificates = (ArrayList) getIntent().getSerializableExtra("datas");
        // If the extra is absent, getInt returns 0, so the first item is shown.
        currentPosition = getIntent().getExtras().getInt("currPosition");
        shareHelper = CertificateSaver.getInstance(context);
        //获取控件
        pager = findViewById(R.id.viewpager);
        final LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        //设置layoutManager
        pager.setLayoutManager(layout);
        //设置Adapter
        pager.setAdapter(new ShareAdapter(certificates));

        pager.scrollToPosition(currentPosition);
        pager.setHasFixedSize(true);

        pager.addOnPageChangedListener((oldPosition, newPosition) -> {
            currentPosition = newPosition;
        });
        // The padding is the gap between a centred child and the pager edge, taken from the first
        // child's width on the assumption that all children are the same width. With a 1080 pager
        // and 900-wide children the padding is 90. A child at left -360 has moved (90+360)/900 =
        // 0.5 of a width leftward, giving scale 0.95. A child at left 540 gives (1080-90-540)/900
        // = 0.5, so its scale is 0.9+0.05 = 0.95. Children more than one width away stay at 0.9.
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int childCount = pager.getChildCount();
                int width = pager.getChildAt(0).getWidth();
                int padding = (pager.getWidth() - width) / 2;
                for (int i = 0; i < childCount; i++) {
                    View v = recyclerView.getChildAt(i);
                    if (v.getLeft() <= padding) {
                        float rate;
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        float scale = 1 - rate * 0.1f;
                        v.setScaleY(scale);
                        v.setScaleX(scale);
                    } else {
                        float rate;
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 0;
                        }
                        float scale = 0.9f + rate * 0.1f;
                        v.setScaleY(scale);
                        v.setScaleX(scale);
                    }
                }
            }
        });
        // onScrolled has not run before the first scroll, so neighbours are shrunk here on layout.
        // With fewer than 3 children the pager is at an end: at index 0 the neighbour is child 1,
        // otherwise it is child 0. With 3 or more children, children 0 and 2 flank the centred
        // child 1.
        pager.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            //initial state, scale the first and the last item
            //就刚开始的时候设置一下大小
            if (pager.getChildCount() < 3) {
                if (pager.getChildAt(1) != null) {
                    if (pager.getCurrentPosition() == 0) {
                        View v1 = pager.getChildAt(1);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    } else {
                        View v1 = pager.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            } else {
                if (pager.getChildAt(0) != null) {
                    View v0 = pager.getChildAt(0);
                    v0.setScaleY(0.9f);
                    v0.setScaleX(0.9f);
                }
                if (pager.getChildAt(2) != null) {
                    View v2 = pager.getChildAt(2);
                    v2.setScaleY(0.9f);
                    v2.setScaleX(0.9f);
                }
            }
        });
        findViewById(R.id.share_weixin_chat).setOnClickListener(this);
        findViewById(R.id.share_weixin_friends).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        // The close button is pushed below the transparent status bar plus 16dp.
        AppCompatImageButton btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        ((ConstraintLayout.LayoutParams) btnClose.getLayoutParams()).topMargin = AppPrefs.getStatusBarHeight() + AppUtils.dipToPx(16);
    }

    /**
     * Keeps the same list reference the activity holds, so positions match currentPosition.
     */
    public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        public final ArrayList items;

        public ShareAdapter(ArrayList certificates) {
            items = certificates;
        }

        public void bindItem(ShareViewHolder holder, int position) {
            // The image spans the screen minus 36dp on each side, and its height follows the
            // template aspect. For example, dw 1000 with 1080x1520 gives 1000*1520/1080 = 1407
            // after integer division.
            int dw = getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(36) * 2;
            BeanCertificateHis certificate = (BeanCertificateHis) items.get(position);
            holder.imageView.getLayoutParams().height = dw * templateHeight / templateWidth;
            // Prefers the locally saved file when its path is non-empty and otherwise loads the
            // remote URL. In either case it decodes at the template's pixel size.
            Glide.with(holder.imageView.getContext())
                    .load(TextUtils.isEmpty(certificate.getLocalSavePath()) ? certificate.getOssUrlFull() : certificate.getLocalSavePath())
                    .dontAnimate()
                    .override(templateWidth, templateHeight)
                    .placeholder(R.mipmap.default_img)
                    .into(holder.imageView);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cert_listview_template_share, parent, false);
            return new ShareViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public class ShareViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatImageView imageView;

            public ShareViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.template);
            }
        }

    }

}
