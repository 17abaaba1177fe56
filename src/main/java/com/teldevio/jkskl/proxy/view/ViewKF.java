package com.teldevio.jkskl.proxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.teldevio.jkskl.R;

/**
 * Customer-service bar at the top of the partner pages. The pages set the button's text and
 * click action themselves.
 */
public class ViewKF extends RelativeLayout {

    private final AppCompatButton kfButton;

    public ViewKF(Context context) {
        this(context, null);
    }

    public ViewKF(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_kf, this);
        kfButton = findViewById(R.id.btn_start_kf);
    }

    public AppCompatButton getKFBtn() {
        return kfButton;
    }
}
