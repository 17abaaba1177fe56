/*
 * The setDuration and withNumber calls return RiseNumberTextView so they can be chained before
 * start. setOnEnd registers the end listener.
 */
package com.teldevio.jkskl.proxy.view;

import com.jk.module.proxy.view.RiseNumberTextView;

public interface RiseNumberBase {
    RiseNumberTextView setDuration(long time);

    void start();

    RiseNumberTextView withNumber(float count);

    RiseNumberTextView withNumber(int count);

    void setOnEnd(RiseNumberTextView.OnEndListener endListener);
}
