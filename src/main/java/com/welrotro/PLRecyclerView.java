package com.welrotro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.R;

/**
 * A RecyclerView with pull-to-refresh and the states a loaded list goes through: loading, the
 * list itself, empty and error, plus load-more / no-more / load-more-failed rows at the end of
 * the list (drawn by its AbstractAdapter). The state layouts can be replaced with the pl_rv_*
 * attributes.
 */
public class PLRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private final View[] loadMoreViews = new View[4];
    private final int[] loadMoreLayouts = new int[4];
    private final ConfigureAdapter[] configuredFor = new ConfigureAdapter[4];

    private ConfigureAdapter configureAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public PLRecyclerView(Context context) {
        this(context, null);
    }

    public PLRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PLRecyclerView, defStyleAttr, 0);
        int emptyLayout = a.getResourceId(R.styleable.PLRecyclerView_pl_rv_empty_layout, R.layout.pl_rv_empty_layout);
        int errorLayout = a.getResourceId(R.styleable.PLRecyclerView_pl_rv_error_layout, R.layout.pl_rv_error_layout);
        int loadingLayout = a.getResourceId(R.styleable.PLRecyclerView_pl_rv_loading_layout, R.layout.pl_rv_loading_layout);
        loadMoreLayouts[AbstractAdapter.STATE_MORE] = a.getResourceId(R.styleable.PLRecyclerView_pl_rv_load_more_layout, R.layout.pl_rv_load_more_layout);
        loadMoreLayouts[AbstractAdapter.STATE_NO_MORE] = a.getResourceId(R.styleable.PLRecyclerView_pl_rv_no_more_layout, R.layout.pl_rv_no_more_layout);
        loadMoreLayouts[AbstractAdapter.STATE_FAILED] = a.getResourceId(R.styleable.PLRecyclerView_pl_rv_load_more_failed_layout, R.layout.pl_rv_load_more_failed_layout);
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pl_rv_layout, this);
        swipeRefreshLayout = findViewById(R.id.pl_rv_swipe_refresh);
        recyclerView = findViewById(R.id.pl_rv_recycler);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.material_colors));
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh();
        });

        FrameLayout loadingFrame = findViewById(R.id.pl_rv_loading);
        FrameLayout emptyFrame = findViewById(R.id.pl_rv_empty);
        FrameLayout errorFrame = findViewById(R.id.pl_rv_error);
        loadingView = inflater.inflate(loadingLayout, loadingFrame, false);
        emptyView = inflater.inflate(emptyLayout, emptyFrame, false);
        errorView = inflater.inflate(errorLayout, errorFrame, false);
        loadingFrame.addView(loadingView);
        emptyFrame.addView(emptyView);
        errorFrame.addView(errorView);
        // Without a configured handler, tapping the error view reloads through the refresh
        // listener.
        errorView.setOnClickListener(v -> {
            if (refreshListener != null) {
                showLoading();
                refreshListener.onRefresh();
            }
        });
        showView(null);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Sets the adapter and shows the loading view until the adapter gets rows or a state.
     */
    public void setAdapterWithLoading(AbstractAdapter<?, ?> adapter) {
        adapter.attachTo(this);
        recyclerView.setAdapter(adapter);
        showLoading();
    }

    /**
     * Hands the empty, error and no-more views to the given handler, now and whenever they are
     * made.
     */
    public void configureView(ConfigureAdapter configureAdapter) {
        this.configureAdapter = configureAdapter;
        configureAdapter.configureEmptyView(emptyView);
        configureAdapter.configureErrorView(errorView);
        if (loadMoreViews[AbstractAdapter.STATE_NO_MORE] != null) {
            configuredFor[AbstractAdapter.STATE_NO_MORE] = configureAdapter;
            configureAdapter.configureNoMoreView(loadMoreViews[AbstractAdapter.STATE_NO_MORE]);
        }
    }

    /**
     * Pull-to-refresh is enabled once a listener is set.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        swipeRefreshLayout.setEnabled(listener != null);
    }

    /**
     * Called when the end of the list comes into view, until the adapter reports no more.
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Padding goes to the list, which scrolls under it.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (recyclerView == null) {
            super.setPadding(left, top, right, bottom);
        } else {
            recyclerView.setPadding(left, top, right, bottom);
        }
    }

    public boolean hasLoadMoreListener() {
        return loadMoreListener != null;
    }

    public void requestLoadMore() {
        // Posted, because the adapter asks while the list is being laid out.
        post(() -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        });
    }

    /**
     * The row view the adapter shows at the end of the list for the given load-more state.
     */
    public View getLoadMoreStateView(int state, ViewGroup parent) {
        View view = loadMoreViews[state];
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(loadMoreLayouts[state], parent, false);
            loadMoreViews[state] = view;
        }
        if (state == AbstractAdapter.STATE_NO_MORE && configureAdapter != null && configuredFor[state] != configureAdapter) {
            configuredFor[state] = configureAdapter;
            configureAdapter.configureNoMoreView(view);
        }
        return view;
    }

    public void showLoading() {
        showView(loadingView);
    }

    public void showContent() {
        stopRefreshing();
        showView(null);
    }

    /**
     * 0 and null keep the layout's own icon and text.
     */
    public void showEmpty(int iconRes, String text) {
        stopRefreshing();
        TextView textView = emptyView.findViewById(R.id.tv_content);
        if (textView != null) {
            if (text != null) textView.setText(text);
            if (iconRes != 0) textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        showView(emptyView);
    }

    public void showError(String text) {
        stopRefreshing();
        TextView textView = errorView.findViewById(R.id.tv_content);
        if (textView != null) {
            textView.setText(text != null ? text : getResources().getString(R.string.pl_rv_error));
        }
        showView(errorView);
    }

    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showView(View stateView) {
        ((View) loadingView.getParent()).setVisibility(stateView == loadingView ? VISIBLE : GONE);
        ((View) emptyView.getParent()).setVisibility(stateView == emptyView ? VISIBLE : GONE);
        ((View) errorView.getParent()).setVisibility(stateView == errorView ? VISIBLE : GONE);
        recyclerView.setVisibility(stateView == null ? VISIBLE : INVISIBLE);
    }
}
