package com.welrotro.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrotro.PLRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter of PLRecyclerView. Rows run: headers, data, the load-more row, footers. Subclasses
 * make and bind only the data rows; positions given to them count data only.
 * <p>
 * The load-more row shows "loading more" while a load-more listener is set and the list may have
 * more, "no more" after showNoMore() (or at once when no listener is set), and "failed" after
 * loadMoreFailed(); it is shown only when the list holds data.
 */
public abstract class AbstractAdapter<T, VH extends AbstractViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;
    public static final int STATE_NONE = 0;
    public static final int STATE_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Header and footer view types come from this counter, one per added item, so a recycled
     * holder never serves another item's view.
     */
    private static int sectionTypeCounter = TYPE_LOAD_MORE + 1;

    private final ArrayList<T> data = new ArrayList<>();
    private final List<SectionItem> headers = new ArrayList<>();
    private final List<SectionItem> footers = new ArrayList<>();
    private final SparseArray<SectionItem> sectionTypes = new SparseArray<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();

    private PLRecyclerView host;
    private int loadMoreState = STATE_NONE;
    private boolean loadingMore;

    protected abstract VH onNewCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onNewBindViewHolder(VH holder, int position);

    /**
     * Called by PLRecyclerView.setAdapterWithLoading.
     */
    public void attachTo(PLRecyclerView recyclerView) {
        host = recyclerView;
    }

    public T get(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    /**
     * Appends rows and shows the list, or the empty view when the list is still empty.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) data.addAll(items);
        resetLoadMore();
        notifyDataSetChanged();
        if (host != null) {
            if (getItemCount() > 0) host.showContent();
            else host.showEmpty(0, null);
        }
    }

    public void insert(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
        if (host != null) host.showContent();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the data rows, the headers and the footers. The shown state view stays as it is.
     */
    public void clear() {
        data.clear();
        for (int type : headerTypes) sectionTypes.remove(type);
        for (int type : footerTypes) sectionTypes.remove(type);
        headers.clear();
        footers.clear();
        headerTypes.clear();
        footerTypes.clear();
        loadMoreState = STATE_NONE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addHeader(SectionItem item) {
        headers.add(item);
        headerTypes.add(register(item));
        notifyDataSetChanged();
    }

    public void addFooter(SectionItem item) {
        footers.add(item);
        footerTypes.add(register(item));
        notifyDataSetChanged();
    }

    /**
     * Adds a blank footer of the given height in pixels.
     */
    public void addFooterSpace(int height) {
        addFooter(new SectionItem() {
            @Override
            public View createView(ViewGroup parent) {
                View space = new View(parent.getContext());
                space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return space;
            }

            @Override
            public void onBind() {
            }
        });
    }

    public void showEmpty() {
        showEmpty(0, null);
    }

    public void showEmpty(String text) {
        showEmpty(0, text);
    }

    /**
     * Shows the empty view with the given icon (0 keeps the default) and text (null keeps the
     * default) instead of the list.
     */
    public void showEmpty(int iconRes, String text) {
        if (host != null) host.showEmpty(iconRes, text);
    }

    public void showError() {
        showError(null);
    }

    public void showError(String text) {
        if (host != null) host.showError(text);
    }

    /**
     * Ends paging: the load-more row says there is no more, and the listener is not called again
     * until new rows are added.
     */
    public void showNoMore() {
        loadMoreState = STATE_NO_MORE;
        loadingMore = false;
        notifyDataSetChanged();
        if (host != null) host.stopRefreshing();
    }

    /**
     * The load-more row offers a retry, which calls the load-more listener again.
     */
    public void loadMoreFailed() {
        loadMoreState = STATE_FAILED;
        loadingMore = false;
        notifyDataSetChanged();
        if (host != null) host.stopRefreshing();
    }

    /**
     * Headers, footers and the load-more row span the whole width of a grid.
     */
    public boolean isFullSpan(int position) {
        return position < headers.size() || position >= headers.size() + data.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + (hasLoadMoreRow() ? 1 : 0) + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return headerTypes.get(position);
        position -= headers.size();
        if (position < data.size()) {
            T item = data.get(position);
            return item instanceof ItemType ? ((ItemType) item).itemType() : 0;
        }
        position -= data.size();
        if (hasLoadMoreRow()) {
            if (position == 0) return TYPE_LOAD_MORE;
            position--;
        }
        return footerTypes.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LoadMoreHolder(container);
        }
        SectionItem item = sectionTypes.get(viewType);
        if (item != null) {
            return new SectionHolder(item.createView(parent), item);
        }
        return onNewCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).item.onBind();
        } else if (holder instanceof LoadMoreHolder) {
            bindLoadMore((LoadMoreHolder) holder);
        } else {
            onNewBindViewHolder((VH) holder, position - headers.size());
        }
    }

    private int register(SectionItem item) {
        int type = sectionTypeCounter++;
        if (sectionTypeCounter >= 0) sectionTypeCounter = TYPE_LOAD_MORE + 1;
        sectionTypes.put(type, item);
        return type;
    }

    private void resetLoadMore() {
        loadingMore = false;
        loadMoreState = host != null && host.hasLoadMoreListener() ? STATE_MORE : STATE_NO_MORE;
    }

    private boolean hasLoadMoreRow() {
        return loadMoreState != STATE_NONE && !data.isEmpty();
    }

    private void bindLoadMore(LoadMoreHolder holder) {
        if (host == null) return;
        FrameLayout container = (FrameLayout) holder.itemView;
        View stateView = host.getLoadMoreStateView(loadMoreState, container);
        if (stateView.getParent() != container) {
            if (stateView.getParent() != null) ((ViewGroup) stateView.getParent()).removeView(stateView);
            container.removeAllViews();
            container.addView(stateView);
        }
        if (loadMoreState == STATE_FAILED) {
            stateView.setOnClickListener(v -> {
                loadMoreState = STATE_MORE;
                notifyDataSetChanged();
            });
        } else if (loadMoreState == STATE_MORE && !loadingMore && host.hasLoadMoreListener()) {
            loadingMore = true;
            host.requestLoadMore();
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final SectionItem item;

        SectionHolder(View itemView, SectionItem item) {
            super(itemView);
            this.item = item;
        }
    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {
        LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
