/*
 * Wraps the list-dialog layout, whose root view is itself a RecyclerView, so both fields refer to
 * the same view object. inflate builds the view tree, adds it to the parent only on request, and
 * hands it to bind, which casts it and constructs the binding.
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

public final class NmbFragmentItemListDialogListDialogBinding implements ViewBinding {
    @NonNull
    public final RecyclerView listDialogRoot;

    @NonNull
    public final RecyclerView listDialogList;

    public NmbFragmentItemListDialogListDialogBinding(@NonNull RecyclerView listDialogRoot,
                                                      @NonNull RecyclerView listDialogList) {
        this.listDialogRoot = listDialogRoot;
        this.listDialogList = listDialogList;
    }

    @Override
    public @NonNull
    RecyclerView getRoot() {
        return listDialogRoot;
    }

    public static NmbFragmentItemListDialogListDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent,
                                                                     boolean attachToParent) {
        // Inflating with attach false returns the inflated view rather than the parent, so bind
        // always receives the layout root; attaching happens separately below.
        View root = inflater.inflate(R.layout.nmb_fragment_item_list_dialog_list_dialog, parent, false);
        if (attachToParent) {
            // attachToParent may only be true when parent is non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return NmbFragmentItemListDialogListDialogBinding.bind(root);
    }

    public static NmbFragmentItemListDialogListDialogBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout has no child lookup: the root is cast, and a root of any other type throws
        // ClassCastException.
        RecyclerView listDialogList = (RecyclerView) rootView;

        return new NmbFragmentItemListDialogListDialogBinding((RecyclerView) rootView, listDialogList);
    }
}
