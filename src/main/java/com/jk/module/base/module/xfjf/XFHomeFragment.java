package com.jk.module.base.module.xfjf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;

/**
 * 学法减分 page opened from the home card. It shows the intro (XFViewHome) and the start-exam view
 * (XFViewStartExam); both handle their own clicks, so the page has no state.
 */
public class XFHomeFragment extends BaseFragment {

    public static XFHomeFragment newInstance() {
        XFHomeFragment fragment = new XFHomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xfjf_home_fragment, container, false);
    }
}
