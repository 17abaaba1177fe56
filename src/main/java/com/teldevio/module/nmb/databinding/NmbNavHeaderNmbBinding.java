/*
 * Holds a navigation header root LinearLayout in a public field for callers to assign; getRoot
 * returns it.
 */
package com.teldevio.module.nmb.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NmbNavHeaderNmbBinding implements ViewBinding {

    /**
     * Starts null and stays null until a caller assigns it, so getRoot returns null before then.
     */
    public LinearLayout rootView;

    @Override
    public @NonNull
    LinearLayout getRoot() {
        return rootView;
    }
}
