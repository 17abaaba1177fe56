package com.teldevio.jkskl.proxy.view;

/**
 * The setters return RiseNumberTextView so calls can be chained.
 */
public interface RiseNumberBase {
    RiseNumberTextView setDuration(long time);

    void start();

    RiseNumberTextView withNumber(float count);

    RiseNumberTextView withNumber(int count);

    void setOnEnd(RiseNumberTextView.EndListener endListener);
}
