/*
 * Holds the pages of a ViewPager as two parallel lists. addFragment keeps them aligned, so index n
 * in each list describes the same page. The pager reads the page count and items from fragments
 * and the tab titles from titles.
 */
package com.jk.module.library.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jk.module.library.common.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 ViewPager 适配器
 */
public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    public final List<BaseFragment> fragments;
    public final List<String> titles;

    public BaseViewPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible page reaches the resumed state, while the other
        // pages stop at started.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }


    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
