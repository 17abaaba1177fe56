/*
 * Holds a ConstraintLayout root in a public field, and getRoot returns it directly.
 */
package com.teldevio.jkskl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class V2ViewExamHisBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
