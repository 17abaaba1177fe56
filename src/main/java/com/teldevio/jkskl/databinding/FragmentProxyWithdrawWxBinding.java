/*
 * Holds a ConstraintLayout root that code sets through the public field; getRoot simply hands it
 * back.
 */
package com.teldevio.jkskl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentProxyWithdrawWxBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
