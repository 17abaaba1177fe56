/*
 * Holds a CardView in a public field and returns it from getRoot as this ViewBinding's root,
 * without inflation or checks.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ClassifyListview2Binding implements ViewBinding {
    public CardView rootView;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
