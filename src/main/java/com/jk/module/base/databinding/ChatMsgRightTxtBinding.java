/*
 * Presents a public RelativeLayout field as the ViewBinding root; getRoot returns the field's
 * current reference with no checks.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatMsgRightTxtBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
