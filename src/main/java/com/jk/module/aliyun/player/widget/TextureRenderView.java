/*
 * Presents video through a TextureView. Each time the SurfaceTexture becomes available, it is
 * wrapped in a new Surface, kept in the surface field and passed to the RenderCallback. When the
 * texture is destroyed, the callback is told first and that Surface is then released. Size changes
 * are forwarded as width and height.
 */
package com.jk.module.aliyun.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    public TextureRenderView(@NonNull Context context) {
        this(context, null);
    }

    public TextureRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Holds the Surface made for the current SurfaceTexture; it is replaced on every availability
     * event and released on destruction.
     */
    public Surface surface;
    public RenderCallback callback;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        // Only stores the callback, so a texture that became available earlier is not reported to
        // it.
        this.callback = callback;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        if (callback != null) {
            callback.onSurfaceAvailable(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Released after the callback runs. The callback must stop using this Surface before
        // it returns.
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
        this.surface.release();
        // Returning true tells TextureView to release the SurfaceTexture itself, since nothing
        // else holds it.
        return true;
    }

    /**
     * Frame updates are not relayed to the callback.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
