/*
 * Shows a swipeable pager with one page per SignItem, each page holding an asset image, a name and
 * optional text, and keeps the host's title at "n/total" for the current page. createArgs builds
 * the bundle that onViewCreated reads: the item list, the asset folder name and the starting page.
 * onViewCreated must run before onStart, because onStart registers pageListener on the pager that
 * onViewCreated assigns. onStop removes the listener, so the title follows swipes only while the
 * fragment is started.
 */
package com.jk.module.base.module.signs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.MarginPageTransformer2;

import java.util.ArrayList;

public class SignsDetailFragment extends BaseFragment {

    /**
     * Raw list taken from the arguments; each element is cast to SignItem when its page is bound.
     */
    public ArrayList items;
    public ViewPager2 pager;
    /**
     * True when assetName starts with "signs_jtbz_"; this adds a signs_jtbz/ folder to image
     * paths.
     */
    public boolean isJtbzAsset;
    public String assetName;

    /**
     * Only onPageSelected adds behaviour, refreshing the title; the other overrides just call
     * super.
     */
    public final ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            updateTitle(position);

            super.onPageSelected(position);
        }
    };

    public static Bundle createArgs(String assetName, ArrayList items, int extraPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_datas", items);
        bundle.putString("extra_asset_name", assetName);
        bundle.putInt("extra_position", extraPosition);
        return bundle;
    }

    public static SignsDetailFragment newInstance(Bundle bundle) {
        SignsDetailFragment fragment = new SignsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Position is zero-based, so page 0 of 5 shows "1/5". BaseActivity is checked first and
     * CommLayoutActivityBase second; any other host keeps its title.
     */
    private void updateTitle(int position) {
        if (requireActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).setActionBarTitle((position + 1) + "/" + items.size());
        } else if (getActivity() instanceof CommLayoutActivityBase) {
            ((CommLayoutActivityBase) requireActivity()).updateTitle((position + 1) + "/" + items.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signs_detail_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        pager.registerOnPageChangeCallback(pageListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        pager.unregisterOnPageChangeCallback(pageListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Falls back to the first page when there are no arguments.
        int position = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            items = (ArrayList) arguments.getSerializable("extra_datas");
            assetName = arguments.getString("extra_asset_name");
            isJtbzAsset = !TextUtils.isEmpty(assetName) && assetName.startsWith("signs_jtbz_");
            position = arguments.getInt("extra_position");
        }

        pager = view.findViewById(R.id.viewpager);

        DetailPagerAdapter adapter = new DetailPagerAdapter(items);
        pager.setAdapter(adapter);
        pager.setPageTransformer(new MarginPageTransformer2(16, false));
        pager.setCurrentItem(position);
        // Keeps three pages on each side alive only for lists of three or more; shorter lists keep
        // ViewPager2's default.
        if (items.size() >= 3) {
            pager.setOffscreenPageLimit(3);
        }

        // Called directly because pageListener is registered only in onStart, after the
        // setCurrentItem above has run.
        updateTitle(position);
    }

    /**
     * An inner class rather than a static one, because bindItem reads the fragment's assetName and
     * isJtbzAsset.
     */
    public class DetailPagerAdapter extends RecyclerView.Adapter<DetailPagerAdapter.PageViewHolder> {

        /**
         * The same list the fragment holds, passed in by onViewCreated.
         */
        public final ArrayList items;

        public DetailPagerAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signs_list_detail, parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(PageViewHolder holder, int position) {
            SignItem pageInfo = (SignItem) items.get(position);
            // Field 1 is the page title, field 2 the image name and field 3 optional info text.
            String[] array = pageInfo.getData().split("\\|");

            holder.titleView.setText(array[1]);
            if (array.length > 3) {
                holder.infoView.setText(array[3]);
            } else {
                // Cleared explicitly so a recycled page does not keep the previous page's info
                // text.
                holder.infoView.setText("");
            }

            Glide.with(holder.iconView.getContext())
                    .load("file:///android_asset/signs/" + (isJtbzAsset ? "signs_jtbz/" : "") + assetName + "/" + array[2] + ".webp")
                    .dontAnimate()
                    .into(holder.iconView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class PageViewHolder extends RecyclerView.ViewHolder {

            public final AppCompatImageView iconView;
            public final TextView titleView;
            public final TextView infoView;

            public PageViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_icon);
                titleView = itemView.findViewById(R.id.tv_title);
                infoView = itemView.findViewById(R.id.tv_info);
            }
        }
    }
}
