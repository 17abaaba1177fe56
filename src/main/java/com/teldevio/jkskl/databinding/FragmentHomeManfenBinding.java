/*
 * Wraps a SwipeRefreshLayout root set through its public field, returned by getRoot with its
 * specific type.
 */
package com.teldevio.jkskl.databinding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeManfenBinding implements ViewBinding {
  public SwipeRefreshLayout rootView;

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
