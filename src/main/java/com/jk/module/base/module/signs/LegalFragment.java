/*
 * Shows a fixed list of five legal documents, each with a cover image, title and description, and
 * opens the tapped one as a web page. onCreateView inflates the list and hides its "no more" view.
 * onViewCreated picks the layout variant, attaches a LegalAdapter and then calls populateList to
 * fill it. The largeLayout field is shared state: it is set before any holder exists,
 * LegalViewHolder reads it to choose its row layout, and populateList reads it to decide on the
 * bottom spacer.
 */
package com.jk.module.base.module.signs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.api.AppConfig;
import app.util2.AppHelper;
import app.util2.AppUtils;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import java.util.ArrayList;

public class LegalFragment extends BaseFragment {

    public PLRecyclerView recyclerView;
    public LegalAdapter adapter;
    // 1 selects the alternate item layout with a bottom spacer
    public int largeLayout;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads it.
     */
    public static LegalFragment newInstance() {
        LegalFragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        // INVISIBLE rather than GONE hides the end-of-list view but keeps its space in the layout.
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View view) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Becomes 1 only when both isJkSklApp() and needsStoreUpdate() return true. It must be set
        // before the adapter creates any holder, because LegalViewHolder reads it in its
        // constructor.
        largeLayout = BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate() ? 1 : 0;

        adapter = new LegalAdapter();

        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(adapter);

        // The large variant gets a line-coloured background and no side padding, so tablet padding
        // applies only to the default layout.
        if (largeLayout == 1) {
            recyclerView.setBackgroundResource(R.color.default_line);
        } else if (AppUtils.isTablet()) {
            // Pads 96dp on the left and right and nothing on top or bottom.
            int padding = AppUtils.dipToPx(96);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
        // Runs after the adapter is attached, so populateList can add the footer and items
        // straight to it.
        populateList();
    }

    private void populateList() {
        ArrayList<LegalItem> items = new ArrayList<>();
        // Each entry holds a cover resource, a title, a one-line description and a relative path
        // that is appended to the OSS base path when the row is tapped.
        items.add(new LegalItem(R.mipmap.legal_cover_1, "机动车驾驶证申领和使用规定", "驾驶证权威行政法令", "jk/html/legal/sygd.html"));
        items.add(new LegalItem(R.mipmap.legal_cover_2, "中华人民共和国道路交通安全法", "维护交通秩序，保护人身安全及合法权益", "jk/html/legal/jtaqf.html"));
        items.add(new LegalItem(R.mipmap.legal_cover_3, "中华人民共和国道路交通安全法实施条例", "健全交通安全法规，明确目标及实施方案", "jk/html/legal/sstl.html"));
        items.add(new LegalItem(R.mipmap.legal_cover_4, "机动车登记规定", "加强机动车管理，规范机动车登记行为", "jk/html/legal/djgd.html"));
        items.add(new LegalItem(R.mipmap.legal_cover_5, "机动车交通事故责任强制保险条例", "保障机动车道路交通事故受害人依法得到赔偿", "jk/html/legal/bxtl.html"));


        // Only the large variant gets a 64dp empty Space footer, which leaves room below the last
        // row.
        if (largeLayout == 1) {
            adapter.addFooter(new SectionItem() {
                @Override
                public View createView(ViewGroup parent) {
                    Space space = new Space(context);
                    space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(64)));
                    return space;
                }

                // The spacer has no data to bind.
                @Override
                public void onBind() {

                }
            });
        }
        adapter.addAll(items);
    }

    public class LegalAdapter extends AbstractAdapter {
        /**
         * Casts without checking, so every item this adapter binds here must be a LegalItem.
         */
        public void bindItem(LegalViewHolder holder, int position) {
            final LegalItem item = (LegalItem) get(position);
            holder.bindData(item);
            // The listener is replaced on each bind, so a recycled row opens the item it now shows
            // rather than the one it showed before.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The relative path is appended with no separator, e.g. base +
                    // "jk/html/legal/sygd.html", so the base path must already end where the
                    // relative path begins.
                    WebActivity.openUrl(AppConfig.getOSSPath() + item.getPath());
                }
            });
        }

        @Override
        public LegalViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new LegalViewHolder(parent);
        }

        @Override
        public void onNewBindViewHolder(AbstractViewHolder holder, int position) {
            bindItem((LegalViewHolder) holder, position);
        }
    }

    /**
     * Row holder that inflates legal_listview2 when largeLayout is 1 and legal_listview otherwise;
     * both layouts must contain views with the ids layout, cover, title and desc.
     */
    public class LegalViewHolder extends AbstractViewHolder {

        public final View layoutView;
        public final AppCompatImageView coverView;
        public final AppCompatTextView titleView;
        public final AppCompatTextView descView;

        public LegalViewHolder(ViewGroup parent) {
            super(parent, largeLayout == 1 ? R.layout.legal_listview2 : R.layout.legal_listview);

            layoutView = itemView.findViewById(R.id.layout);
            coverView = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
        }

        public void bindData(LegalItem item) {
            coverView.setImageResource(item.getCoverRes());
            titleView.setText(item.getTitle());
            descView.setText(item.getDesc());
        }

        /**
         * Gives the library's setData path the same binding, casting the item to LegalItem.
         */
        @Override
        public void setData(ItemType data) {
            bindData((LegalItem) data);
        }
    }
}
