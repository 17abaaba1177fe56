/*
 * Runs the promotion screen: fetches the poster list and text data, shows the posters in a
 * ViewPager2 with a tab indicator, and keeps a spread view showing the selected poster. onCreate
 * wires the buttons and calls fetchPosters, which shows a loading dialog and runs
 * ProxyAction.getPoster in a background task. On success, non-empty lists are cached and
 * setupPager runs; an error or unsuccessful response falls back to loadCachedPosters, which also
 * ends in setupPager. The page-change callback is registered in setupPager, re-registered in
 * onStart once an adapter exists, and unregistered in onStop. PermissionHelper results arrive
 * through both result overrides.
 */
package com.teldevio.jkskl.proxy.ui;

import app.navigation.PageRoute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.MarginPageTransformer2;
import com.jk.module.proxy.http.response.GetPosterResponse;
import com.jk.module.proxy.model.BeanPoster;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.proxy.view.ViewPosterUser;
import com.teldevio.jkskl.proxy.view.ViewSpread;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;
import app.util2.CacheManager;
import app.util2.PermissionHelper;

import app.user.CouponKeys;

import java.util.ArrayList;

import app.http.TaskRunner;
import app.http.TaskCallback;
import app.http.ApiException;

import com.teldevio.jkskl.proxy.http.ProxyAction;

/**
 * 推广相关
 */

public class ActivitySpreadQrcode extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity; the loading dialog, the toast and the task runner all use it.
     */
    public Context activityContext; // 当前的上下文

    public ViewPager2 posterPager; // 展示海报文件
    public ViewSpread spreadView; // 推广码
    /**
     * Stays null until the fetch or cache load finishes. The adapter and the page callback read it
     * only after setupPager has run, because both are attached there.
     */
    public ArrayList posterList; // 海报列表
    /**
     * Starts as the server or cached text list; setupPager then appends each poster that has
     * template text and hands the list to the spread view.
     */
    public ArrayList posterTextList; // 海报数据

    /**
     * Set by PosterAdapter's constructor and read by every PosterViewHolder, so an adapter must
     * exist before any holder is built.
     */
    public int posterWidth; // 图片大小
    public int posterMargin; // 保存推广保留的边距

    public PermissionHelper permissionHelper;

    public static void start() {
        Intent intent = new Intent(BaseApp.getAppContext(), ActivitySpreadQrcode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (permissionHelper != null) {permissionHelper.onActivityResult(requestCode);}
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.closeBtn) {
            finish();
        } else if (viewId == R.id.spreadHistory) {
            CommLayoutActivity.launch(PageRoute.PROXY_POSTER_LIST, "海报推广");
        }
    }

    /**
     * Replaces any earlier helper, so the overrides forward results to the latest one, which
     * answers under id 0. A permission already granted calls back synchronously with true.
     */
    public void ensurePermissions(PermissionHelper.PermissionItem p,
                                  PermissionHelper.ResultCallback callback) {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.setCallback(0, callback);

        if (permissionHelper.hasPermission(p)) {
            callback.onResult(0, true);
        } else {
            permissionHelper.requestPermission(p);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_qrcode);
        activityContext = this;
        findViewById(R.id.closeBtn).setOnClickListener(this);
        findViewById(R.id.spreadHistory).setOnClickListener(this);
        posterPager = findViewById(R.id.posterPager);
        spreadView = findViewById(R.id.spreadView);
        fetchPosters();
    }

    private void fetchPosters() {
        PLDialogLoadTxt.show(activityContext);

        final TaskCallback callback = new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String message) throws ApiException {
                return ProxyAction.getPoster(0, 1, 9999);
            }

            @Override
            public void onError(int taskId, int err, Object data) {
                // On failure the dialog is dismissed and cached posters are shown instead.
                PLDialogLoadTxt.dismiss(activityContext);
                loadCachedPosters();
            }

            @Override
            public void onSuccess(int taskId, Object data) {
                PLDialogLoadTxt.dismiss(activityContext);
                GetPosterResponse poster = (GetPosterResponse) data;
                // Only non-empty lists overwrite the cache, so an empty server list leaves the
                // previous cache intact while this screen shows the empty result.
                if (poster.isSucc()) {
                    posterList = poster.getData().getList();
                    posterTextList = poster.getData().getTxt();

                    if (!posterList.isEmpty()) {
                        CacheManager.getInstance().put(CouponKeys.POSTER_LIST, posterList);
                    }

                    if (!posterTextList.isEmpty()) {
                        CacheManager.getInstance().put(CouponKeys.POSTER_TXT, posterTextList);
                    }

                    setupPager();
                } else {
                   loadCachedPosters();
                }
            }
        };
        TaskRunner.getInstance(activityContext).execute(1, callback);
    }

    public final void loadCachedPosters() {
        // The poster list defaults to an empty list so setupPager can call isEmpty and size. The
        // text list may stay null; setupPager replaces null only when posters exist, so with no
        // posters a null text list reaches the spread view.
        posterList = (ArrayList) CacheManager.getInstance().get(CouponKeys.POSTER_LIST);
        if (posterList == null) {
            posterList = new ArrayList();
        }
        posterTextList = (ArrayList) CacheManager.getInstance().get(CouponKeys.POSTER_TXT);
        setupPager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only once an adapter is set, since the callback reads posterList.
        // Unregistering first keeps a callback already added by setupPager from being added twice
        // when the activity restarts.
        if (posterPager.getAdapter() != null) {
            posterPager.unregisterOnPageChangeCallback(pageChangeListener);
            posterPager.registerOnPageChangeCallback(pageChangeListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops spread-view updates while the screen is stopped; onStart restores them.
        posterPager.unregisterOnPageChangeCallback(pageChangeListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final ViewPager2.OnPageChangeCallback pageChangeListener =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position,
                                           float positionOffset,
                                           @Px int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {
                    // Positions outside the list are ignored, so the callback never indexes past
                    // posterList.
                    if (position >= 0 && position < posterList.size()) {
                        BeanPoster item = (BeanPoster) posterList.get(position);
                        spreadView.setFullTemplateUrl(item.getTemplateUrlFull());
                        spreadView.setRecommendText(item);
                    }
                    super.onPageSelected(position);
                }
            };

    public final void setupPager() {
        if (!posterList.isEmpty()) { // 有海报数据
            PosterAdapter adapter = new PosterAdapter();
            posterPager.setAdapter(adapter);
            posterPager.setPageTransformer(new MarginPageTransformer2(16, false));
            // Opens on the middle poster: 5 posters start at index 2, and 4 posters also start at
            // index 2.
            posterPager.setCurrentItem(posterList.size() / 2, false);
            // ViewPager2 keeps up to three pages on each side of the current one alive, so the
            // neighbours peeking through the margin transformer stay bound.
            posterPager.setOffscreenPageLimit(3);
            posterPager.registerOnPageChangeCallback(pageChangeListener);

            TabLayout tabLayout = findViewById(R.id.tabLayout);
            // The tab configurator is empty, so tabs serve only as position dots; autoRefresh true
            // re-syncs them when the adapter's data changes.
            new TabLayoutMediator(tabLayout, posterPager, true,
                    (tab, position) -> {}).attach();

            // 挑选支持自定义文本的海报数据
            if (posterTextList == null) {
                posterTextList = new ArrayList();
            }

            for (Object obj : posterList) {
                BeanPoster bean = (BeanPoster) obj;
                if (!TextUtils.isEmpty(bean.getTemplateTxt())) {
                    posterTextList.add(bean);
                }
            }
        } else {
            // With no posters an alert is shown, but the spread view below is still given the
            // context and the text list.
            PLToast.showAlert(activityContext, "没有网络哟~");
        }

        spreadView.setActivity(this);
        spreadView.setPosterDataTxt(posterTextList); // 包含文本的海报列表

        // The callback is registered after setCurrentItem, so the starting page is pushed to the
        // spread view here explicitly. With an empty list the current item is 0 and the bounds
        // check skips it.
        int curPosition = posterPager.getCurrentItem();
        if (curPosition >= 0 && curPosition < posterList.size()) {
            spreadView.setFullTemplateUrl(((BeanPoster)posterList.get(curPosition)).getTemplateUrlFull());
            spreadView.setRecommendText((BeanPoster)posterList.get(curPosition));
        }
    }
    /** 海报提供者 */
    public class PosterAdapter extends RecyclerView.Adapter {
        public PosterAdapter() {
            // The width is the screen width minus 64dp, and the margin scales it by 20/600.
            // Example: a 1080px screen at 3x density gives 1080 - 192 = 888, and margin int(888 *
            // 20.0 / 600.0) = 29px.
            posterWidth = getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(64);
            posterMargin = (int) (posterWidth * 20.0 / 600.0); // 相对图片上的定义
        }

        @NonNull @Override public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.item_poster, parent, false);
            return new PosterViewHolder(v);
        }

        /**
         * Each bind reloads the template into the holder's image and refreshes the overlay; the
         * overlay's size and margins are fixed when the holder is created.
         */
        public void bindPoster(PosterViewHolder holder, int position) {
            BeanPoster item = (BeanPoster) posterList.get(position);
            Glide.with(holder.posterImage.getContext())
                    .load(item.getTemplateUrlFull())
                    .into(holder.posterImage);
            holder.posterUser.updateContent();
        }

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindPoster((PosterViewHolder) holder, position);
        }

        @Override public int getItemCount() {
            return posterList.size();
        }
    }
    /** 承载海报图片 */
    public class PosterViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView posterImage;
        public final ViewPosterUser posterUser;

        /**
         * Applies the width and margin computed in the adapter's constructor, which runs before
         * this adapter creates any holder.
         */
        public PosterViewHolder(View v) {
            super(v);
            posterImage = v.findViewById(R.id.template);
            posterUser = v.findViewById(R.id.posterUser);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) posterUser.getLayoutParams();
            lp.setMargins(posterMargin, 0, posterMargin, posterMargin);
            posterUser.setViewSize(posterWidth);
            posterUser.setTextSize(2);
        }
    }
}
