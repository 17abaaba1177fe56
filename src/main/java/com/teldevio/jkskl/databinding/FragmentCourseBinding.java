/*
 * Wraps a ConstraintLayout root assigned through its public field; getRoot hands back that same
 * reference.
 */
package com.teldevio.jkskl.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentCourseBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
