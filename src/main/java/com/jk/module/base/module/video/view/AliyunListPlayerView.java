/*
 * Drives playback from scrolling. The scroll listener reports the page that comes to rest,
 * onPageSettled drops invalid and repeated positions and may ask for more data, and startPlay
 * moves the single render view from the previous holder to the new one and prepares the next
 * source. currentPosition and currentHolder are the state these steps share, and setData resets
 * them. The caller adds urls and the correlation table before the posted first play runs; a video
 * with no url found falls back to its own full url.
 */
package com.jk.module.base.module.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.jk.module.aliyun.player.widget.RenderView;
import com.jk.module.aliyun.player.widget.TextureRenderView;
import com.jk.module.base.module.video.adapter.AliyunRecyclerViewAdapter;
import com.jk.module.base.module.video.adapter.ViewHolderVideo;
import com.jk.module.library.model.BeanVideoShort;

import java.util.ArrayList;
import java.util.HashMap;

import app.shop.CouponSelectListener;

/**
 * Vertical one-video-per-page list with a single player: the page that comes to rest plays, the
 * others show their cover. Pull down refreshes, reaching the second-to-last page asks for more.
 * For non-members the first page ends with the pay card (an item with id -1), which plays nothing.
 * Videos are played by uid: addUrl pairs a url with a uid, and the correlation table maps the n-th
 * video of the list (pay card not counted) to its uid.
 */
public class AliyunListPlayerView extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final AliyunRecyclerViewAdapter adapter;
    private final AliPlayer player;
    private final ArrayList<BeanVideoShort> list = new ArrayList<>();
    /**
     * Keyed by uid; cleared by setData and filled by addUrl.
     */
    private final HashMap<String, String> urls = new HashMap<>();
    /**
     * Maps a video's index among the videos, pay card skipped, to its uid; the caller replaces it
     * as a whole.
     */
    private SparseArray<String> correlationTable = new SparseArray<>();
    private RefreshListener refreshListener;
    /**
     * -1 means nothing has settled yet, so the first onPageSettled(0) is not taken as a repeat.
     */
    private int currentPosition = -1;
    /**
     * The holder now carrying the render view; null when the current page is the pay card or
     * nothing plays.
     */
    private ViewHolderVideo currentHolder;
    private boolean onBackground;

    public AliyunListPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes each fling stop on a whole page, so the first completely visible
        // item is the page in view.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new AliyunRecyclerViewAdapter(context);
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When no item is fully visible this position is -1, which onPageSettled
                    // drops.
                    onPageSettled(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });

        player = AliPlayerFactory.createAliPlayer(context);
        // Auto play makes prepare() start playback by itself; startPlay turns it off while in the
        // background.
        player.setAutoPlay(true);
        player.setLoop(true);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The cover stays over the video until the first frame is drawn, then it is hidden.
        player.setOnRenderingStartListener(() -> {
            if (currentHolder != null) currentHolder.getThumb().setVisibility(View.GONE);
        });
    }

    /**
     * First page: replaces the list; with showPay the pay card follows the videos.
     */
    public void setData(ArrayList<BeanVideoShort> videos, boolean showPay) {
        // Stopped first so the old page's video does not keep playing while the list is replaced.
        player.stop();
        list.clear();
        urls.clear();
        list.addAll(videos);
        if (showPay) {
            // A placeholder with id -1 for the pay card; videoIndex skips it when counting videos.
            list.add(new BeanVideoShort(-1));
        }
        currentPosition = -1;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        // The urls of this page are added right after this call; play once the rows are laid out.
        recyclerView.post(() -> onPageSettled(0));
    }

    public void addMoreData(ArrayList<BeanVideoShort> videos) {
        adapter.addData(videos);
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public AliyunRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setOnRefreshDataListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnPayListener(CouponSelectListener listener) {
        adapter.setOnPayListener(listener);
    }

    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * In the background the current video pauses; back in front it goes on.
     */
    public void setOnBackground(boolean onBackground) {
        this.onBackground = onBackground;
        if (onBackground) {
            player.pause();
        } else if (currentHolder != null) {
            // Resumes only when a video page is current; on the pay card nothing was prepared.
            player.start();
        }
    }

    public void destroy() {
        player.stop();
        // After release the player cannot be used again, so this belongs at the end of the view's
        // life.
        player.release();
    }

    private void onPageSettled(int position) {
        if (position < 0 || position >= list.size() || position == currentPosition) return;
        currentPosition = position;
        // With 10 items, settling on position 8 or 9 requests more, and the pay card counts toward
        // the size. Because repeats are dropped above, a page asks once per visit.
        if (position >= list.size() - 2 && refreshListener != null) {
            refreshListener.onLoadMore();
        }
        startPlay(position);
    }

    private void startPlay(int position) {
        // Stopped before switching so the old source ends even when the new page is the pay card.
        player.stop();
        if (currentHolder != null) {
            // The previous page gives back the render view and shows its cover again.
            currentHolder.getVideoLayout().removeAllViews();
            currentHolder.getThumb().setVisibility(View.VISIBLE);
            currentHolder = null;
        }
        // Null if the row is not laid out yet, which is why setData posts its first call.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (!(holder instanceof ViewHolderVideo)) return; // the pay card
        currentHolder = (ViewHolderVideo) holder;

        TextureRenderView renderView = new TextureRenderView(getContext());
        // The player draws onto the texture's surface; it is detached when the surface goes and
        // told when the size changes.
        renderView.setRenderCallback(new RenderView.RenderCallback() {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                player.setSurface(surface);
            }

            @Override
            public void onSurfaceDestroyed() {
                player.setSurface(null);
            }

            @Override
            public void onSizeChanged(int width, int height) {
                player.surfaceChanged();
            }
        });
        currentHolder.getVideoLayout().addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Two lookups: the video index gives a uid, and the uid gives a url. A missing table entry
        // gives a null uid, HashMap.get(null) then returns null, and the fallback below is used.
        String url = urls.get(correlationTable.get(videoIndex(position)));
        if (url == null) url = list.get(position).getFullUrl();
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        // When prepared in the background, the video waits until setOnBackground(false) calls
        // start.
        player.setAutoPlay(!onBackground);
        player.prepare();
    }

    /**
     * Index of the video among the videos of the list, the pay card not counted.
     */
    private int videoIndex(int position) {
        // Counts the videos before position, skipping id -1: for [video, video, pay card, video],
        // position 3 gives 2.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (list.get(i).getId_() != -1) index++;
        }
        return index;
    }
}
