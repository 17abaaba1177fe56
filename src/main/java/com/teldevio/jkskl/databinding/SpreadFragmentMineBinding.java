/*
 * Holds a ScrollView root in a public field; getRoot returns it, null until set.
 */
package com.teldevio.jkskl.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class SpreadFragmentMineBinding implements ViewBinding {
  public ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
