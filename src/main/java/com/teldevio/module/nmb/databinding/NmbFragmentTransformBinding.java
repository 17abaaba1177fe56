/*
 * Wraps the transform screen layout, whose root is a RecyclerView, so listRoot and list hold the
 * same view. inflate creates the view detached, adds it to the parent only on request, and passes
 * it to bind, which casts it.
 */
package com.teldevio.module.nmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.teldevio.module.nmb.R;

public final class NmbFragmentTransformBinding implements ViewBinding {
    @NonNull
    public final RecyclerView listRoot;

    @NonNull
    public final RecyclerView list;

    public NmbFragmentTransformBinding(@NonNull RecyclerView listRoot, @NonNull RecyclerView list) {
        this.listRoot = listRoot;
        this.list = list;
    }

    @Override
    public @NonNull
    RecyclerView getRoot() {
        return listRoot;
    }

    public static NmbFragmentTransformBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.nmb_fragment_transform, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return NmbFragmentTransformBinding.bind(root);
    }

    public static NmbFragmentTransformBinding bind(View rootView) {
        // A null root is rejected explicitly here, since no child lookup would otherwise fail on
        // it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No id lookup is done; the root itself is the list.
        RecyclerView list = (RecyclerView) rootView;

        return new NmbFragmentTransformBinding((RecyclerView) rootView, list);
    }
}
