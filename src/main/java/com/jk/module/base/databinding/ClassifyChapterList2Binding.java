/*
 * Keeps a CardView in a public, mutable field and returns it from getRoot as the root of this
 * ViewBinding.
 */
package com.jk.module.base.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ClassifyChapterList2Binding implements ViewBinding {
    public CardView rootView;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
}
