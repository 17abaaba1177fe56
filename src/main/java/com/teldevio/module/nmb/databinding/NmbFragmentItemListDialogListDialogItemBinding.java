/*
 * Wraps the list-dialog row layout, whose root is a single TextView, so itemRoot and text hold the
 * same view. inflate creates the row detached, optionally adds it to the given parent, and passes
 * it to bind for the cast and construction.
 */
package com.teldevio.module.nmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldevio.module.nmb.R;

public final class NmbFragmentItemListDialogListDialogItemBinding implements ViewBinding {
    @NonNull
    public final TextView itemRoot;

    @NonNull
    public final TextView text;

    public NmbFragmentItemListDialogListDialogItemBinding(@NonNull TextView itemRoot,
                                                          @NonNull TextView text) {
        this.itemRoot = itemRoot;
        this.text = text;
    }

    @Override
    public @NonNull
    TextView getRoot() {
        return itemRoot;
    }

    public static NmbFragmentItemListDialogListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent,
                                                                         boolean attachToParent) {
        // Passing the parent while not attaching lets the inflater apply the parent's layout
        // params yet still return the row itself.
        View root = inflater.inflate(R.layout.nmb_fragment_item_list_dialog_list_dialog_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return NmbFragmentItemListDialogListDialogItemBinding.bind(root);
    }

    public static NmbFragmentItemListDialogListDialogItemBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The text field is the root cast to TextView; no id lookup is done.
        TextView text = (TextView) rootView;

        return new NmbFragmentItemListDialogListDialogItemBinding((TextView) rootView, text);
    }
}
