/*
 * Reads sign categories from a text asset, one per line, and lists each as a row with a title, a
 * count and four cover images; tapping a row opens the sign list page for that category.
 * onViewCreated chooses between a two-column grid and a single-column list, attaches a
 * SignsAdapter and calls loadSigns. Each line is split on '|': field 1 is the asset folder, field
 * 2 the title, field 3 the count and field 4 a comma list of cover names, and field 0 is not read
 * here. The largeLayout field is set first, because SignsViewHolder reads it when rows are created
 * and loadSigns reads it for the footer.
 */
package com.jk.module.base.module.signs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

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
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLGridLayoutManager;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SignsBZFragment extends BaseFragment {
    // 1 selects the two-column grid layout with a bottom spacer
    public int largeLayout;
    public SignsAdapter adapter;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads it.
     */
    public static SignsBZFragment newInstance() {
        SignsBZFragment fragment = new SignsBZFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Becomes 1 only when both calls return true. It is assigned before the adapter and
        // holders are created, because both read it.
        largeLayout = BaseApp.isJkSklApp() && AppHelper.needsStoreUpdate() ? 1 : 0;

        PLRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new SignsAdapter();

        if (largeLayout == 1) {
            // The grid variant uses two columns, a line-coloured background and 16dp of padding on
            // the right side only; the default is a single vertical column.
            recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), 2));
            recyclerView.setBackgroundResource(R.color.default_line);
            recyclerView.setPadding(0, 0, AppUtils.dipToPx(16), 0);
        } else {
            recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        }
        recyclerView.setAdapterWithLoading(adapter);

        // Runs after the adapter is attached, so the loaded items go straight into it.
        loadSigns();
    }

    private void loadSigns() {
        ArrayList<SignItem> datas = new ArrayList<>();
        // try-with-resources closes the buffered reader, the stream reader and the asset stream,
        // even when reading fails. The reader decodes with the platform default charset, which is
        // UTF-8 on Android.
        try (InputStream is = requireActivity().getAssets().open("signs/txt/signs_jtbz.txt");
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader br = new BufferedReader(isr)) {
            String data;
            // Every line becomes one item, blank lines included. SignItem keeps the raw line, and
            // the line is only split at bind and click time.
            while ((data = br.readLine()) != null) {
                datas.add(new SignItem(data));
            }
        } catch (Exception e) {
            Logger.logError("Exception", e);
            datas.clear();
        }
        // Only the grid variant gets a 64dp spacer footer; the width of -1 is MATCH_PARENT.
        if (largeLayout == 1){
            adapter.addFooter(new SectionItem(){

                @Override
                public View createView(ViewGroup parent) {
                    Space space = new Space(context);
                    space.setLayoutParams(new ViewGroup.LayoutParams(-1, AppUtils.dipToPx(64)));
                    return space;
                }

                @Override
                public void onBind() {
                }
            });
        }
        adapter.addAll(datas);
    }

    public class SignsAdapter extends AbstractAdapter {
        public void bindItem(SignsViewHolder holder, int position) {
            final SignItem item = (SignItem) this.get(position);
            holder.bindData(item);
            // The listener is reset on each bind, so a recycled row opens its current item.
            holder.layoutView.setOnClickListener((v) -> {
                String data = item.getData();
                String[] array = data.split("\\|");
                // Passes the title (field 2) and then the folder (field 1) to the sign list page.
                // For example, the line "x|dir|Title|12|a,b,c,d" sends "Title" and "dir".
                CommLayoutActivityBase.startWithParam1(PageRoute.SIGNS_LIST, array[2], array[1]);
            });
        }

        @Override
        public SignsViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignsViewHolder(parent);
        }

        @Override
        public void onNewBindViewHolder(AbstractViewHolder holder, int position) {
            this.bindItem((SignsViewHolder) holder, position);
        }
    }

    public class SignsViewHolder extends AbstractViewHolder {
        public final View layoutView;
        public final CircleImageView cover1;
        public final CircleImageView cover2;
        public final CircleImageView cover3;
        public final CircleImageView cover4;
        public final TextView titleView;
        public final TextView descView;

        public SignsViewHolder(ViewGroup parent) {
            // Inflates signs_list2 in the grid variant and signs_list otherwise; both layouts need
            // the ids layout, img_cover_1 to img_cover_4, title and textDesc.
            super(parent, largeLayout == 1 ? R.layout.signs_list2 : R.layout.signs_list);
            this.layoutView = this.itemView.findViewById(R.id.layout);
            this.cover1 = this.itemView.findViewById(R.id.img_cover_1);
            this.cover2 = this.itemView.findViewById(R.id.img_cover_2);
            this.cover3 = this.itemView.findViewById(R.id.img_cover_3);
            this.cover4 = this.itemView.findViewById(R.id.img_cover_4);
            this.titleView = this.itemView.findViewById(R.id.title);
            this.descView = this.itemView.findViewById(R.id.textDesc);
        }

        public void bindData(SignItem item) {
            String data = item.getData();
            String[] array = data.split("\\|");
            this.titleView.setText(array[2]);
            this.descView.setText(array[3] + "张");

            final String[] covers = array[4].split(",");
            // centerCrop fills each circular view, and dontAnimate turns off Glide's transition so
            // recycled rows swap images without a fade.
            Glide.with(cover1.getContext())
                    .load("file:///android_asset/signs/signs_jtbz/" + array[1] + "/" + covers[0] + ".webp")
                    .centerCrop()
                    .dontAnimate()
                    .into(cover1);

            Glide.with(cover2.getContext())
                    .load("file:///android_asset/signs/signs_jtbz/" + array[1] + "/" + covers[1] + ".webp")
                    .centerCrop()
                    .dontAnimate()
                    .into(cover2);

            Glide.with(cover3.getContext())
                    .load("file:///android_asset/signs/signs_jtbz/" + array[1] + "/" + covers[2] + ".webp")
                    .centerCrop()
                    .dontAnimate()
                    .into(cover3);

            Glide.with(cover4.getContext())
                    .load("file:///android_asset/signs/signs_jtbz/" + array[1] + "/" + covers[3] + ".webp")
                    .centerCrop()
                    .dontAnimate()
                    .into(cover4);
        }

        /**
         * Gives the library's setData path the same binding, casting the item to SignItem.
         */
        @Override
        public void setData(ItemType data) {
            this.bindData((SignItem) data);
        }
    }
}
