/*
 * Screen with two tabs over a ViewPager: the error list built by ClassifyErrorFragment and the
 * collection list built by ClassifyCollectFragment. The tab bar calls the factory lambda to create
 * each page.
 */
package com.jk.module.base.module.classify.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.ui.ViewActionBarTab;

public class ClassifyErrCollectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager_tab);
        ViewActionBarTab mViewActionBarTab = findViewById(R.id.mViewActionBarTab);
        ViewPager mViewPager = findViewById(R.id.mViewPager);
        initView(mViewActionBarTab, mViewPager);
    }

    private void initView(ViewActionBarTab mViewActionBarTab, ViewPager mViewPager) {
        // The factory maps position 0 to the error fragment and every other position to the
        // collect fragment.
        mViewActionBarTab.setupTabs(this, mViewPager, "错题集", "收藏夹", (position) -> {
            if (position == 0) {
                return ClassifyErrorFragment.newInstance();
            }
            return ClassifyCollectFragment.newInstance();
        });
    }
}
