/*
 * Holds a ConstraintLayout root in a public field; getRoot returns it unchanged, or null if never
 * set.
 */
package com.teldevio.jkskl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentProxyApplyTipsBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
