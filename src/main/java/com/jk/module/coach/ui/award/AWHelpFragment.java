/*
 * A help fragment that inflates aw_fragment_help; its add button opens AWCreateActivity using the
 * context field inherited from BaseFragment.
 */
package com.jk.module.coach.ui.award;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.coach.R;
import com.jk.module.library.common.view.BaseFragment;

/**
 * 帮助
 */
public class AWHelpFragment extends BaseFragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.aw_fragment_help, container, false);
    view.findViewById(R.id.aw_btn_help_add).setOnClickListener(o -> AWCreateActivity.start(context));
    return view;
  }
}
