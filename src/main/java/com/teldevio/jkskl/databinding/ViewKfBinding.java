/*
 * Holds a RelativeLayout root in a public field; getRoot returns it, null until set.
 */
package com.teldevio.jkskl.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewKfBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
