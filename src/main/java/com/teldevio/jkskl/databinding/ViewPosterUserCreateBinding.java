/*
 * Keeps a LinearLayout root in a public field, and getRoot returns it unchanged.
 */
package com.teldevio.jkskl.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewPosterUserCreateBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
