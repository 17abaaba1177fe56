package com.welrotro.recyclerview;

import android.view.View;

/**
 * Lets a screen adjust the state views of a PLRecyclerView. Each method is called once for each
 * view it is given; the defaults leave the views as they are.
 */
public abstract class ConfigureAdapter {

    public void configureEmptyView(View emptyView) {
    }

    public void configureErrorView(View errorView) {
    }

    public void configureNoMoreView(View noMoreView) {
    }
}
