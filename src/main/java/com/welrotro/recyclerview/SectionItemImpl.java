/*
 * Implements SectionItem around a fixed view given at construction, and onBind does nothing.
 */
package com.welrotro.recyclerview;

import android.view.View;
import android.view.ViewGroup;

public class SectionItemImpl implements SectionItem {
    private View mView;

    public SectionItemImpl() {

    }

    @Override
    public View createView(ViewGroup parent) {
        // Ignores parent, and returns null when built with the no-argument constructor.
        return mView;
    }

    @Override
    public void onBind() {

    }

    public SectionItemImpl(View view) {
        mView = view;
    }
}
