/*
 * Wraps a publicly settable RelativeLayout and exposes it through getRoot as the ViewBinding root,
 * with no inflation or lookup.
 */
package com.jk.module.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatMsgNotifyBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
