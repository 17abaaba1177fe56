/*
 * Abstracts a video render target: a View that reports surface creation, destruction and size
 * changes through one RenderCallback.
 */
package com.jk.module.aliyun.player.widget;

import android.view.Surface;
import android.view.View;

public interface RenderView {
    interface RenderCallback {
        void onSurfaceAvailable(Surface surface);
        void onSurfaceDestroyed();
        void onSizeChanged(int width, int height);
    }

    View getView();

    void setRenderCallback(RenderCallback callback);
}
