/*
 * Supplies pages for a video list backed by a raw list of BeanVideoShort. An item whose id is -1
 * becomes a pay page (ViewHolderVideoPay) and any other item becomes a video page
 * (ViewHolderVideo). getItemViewType returns the id so that onCreateViewHolder can pick the
 * layout. Tapping pay copies the pay holder's current choices into the public fields and passes
 * them to the CouponSelectListener, unless the user is anonymous. setData must run before items
 * are bound.
 */
package com.jk.module.base.module.video.adapter;

import app.navigation.PageRoute;

import app.shop.CouponSelectListener;

import app.image.ImageLoadListener;
import app.image.ImageOptions;
import app.image.ImageRequest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.view.ViewHomeShare;
import com.jk.module.library.common.view.like.LikeButton;
import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;
import com.jk.module.library.model.BeanVideoShort;

import app.bank.sync.RemoteApi;

import java.util.List;

import app.prefs.UserPrefs;

import app.learn.LearnType;

import com.jk.module.library.common.view.like.LikeListener;

public class AliyunRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose items are cast to BeanVideoShort. It stays null until setData runs, and
     * getItemCount reports 0 while it is null.
     */
    public List data;
    public CouponSelectListener payListener;
    /**
     * These fields hold a snapshot of the pay page taken at the last onPayClick. They are read
     * back through the getters.
     */
    public boolean payChecked;
    public BeanCommodity selectedCommodity;
    public BeanCoupon selectedCoupon;

    public final Context context;

    /**
     * Instantiates a new Aliyun recycler view adapter.
     *
     * @param context the context
     */
    public AliyunRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Add data.
     *
     * @param addList the add list
     */
    public void addData(List addList) {
        // Requires that setData has already supplied a mutable list, because it appends in place.
        data.addAll(addList);
        // The inserted range starts at the old size. Example: 5 items plus 3 added gives size 8,
        // so the range starts at 8-3=5 with a count of 3.
        notifyItemRangeInserted(data.size() - addList.size(), addList.size());
    }

    /**
     * Gets selected commodity.
     *
     * @return the selected commodity
     */
    public BeanCommodity getSelectedCommodity() {
        return selectedCommodity;
    }

    /**
     * Gets selected coupon.
     *
     * @return the selected coupon
     */
    public BeanCoupon getSelectedCoupon() {
        return selectedCoupon;
    }

    /**
     * Is pay checked boolean.
     *
     * @return the boolean
     */
    public boolean isPayChecked() {
        return payChecked;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's id itself. An id of -1 selects the pay layout in
        // onCreateViewHolder, and any other id selects the video layout.
        BeanVideoShort beanVideoShort = (BeanVideoShort) data.get(position);
        return beanVideoShort.getId_();
    }

    public final void onPayClick(RecyclerView.ViewHolder holder, View view) {
        ViewHolderVideoPay holderVideoPay = (ViewHolderVideoPay) holder;
        // Nothing to pay for until the commodities have loaded.
        if (holderVideoPay.money2View == null && holderVideoPay.money3View == null) {
            return;
        }
        // The snapshot is taken before the login check, so the getters reflect the user's choice
        // even when the login tips are shown instead.
        payChecked = holderVideoPay.isPayTypeChecked();
        selectedCommodity = holderVideoPay.getCurrCommodity();
        selectedCoupon = holderVideoPay.getSelectedCoupon();

        // Anonymous users see the login tips page, and the listener is not called.
        if (UserPrefs.isAnonymous()) {
            LoginWeixinDialog.openTipsPage();
            return;
        }

        if (null != payListener) {
            payListener.onCouponSelected(payChecked, selectedCommodity, selectedCoupon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without a context, the holder is left unbound.
        if (context == null) return;
        BeanVideoShort beanVideoShort = (BeanVideoShort) data.get(position);
        // The pay holder loads its own commodities in its constructor, so binding only wires the
        // bottom pay click.
        if (beanVideoShort.getId_() == -1) {
            ((ViewHolderVideoPay) holder).getBottomPayView().setOnClickListener(view -> onPayClick(holder, view));
            return;
        }
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() || !((Activity) context).isDestroyed()) {
                loadCover(beanVideoShort.getFullCoverBySnapshot(), ((ViewHolderVideo) holder).getThumb());
            }
        }
        ViewHolderVideo viewHolderVideo = (ViewHolderVideo) holder;
        viewHolderVideo.likeCount.setText(String.valueOf(beanVideoShort.getCount_dz_()));
        // Unliking lowers the count by one. Liking sends the stat with argument 0 only when hasDz
        // is still false, then raises the count and sets hasDz. Example: count 10, like gives 11,
        // unlike gives 10, and liking again gives 11 without another stat call.
        viewHolderVideo.likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void unliked(LikeButton likeButton) {
                beanVideoShort.setCount_dz_(beanVideoShort.getCount_dz_() - 1);
                ((ViewHolderVideo) holder).likeCount.setText(String.valueOf(beanVideoShort.getCount_dz_()));
            }

            @Override
            public void liked(LikeButton likeButton) {
                if (!beanVideoShort.isHasDz()) {
                    RemoteApi.getInstance().addStatCount(beanVideoShort.getId_(), 0);
                }
                beanVideoShort.setCount_dz_(beanVideoShort.getCount_dz_() + 1);
                beanVideoShort.setHasDz(true);
                ((ViewHolderVideo) holder).likeCount.setText(String.valueOf(beanVideoShort.getCount_dz_()));
            }
        });
        viewHolderVideo.titleText.setText(beanVideoShort.getQuestion_title_());
        viewHolderVideo.numText.setText(beanVideoShort.getQuestionCount());
        // The learn and share buttons capture this item. Share sends its stat with argument 1
        // after opening the friend share.
        viewHolderVideo.learnButton.setOnClickListener(view -> onLearnClick(beanVideoShort, view));
        viewHolderVideo.shareButton.setOnClickListener(view -> {
            ViewHomeShare.shareToWxFriend(view.getContext());
            RemoteApi.getInstance().addStatCount(beanVideoShort.getId_(), 1);
        });
    }

    /**
     * Question ids take priority. The jump route is used only when there are no question ids, and
     * if both are empty the tap does nothing.
     */
    public final void onLearnClick(BeanVideoShort bv, View view) {
        if (!TextUtils.isEmpty(bv.getQuestion_ids_())) {
            LearnActivity.startLearn(LearnType.TYPE_NORMAL, bv.getQuestion_ids_());
        } else if (!TextUtils.isEmpty(bv.getJump_type_())) {
            PageRoute.openRoute(context, bv.getJump_type_());
        }
    }

    /**
     * Loads the cover as a bitmap over a black placeholder, using a 0.1 thumbnail. onResourceReady
     * sets the bitmap on the view itself and then returns false.
     */
    public final void loadCover(String url, ImageView imageView) {
        new ImageRequest()
                .load(context, url, new ImageOptions.Builder().asBitmap().placeholder(android.R.color.black).thumbnail(0.1F).build())
                .listener(new ImageLoadListener() {
                    @Override
                    public boolean onLoadFailed(String path, boolean isCache) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, boolean isCache) {
                        return setBitmap((Bitmap) resource, isCache);
                    }

                    public boolean setBitmap(Bitmap resource, boolean isCache) {
                        imageView.setImageBitmap(resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(List data) {
        // Only stores the reference; it does not notify the RecyclerView of the change.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type -1 is the pay item
        if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_short_pay, parent, false);
            return new ViewHolderVideoPay(view);
        }
        // Every id other than -1 uses this video layout.
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_player_recyclerview_item, parent, false);
        return new ViewHolderVideo(view);
    }

    /**
     * Sets on pay listener.
     *
     * @param payListener the pay listener
     */
    public void setOnPayListener(CouponSelectListener payListener) {
        this.payListener = payListener;
    }
}
