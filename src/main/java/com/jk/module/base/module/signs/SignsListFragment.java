/*
 * Lists the signs of one set, named by the asset-name argument, reading one sign per line from
 * signs/txt/<name>.txt into a two-column grid. onViewCreated fixes the mode, attaches a new
 * SignsListAdapter, reads the asset name from the arguments and then calls loadItems, which needs
 * both the adapter and the name. The loaded list is kept in items; it is added to the adapter and
 * is also passed whole, with the tapped index, when the detail screen is opened. Row images come
 * from an asset folder built from the name, and names starting with "signs_jtbz_" are nested under
 * an extra folder.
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
import androidx.appcompat.widget.AppCompatImageView;

import app.navigation.PageRoute;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.Logger;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLGridLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SignsListFragment extends BaseFragment {
    public static final String EXTRA_ASSET_NAME = "extra_asset_name";

    // 1: alternative item layout with footer space, 0: default layout
    private int gridMode;

    private String assetName;
    // Asset sets prefixed with "signs_jtbz_" live in the "signs_jtbz/" folder
    private boolean specialSet;
    /**
     * Raw list of SignItem rows. It is added to the adapter and passed whole to
     * SignsDetailFragment.createArgs on click.
     */
    private ArrayList items;
    private SignsListAdapter adapter;

    public static SignsListFragment newInstance(String assetName) {
        SignsListFragment fragment = new SignsListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ASSET_NAME, assetName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fresh list on each call by reading the set's text file line by line. Any exception
     * is logged and empties items, so the adapter and any detail screen opened later see no rows
     * rather than a partial file.
     */
    private void loadItems() {
        items = new ArrayList();
        try {
            AssetManager am = requireActivity().getAssets();
            try (InputStream is = am.open("signs/txt/" + assetName + ".txt");
                 InputStreamReader isr = new InputStreamReader(is);
                 BufferedReader br = new BufferedReader(isr)) {
                String line;
                while ((line = br.readLine()) != null) {
                    items.add(new SignItem(line));
                }
            }
        } catch (Exception e) {
            Logger.logError("Exception", e);
            items.clear();
        }

        // In grid mode only, a 64dp empty Space footer is registered before the rows are added.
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

        adapter.addAll(items);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridMode = BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate() ? 1 : 0;

        PLRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new SignsListAdapter();
        // Both modes use a two-column grid here; the mode changes only the background, the right
        // padding, the item layout and the footer.
        recyclerView.setLayoutManager(new PLGridLayoutManager(context, 2));
        if (gridMode == 1) {
            recyclerView.setBackgroundResource(R.color.default_line);
            recyclerView.setPadding(0, 0, AppUtils.dipToPx(16), 0);
        }
        recyclerView.setAdapterWithLoading(adapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields an empty name; isEmpty below then keeps specialSet false.
            assetName = bundle.getString(EXTRA_ASSET_NAME, "");
            specialSet = !TextUtils.isEmpty(assetName)
                    && assetName.startsWith("signs_jtbz_");
        }

        // Must follow the argument read, because the asset path and the image folder both use
        // assetName.
        loadItems();
    }

    class SignsListAdapter extends AbstractAdapter<SignItem, SignsListViewHolder> {

        /**
         * Rows whose first field starts with "14" open a separate detail page with the second and
         * fourth fields. All other rows open the common detail page, built from the asset name,
         * the whole items list and idx.
         */
        private void onItemClick(SignItem item, int idx, View view) {
            String[] strs = item.getData().split("\\|");
            if (strs[0].startsWith("14")) {
                CommLayoutActivityBase.startWithParam1(PageRoute.SIGNS_DETAIL_SS,
                        strs[1], strs[3]);
            } else {
                CommLayoutActivityBase.startWithBundle(
                        PageRoute.SIGNS_DETAIL, "", SignsDetailFragment.createArgs(
                        assetName, items, idx));
            }
        }

        @Override
        public void onNewBindViewHolder(SignsListViewHolder holder, int position) {
            SignItem item = (SignItem) get(position);
            holder.bind(item);

            // The adapter position is captured at bind time and handed over as idx, the index into
            // items.
            holder.layout.setOnClickListener(
                    view -> onItemClick(item, position, view));
        }

        @Override
        public SignsListViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignsListViewHolder(parent);
        }
    }

    class SignsListViewHolder extends AbstractViewHolder {
        private final View layout;
        private final AppCompatImageView icon;
        private final TextView title;

        public SignsListViewHolder(ViewGroup parent) {
            // The item layout follows the fragment's gridMode when the holder is created.
            super(parent, gridMode == 1 ? R.layout.signs_list_item2 : R.layout.signs_list_item);
            layout = itemView.findViewById(R.id.layout);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }

        public void bind(SignItem item) {
            String[] strs = item.getData().split("\\|");
            title.setText(strs[1]);
            String coversPath = "file:///android_asset/signs/"
                    + (specialSet ? "signs_jtbz/" : "") + assetName
                    + "/" + strs[2] + ".webp";
            // Rows starting with "14" skip centerCrop, which leaves the scaling to the ImageView's
            // own scale type.
            if (strs[0].startsWith("14")) {
                Glide.with(icon.getContext()).load(coversPath).dontAnimate().into(icon);
            } else {
                Glide.with(icon.getContext()).load(coversPath).
                        centerCrop().dontAnimate().into(icon);
            }
        }

        @Override
        public void setData(ItemType data) {
            // Casts to SignItem, so any other ItemType passed here throws ClassCastException.
            bind((SignItem) data);
        }
    }
}
