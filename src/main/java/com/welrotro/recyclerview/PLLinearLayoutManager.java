/*
 * Passes the context straight to LinearLayoutManager and adds no behaviour of its own.
 */
package com.welrotro.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for PLRecyclerView.
 */
public class PLLinearLayoutManager extends LinearLayoutManager {

    public PLLinearLayoutManager(Context context) {
        super(context);
    }
}
