package com.welrotro.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header or footer row of an AbstractAdapter: it makes its own view and is told when that view
 * is bound.
 */
public interface SectionItem {
    View createView(ViewGroup parent);

    void onBind();
}
