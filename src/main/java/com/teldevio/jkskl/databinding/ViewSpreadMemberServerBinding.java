/*
 * View binding that exposes its public rootLayout ConstraintLayout field as the root; getRoot
 * returns that field unchanged.
 */
package com.teldevio.jkskl.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSpreadMemberServerBinding implements ViewBinding {
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public ConstraintLayout rootLayout;

}
