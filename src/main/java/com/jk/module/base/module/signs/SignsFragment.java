/*
 * Shows a catalogue of sign categories read from a bundled text asset, one category per line, as
 * either a one-column list or a two-column grid. onCreateView inflates the recycler and hides its
 * no-more view. onViewCreated then picks the mode, installs the layout manager and a fresh
 * SignsAdapter, and calls loadSigns to fill it. The mode field is shared with SignsViewHolder,
 * whose constructor reads it to choose the row layout, so it must be set before any holder is
 * created. Tapping a row opens either a fixed sign page or a per-category list, depending on the
 * row's first field.
 */
package com.jk.module.base.module.signs;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.navigation.PageRoute;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.Logger;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.CircleImageView;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLGridLayoutManager;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SignsFragment extends BaseFragment {
    // 1: two-column grid with the alternative item layout, 0: plain list
    private int gridMode;
    /**
     * Assigned in onCreateView and only configured in onViewCreated, which the fragment lifecycle
     * runs afterwards.
     */
    private PLRecyclerView recyclerView;
    private SignsAdapter adapter;

    /**
     * The arguments Bundle stays empty because this screen takes all its data from assets.
     */
    public static SignsFragment newInstance() {
        SignsFragment fragment = new SignsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Reads each line of the asset into a SignItem, then hands the whole list to the adapter in
     * one addAll. Any exception, including one from requireActivity when the fragment is detached,
     * is logged and the list is cleared, so a half-read file yields no rows rather than a partial
     * list.
     */
    private void loadSigns() {
        List<SignItem> list = new ArrayList<>();
        try {
            AssetManager am = requireActivity().getAssets();
            try (InputStream is = am.open("signs/txt/signs.txt");
                 InputStreamReader isr = new InputStreamReader(is);
                 BufferedReader br = new BufferedReader(isr)) {
                String line;
                while ((line = br.readLine()) != null) {
                    list.add(new SignItem(line));
                }
            }
        } catch (Exception e) {
            Logger.logError("Exception", e);
            list.clear();
        }

        // In grid mode only, a full-width 64dp empty Space is registered as the footer before the
        // items are added.
        if (gridMode == 1) {
            adapter.addFooter(new SectionItem() {
                @Override
                public void onBind() {

                }

                @Override
                public View createView(ViewGroup parent) {
                    Space space = new Space(context);
                    int height = AppUtils.dipToPx(64);
                    int ww = ViewGroup.LayoutParams.MATCH_PARENT;
                    space.setLayoutParams(new ViewGroup.LayoutParams(ww, height));
                    return space;
                }
            });
        }

        adapter.addAll(list);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureNoMoreView(View noMoreView) {
                // INVISIBLE rather than GONE hides the view but keeps its space in the layout.
                noMoreView.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Grid mode needs both checks to be true. It is computed before the adapter exists because
        // each holder reads it when created.
        gridMode = BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate() ? 1 : 0;

        adapter = new SignsAdapter();
        if (gridMode == 1) {
            recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
            recyclerView.setBackgroundResource(R.color.default_line);
            // Grid mode adds only a 16dp right padding.
            recyclerView.setPadding(0, 0, AppUtils.dipToPx(16), 0);
        } else {
            recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
            // Tablets in list mode get 96dp of padding on both sides, while phones keep the
            // default padding.
            if (AppUtils.isTablet()) {
                int paddingL = AppUtils.dipToPx(96);
                recyclerView.setPadding(paddingL, 0, paddingL, 0);
            }
        }
        recyclerView.setAdapterWithLoading(adapter);

        // Runs after the adapter is attached, because loadSigns writes straight into adapter.
        loadSigns();
    }

    class SignsAdapter extends AbstractAdapter<SignItem, SignsViewHolder> {
        @Override
        public void onNewBindViewHolder(SignsViewHolder holder, int position) {
            SignItem item = (SignItem) get(position);
            holder.bind(item);

            // The listener is replaced on every bind and captures this row's item, so a recycled
            // holder opens the item it currently shows.
            holder.layout.setOnClickListener(view -> {
                // Fields are separated by '|': id, asset name, title, count, covers
                String[] strs = item.getData().split("\\|");
                // An id of exactly "11" opens the fixed sign page with a constant title. Every
                // other row opens the list page, passing the third field as the title and the
                // second field as its parameter.
                if (TextUtils.equals(strs[0], "11")) {
                    CommLayoutActivityBase.startWithTitle(
                            PageRoute.SIGNS_BZ, "交通标志大全");
                } else {
                    CommLayoutActivityBase.startWithParam1(
                            PageRoute.SIGNS_LIST, strs[2], strs[1]);
                }
            });
        }

        @Override
        public SignsViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignsViewHolder(parent);
        }
    }

    class SignsViewHolder extends AbstractViewHolder {
        private final View layout;
        private final CircleImageView cover1;
        private final CircleImageView cover2;
        private final CircleImageView cover3;
        private final CircleImageView cover4;
        private final TextView title;
        private final TextView description;

        public SignsViewHolder(ViewGroup parent) {
            // The layout is chosen from the fragment's gridMode at creation time, so both layouts
            // need every view id looked up below.
            super(parent, gridMode == 1 ? R.layout.signs_list2 : R.layout.signs_list);
            layout = itemView.findViewById(R.id.layout);
            cover1 = itemView.findViewById(R.id.img_cover_1);
            cover2 = itemView.findViewById(R.id.img_cover_2);
            cover3 = itemView.findViewById(R.id.img_cover_3);
            cover4 = itemView.findViewById(R.id.img_cover_4);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.textDesc);
        }

        /**
         * Expects at least five '|' fields and at least four comma-separated cover names in the
         * fifth; fewer throw ArrayIndexOutOfBoundsException. For example "7|x|Road|12|a,b,c,d"
         * shows the title "Road" and the description "12张", and loads signs/cover/a.webp through
         * d.webp into the four circles. Cover names after the fourth are ignored.
         */
        public void bind(SignItem item) {
            String[] strs = item.getData().split("\\|");
            title.setText(strs[2]);
            description.setText(String.format("%s张", strs[3]));

            String[] covers = strs[4].split(",");

            // Each cover is loaded from the app's assets by URI; centerCrop fills the circle, and
            // dontAnimate skips Glide's transition.
            String coversPath = "file:///android_asset/signs/cover/" + covers[0] + ".webp";
            Glide.with(cover1.getContext()).load(coversPath).
                    centerCrop().dontAnimate().into(cover1);

            coversPath = "file:///android_asset/signs/cover/" + covers[1] + ".webp";
            Glide.with(cover2.getContext()).load(coversPath).
                    centerCrop().dontAnimate().into(cover2);

            coversPath = "file:///android_asset/signs/cover/" + covers[2] + ".webp";
            Glide.with(cover3.getContext()).load(coversPath).
                    centerCrop().dontAnimate().into(cover3);

            coversPath = "file:///android_asset/signs/cover/" + covers[3] + ".webp";
            Glide.with(cover4.getContext()).load(coversPath).
                    centerCrop().dontAnimate().into(cover4);
        }

        @Override
        public void setData(ItemType data) {
            // Casts to SignItem, so any other ItemType passed here throws ClassCastException.
            bind((SignItem) data);
        }
    }
}
