package com.jk.module.proxy.view;

import android.widget.LinearLayout;

public class ViewOrderShow extends LinearLayout {

    /**
     * Protected, so only subclasses and this package can call it.
     */
    protected ViewOrderShow() {
        super(null);
    }

}
