/*
 * Keeps a RelativeLayout in a public, reassignable field and returns it from getRoot as this
 * ViewBinding's root view.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatMsgLeftPicBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
