/*
 * Fragment for the techniques page that inflates its layout and labels the title view with the
 * learner's current subject type string from BaseLearnPreferences.
 */
package com.teldevio.jkskl.hw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.module.library.storage.BaseLearnPreferences;
import com.jk.module.library.common.view.BaseFragment;
import com.teldevio.jkskl.R;

public class V2FragmentClassifyLotSkill extends BaseFragment {
    public V2FragmentClassifyLotSkill() {
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments, so what it displays
     * comes from preferences.
     */
    public static V2FragmentClassifyLotSkill newInstance() {
        V2FragmentClassifyLotSkill fragment = new V2FragmentClassifyLotSkill();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_classify_lotskill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is read once, when the view is created, so a subject change made while this
        // view exists is not shown until the view is created again.
        TextView tvTitle = view.findViewById(R.id.tv_title_kmtype);
        tvTitle.setText(BaseLearnPreferences.getLearnKMTypeToString());
    }
}
