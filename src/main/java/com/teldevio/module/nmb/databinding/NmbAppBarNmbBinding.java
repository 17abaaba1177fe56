/*
 * View binding for nmb_app_bar_nmb. bind casts the root to a LinearLayout, looks up the toolbar,
 * and binds the included content layout through NmbContentNmbBinding. The fab slot exists in the
 * type, but bind never fills it.
 */
package com.teldevio.module.nmb.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teldevio.module.nmb.R;

/**
 * Binding for nmb_app_bar_nmb: the toolbar and the included content. This layout has no
 * floating action button, so fab is null.
 */
public final class NmbAppBarNmbBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Always null when the binding is built through bind.
     */
    @Nullable
    public final FloatingActionButton fab;

    @NonNull
    public final NmbContentNmbBinding contentNmb;

    private NmbAppBarNmbBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
                                @Nullable FloatingActionButton fab, @NonNull NmbContentNmbBinding contentNmb) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.fab = fab;
        this.contentNmb = contentNmb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NmbAppBarNmbBinding bind(@NonNull View rootView) {
        // The content_nmb include is handed to NmbContentNmbBinding.bind, which casts it to a
        // FrameLayout, so that include's root must be a FrameLayout. The toolbar comes from
        // findViewById.
        return new NmbAppBarNmbBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar), null,
                NmbContentNmbBinding.bind(rootView.findViewById(R.id.content_nmb)));
    }
}
