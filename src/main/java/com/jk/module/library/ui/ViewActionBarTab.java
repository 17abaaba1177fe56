/*
 * A top bar with a finish button, an optional image option button and a two-tab TabLayout bound to
 * a ViewPager. setupTabs must run once before either highlight method, because it creates the
 * custom tab views and the title fields those methods style. It sizes both tabs to the wider
 * title, installs a two-page adapter that asks the FragmentProvider for each page, and keeps the
 * highlighted tab in step with the selected page. The finish button closes the hosting Activity
 * when the context is one.
 */
package com.jk.module.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jk.module.library.R;

import app.util2.AppUtils;

/**
 * tablayout action bar
 */

public class ViewActionBarTab extends ConstraintLayout {

    public TabLayout tabLayout;
    /**
     * TabPagerAdapter reads this on every getItem call, so it has to be set through setupTabs
     * before the pager asks for a page.
     */
    public FragmentProvider fragmentProvider;
    public TextView leftTitleView;
    public TextView rightTitleView;
    public AppCompatImageButton optionButton;

    public ViewActionBarTab(Context context) {
        super(context);
        init(null);
    }

    public ViewActionBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewActionBarTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_actionbar_tab, this);
        tabLayout = findViewById(R.id.tabs);
        optionButton = findViewById(R.id.btn_option);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewActionbar);
        a.recycle();
        findViewById(R.id.btn_finish).setOnClickListener(v -> onFinishClick(v));

    }

    public void setupTabs(FragmentActivity fragmentActivity, ViewPager viewPager, String leftTitle, String rightTitle, FragmentProvider fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
        View tabLeft = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_tag_left, null);
        View tabRight = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_tag_right, null);
        leftTitleView = tabLeft.findViewById(R.id.title);
        leftTitleView.setText(leftTitle);
        rightTitleView = tabRight.findViewById(R.id.title);
        rightTitleView.setText(rightTitle);
        // Each width is the title's measured width at qb_px_14 plus qb_px_16 of padding on both
        // sides. For example, titles of 56 and 42 px with 16 px padding give 88 and 74, and both
        // tabs take 88 so the two segments are equal.
        int left = (int) (AppUtils.measureTextWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_14), leftTitle) + getResources().getDimension(R.dimen.qb_px_16) * 2);
        int right = (int) (AppUtils.measureTextWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_14), rightTitle) + getResources().getDimension(R.dimen.qb_px_16) * 2);
        int wid = Math.max(left, right);
        // The views are not laid out yet, so writing the width into their existing params takes
        // effect once they are measured as custom tab views.
        leftTitleView.getLayoutParams().width = wid;
        rightTitleView.getLayoutParams().width = wid;
        // 默认高亮第一个
        highlightLeftTab();
        // The pages are added to the activity's fragment manager, so they belong to the activity
        // rather than to any containing fragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentActivity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 highlights the right tab; with exactly two pages, that
                // means position 1.
                if (position == 0) {
                    highlightLeftTab();
                } else {
                    highlightRightTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds one tab per adapter page, which is two here. So getTabAt(0)
        // and getTabAt(1) exist, and the custom views must be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(tabLeft);
        tabLayout.getTabAt(1).setCustomView(tabRight);
    }

    /**
     * The selected tab gets white text at qb_px_13 and the checked background, and the other tab
     * gets text_666 at qb_px_12 and the normal background. highlightRightTab mirrors this.
     */
    public final void highlightLeftTab() {
        leftTitleView.setTextColor(getResources().getColor(R.color.colorWhite, null));
        leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qb_px_13));
        leftTitleView.setBackgroundResource(R.drawable.bg_segment_left_check);
        rightTitleView.setTextColor(getResources().getColor(R.color.text_666, null));
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qb_px_12));
        rightTitleView.setBackgroundResource(R.drawable.bg_segment_right_nor);
    }

    public final void highlightRightTab() {
        rightTitleView.setTextColor(getResources().getColor(R.color.colorWhite, null));
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qb_px_13));
        rightTitleView.setBackgroundResource(R.drawable.bg_segment_right_check);
        leftTitleView.setTextColor(getResources().getColor(R.color.text_666, null));
        leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qb_px_12));
        leftTitleView.setBackgroundResource(R.drawable.bg_segment_left_nor);
    }

    private void onFinishClick(View view) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public interface FragmentProvider {
        Fragment getItem(int position);
    }

    /**
     * 两个页面的 FragmentPagerAdapter
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both pages are created on demand from fragmentProvider, and only the current one is
         * resumed.
         */
        public TabPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentProvider.getItem(position);
        }

        @Override
        public int getCount() {
            // Fixed at two to match the two custom tabs that setupTabs attaches.
            return 2;
        }
    }

    public void setOptionBtnImageResource(@DrawableRes int resId) {
        optionButton.setImageResource(resId);
        // Setting an image also makes the option button visible.
        optionButton.setVisibility(VISIBLE);
    }

    public void setOptionBtnOnClickListener(OnClickListener listener) {
        optionButton.setOnClickListener(listener);
    }

    public AppCompatImageButton getOptionImageButton() {
        return optionButton;
    }
}
