/*
 * The root here is a single AppCompatTextView, held in a public field and returned by getRoot.
 */
package com.teldevio.jkskl.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class IncHomeTopItemBinding implements ViewBinding {
  public AppCompatTextView rootView;

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
