/*
 * Holds a FrameLayout root in a public field; getRoot returns it, null until set.
 */
package com.teldevio.jkskl.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentCenterBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
