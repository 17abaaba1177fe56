/*
 * Wraps a RelativeLayout root in a mutable public field that getRoot returns directly.
 */
package com.teldevio.jkskl.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewPosterUserBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
