/*
 * Wraps a FrameLayout root in a public mutable field that getRoot returns directly.
 */
package com.teldevio.jkskl.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class IncHomeBannerBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
