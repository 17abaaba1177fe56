/*
 * Shows the home screen's article list and opens the withdraw screen when an event requests it. On
 * creation it loads articles under request code 18 and, if any come back, fills the list through
 * an inner adapter whose rows open each article in a web page. While registered on EventBus, from
 * first resume until destroy, an event with code 1201 carrying a BeanProfitTotal launches the
 * WeChat withdraw fragment inside a generic layout activity, with that total as its arguments.
 */
package com.teldevio.jkskl.proxy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jk.module.coach.http.response.ArticleListResponse;
import com.jk.module.coach.model.BeanArticle;
import com.jk.module.coach.ui.article.ARListActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.FullListView;
import com.jk.module.library.ui.web.WebActivity;
import com.jk.module.proxy.model.BeanProfitTotal;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;

import app.util2.BusEvent;
import app.util2.ImageLoader;
import app.util2.Logger;

import java.util.ArrayList;

import app.http.ApiException;

import app.coach.api.ArticleApi;

import app.navigation.PageRoute;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SPFragmentHome extends BaseFragment {
    public static final String TAG = "SPFragmentHome";
    public FullListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jk_frag_proxy_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 文章列表
        view.findViewById(R.id.jkTextViewAll).setOnClickListener(v -> ARListActivity.start());

        listView = view.findViewById(R.id.jkListView);

        loadData(18);
    }

    @Override
    public Object doInBackground(int requestCode, String tag) throws ApiException {
        if (requestCode == 18) {
            return ArticleApi.queryArticles(1, 10);
        }
        return super.doInBackground(requestCode, tag);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object tag) {
        // A failed article load is dropped silently: returning early skips the base class
        // handling, and the list stays as it was.
        if (requestCode == 18) {
            return;
        }
        super.onError(requestCode, errorCode, tag);
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        if (requestCode == 18) {
            ArticleListResponse rsp = (ArticleListResponse) response;
            // The adapter is set only for a successful, non-empty list, so a failure or an empty
            // result leaves any earlier list in place.
            if (rsp.isSucc() && rsp.getData() != null && !rsp.getData().isEmpty()) {
                listView.setAdapter(new ArticleAdapter(rsp.getData()));
            }
        }
        super.onSuccess(requestCode, response);
    }

    public class ArticleAdapter extends BaseAdapter {
        public final ArrayList<BeanArticle> articles;

        public ArticleAdapter(ArrayList<BeanArticle> list) {
            articles = list;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        /**
         * getItem and getItemId return placeholders; getView reads the list directly by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleViewHolder holder;
            // Rows are recycled through the holder kept in the view's tag, so child views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.coach_item_home_article, parent, false);
                holder = new ArticleViewHolder();
                holder.itemRoot = convertView.findViewById(R.id.jkItemRoot);
                holder.coverImage = convertView.findViewById(R.id.jkIvCover);
                holder.titleText = convertView.findViewById(R.id.jkTvTitle);
                holder.likeText = convertView.findViewById(R.id.jkTvLikeCount);
                convertView.setTag(holder);
            } else {
                holder = (ArticleViewHolder) convertView.getTag();
            }
            BeanArticle article = articles.get(position);
            ImageLoader.load(holder.coverImage, article.getCoverFull(), R.drawable.jk_home_ic_default_article);
            holder.titleText.setText(article.getTitle_());
            holder.likeText.setText(String.valueOf(article.getLike_()));
            // The listener is reset on every bind because a recycled row would otherwise open the
            // article it showed before.
            holder.itemRoot.setOnClickListener(v -> WebActivity.startWebActivity(article.getUrlFull(), true));
            return convertView;
        }

        public static class ArticleViewHolder {
            public View itemRoot;
            public ShapeableImageView coverImage;
            public AppCompatTextView titleText;
            public AppCompatTextView likeText;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * POSTING delivers the event on the thread that posted it, so the launch below happens on that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent msg) {
        // Since isVisible implies isAdded, this passes exactly when the fragment is added; events
        // arriving otherwise are neither logged nor handled.
        if (isVisible() || isAdded()) {
            Logger.logDebug("info", "[" + TAG + "][EventBUS]--->" + msg.getCode());
            if (msg.getCode() == 1201) {
                // The payload is taken as a BeanProfitTotal, and buildArguments stores it under
                // the key the withdraw fragment reads.
                BeanProfitTotal profitTotal = (BeanProfitTotal) msg.getData();
                CommLayoutActivity.launchWithExtras(PageRoute.PROXY_WITHDRAW_WX,
                        "提现", FragmentProxyWithdrawWX.buildArguments(profitTotal));
            }
        }
    }
}
