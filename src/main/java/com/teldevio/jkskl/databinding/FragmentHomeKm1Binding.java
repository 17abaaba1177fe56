/*
 * Holds a SwipeRefreshLayout root in a mutable public field; getRoot returns it, or null before
 * assignment.
 */
package com.teldevio.jkskl.databinding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeKm1Binding implements ViewBinding {
  public SwipeRefreshLayout rootView;

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
