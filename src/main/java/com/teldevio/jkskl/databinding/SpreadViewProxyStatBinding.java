/*
 * Keeps a ConstraintLayout root in a settable public field; getRoot returns it typed as
 * ConstraintLayout.
 */
package com.teldevio.jkskl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SpreadViewProxyStatBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
