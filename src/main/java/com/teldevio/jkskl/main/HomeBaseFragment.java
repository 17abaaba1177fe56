/*
 * Base class for home pages with pull-to-refresh, an optional banner, and a badge whose values
 * come from subclasses. onViewCreated finds the stubs, wires the refresh listener and builds the
 * banner from getBannerItems. A pull starts the update animation only when no update is running.
 * The animation listener clears that flag and posts a task that stops the spinner and resets the
 * badge. From onResume until onDestroy, bus events clear the badge or set it to the bank count for
 * LearnPrefs.getKmType().
 */
package com.teldevio.jkskl.main;

import app.navigation.PageRoute;

import app.prefs.LearnPrefs;

import app.util2.BusEvent;
import app.util2.Logger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jk.module.base.module.main.view.ViewHomeShare;
import com.jk.module.base.module.main.view.ViewHomeUpdateAnim;
import com.jk.module.db.model.BeanBankCount;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.RoundedImageView;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HomeBaseFragment extends BaseFragment {

    /**
     * Inflated from bannerStub on first use; it stays null when there is no stub or no banner
     * data.
     */
    protected BGABanner banner;

    /**
     * Index 0 must be a list of image URL strings and index 1 a list of route strings, aligned by
     * position. Returning null means no banner.
     */
    protected abstract List getBannerItems();

    /**
     * Called with 0 to clear the badge, or with a count taken from a bank-count event.
     */
    protected abstract void updateBadge(int i);

    private ViewHomeUpdateAnim updateAnim;
    private ViewStub updateAnimStub;
    private ViewStub bannerStub;
    /**
     * Set in refreshIfIdle and cleared by the animation callbacks, so overlapping pulls do not
     * restart the animation.
     */
    private boolean updating;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Example: a pull while updating is true does nothing, so the spinner keeps showing until a
     * listener task stops it. Otherwise the spinner is hidden at once and the update animation
     * takes over.
     */
    private void refreshIfIdle() {
        if (!this.updating) {
            this.updating = true;
            this.swipeRefreshLayout.setRefreshing(false);
            showUpdateAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        // Returns only when the fragment is neither visible nor added; an added but hidden
        // fragment still handles events.
        if (!isVisible() && !isAdded()) {
            return;
        }
        Logger.logDebug("info", "[" + this.getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        switch (event.getCode()) {
            case 101:
                final int currentKmType = LearnPrefs.getKmType();
                // Code 101 clears the badge unless the km type is 12, in which case the badge
                // keeps its value.
                if (currentKmType != 12) {
                    updateBadge(0);
                }
                break;
            case 102:
                // Code 102 must carry a BeanBankCount; for example, an all-count of 35 for the
                // current km type sets the badge to 35.
                final BeanBankCount bankCount = (BeanBankCount) event.getExtra();
                final int kmType = LearnPrefs.getKmType();
                int allCount = bankCount.getAllCount(kmType);
                updateBadge(allCount);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because onResume repeats while registration lasts until onDestroy, and EventBus
        // throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateAnimStub = view.findViewById(R.id.homeUpdateAnimStub);
        bannerStub = view.findViewById(R.id.homeBannerStub);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);


        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.loading_bar_colors));

        swipeRefreshLayout.setOnRefreshListener(this::refreshIfIdle);

        ViewHomeShare viewHomeShare = view.findViewById(R.id.homeShareView);
        // The share view needs the hosting activity, so this requires the fragment to be attached.
        viewHomeShare.setActivity(requireActivity());

        // Reset on each new view so the banner and update animation are taken from this view's
        // stubs, not views left over from an earlier one.
        banner = null;
        updateAnim = null;
        initBanner();
        // The badge starts at zero until a 102 event supplies a count.
        updateBadge(0);
    }

    /**
     * 初始化banner图
     */
    private void initBanner() {
        // Layouts without the banner stub get no banner, and subclasses are not asked for items.
        if (bannerStub == null) {
            return;
        }
        List bannerItems = getBannerItems();
        if (bannerItems == null) {
            return;
        }
        if (banner == null) {
            // A ViewStub can be inflated only once. The null check stops a second inflate, and the
            // reset in onViewCreated makes each new view inflate its own stub.
            View inflate = bannerStub.inflate();
            banner = inflate.findViewById(R.id.home_banner);
        }
        banner.setAdapter((banner, itemView, model, position) -> {
            RoundedImageView imageView = (RoundedImageView) itemView;
            loadBannerImage(banner, imageView, (String) model, position);
        });
        // Auto-play needs more than one image; with one URL the banner stays still.
        banner.setAutoPlayAble(((List) bannerItems.get(0)).size() > 1);
        banner.setData(R.layout.home_header_banner_item, (List) bannerItems.get(0), null);
        // The click position indexes the route list at bannerItems index 1, so that list must be
        // at least as long as the image list.
        banner.setDelegate((banner, itemView, model, position) -> {
            onBannerClick(bannerItems, banner, itemView, model, position);
        });
    }


    /**
     * Loads the URL into the item with center crop and no fade animation; the banner and position
     * arguments are not read.
     */
    private void loadBannerImage(BGABanner bgaBanner, RoundedImageView imageView, String url, int which) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(requireActivity())
                .load(url)
                .centerCrop()).dontAnimate()).into(imageView);
    }

    private void onBannerClick(List bannerItems, BGABanner banner, View view, Object model, int position) {
        List list = (List) bannerItems.get(1);
        String url = (String) list.get(position);
        PageRoute.openRoute(context, url);
    }

    private void showUpdateAnim() {
        if (updateAnim == null) {
            // Inflated once on the first refresh; later refreshes reuse the same view and restart
            // its animation.
            View inflate = updateAnimStub.inflate();
            updateAnim = inflate.findViewById(R.id.updateAnim);
            updateAnim.setOnUpdateAnimListener(new ViewHomeUpdateAnim.UpdateAnimListener() {
                @Override
                public void onUpdateCheck() {
                    // Clears the flag only; the spinner and badge are left as they are.
                    HomeBaseFragment.this.updating = false;
                }

                @Override
                public void onAnimEnd() {
                    HomeBaseFragment.this.updating = false;
                    // Clears the flag first so a new pull can start, then hands the message task
                    // to postIfAdded.
                    HomeBaseFragment.postLatestTask(HomeBaseFragment.this, this::showAlreadyLatest);
                }

                private void showAlreadyLatest() {
                    swipeRefreshLayout.setRefreshing(false);
                    updateBadge(0);
                    PLToast.showSimple(contextOf(HomeBaseFragment.this), "已经是最新题库了");
                }

                @Override
                public void onFinish() {
                    HomeBaseFragment.this.updating = false;
                    // Hands the spinner and badge reset to postIfAdded after the update finishes.
                    HomeBaseFragment.postUpdatedTask(HomeBaseFragment.this, this::finishRefresh);
                }

                private void finishRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    updateBadge(0);
                }
            });

        }
        updateAnim.startUpdateAnim();
    }

    /**
     * Static wrapper used by the animation listener; it forwards to postIfAdded exactly as
     * postLatestTask does.
     */
    static void postUpdatedTask(HomeBaseFragment homeFragment, Runnable runnable) {
        homeFragment.postIfAdded(runnable);
    }

    static void postLatestTask(HomeBaseFragment homeFragment, Runnable runnable) {
        homeFragment.postIfAdded(runnable);
    }

    /**
     * Gives the anonymous listener the context field inherited from BaseFragment, for showing the
     * toast.
     */
    static Context contextOf(HomeBaseFragment homeFragment) {
        return homeFragment.context;
    }

}
