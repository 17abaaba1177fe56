/*
 * Presents video through a SurfaceView and relays the holder's surface lifecycle to a single
 * RenderCallback. Creation hands over the holder's Surface, and size changes pass the new width
 * and height. Destruction notifies the callback before that Surface is released.
 */
package com.jk.module.aliyun.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    public SurfaceRenderView(Context context) {
        this(context, null);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Marks this view's content as secure, so its frames are kept out of screenshots and off
        // non-secure displays.
        setSecure(true);
        getHolder().addCallback(this);
    }

    public RenderCallback callback;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        // Only stores the callback, so a surface created before this call is not reported to it
        // again.
        this.callback = callback;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceAvailable(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Released after the callback runs. The callback must stop using this Surface before
        // it returns.
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }

        Surface surface = holder.getSurface();
        if (surface != null) {
            surface.release();
        }
    }
}
