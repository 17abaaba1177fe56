/*
 * load must come before into, because into reads the context, path and options that load stores.
 * Null options fall back to the defaults: a Bitmap with no placeholder and no preview. Each
 * listener call keeps one listener of its kind, and a later call of the same kind replaces the
 * earlier one. start applies only the options that are set, then passes Glide's results on to both
 * listeners.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads one picture into an ImageView with Glide: load(...).listener(...).into(view).
 */
public class ImageRequest {
    private Context context;
    private String path;
    private ImageOptions options;
    private ImageListener<Object> imageListener;
    private ImageLoadListener loadListener;

    public ImageRequest load(Context context, String path, ImageOptions options) {
        this.context = context;
        this.path = path;
        this.options = options != null ? options : new ImageOptions.Builder().defaults().build();
        return this;
    }

    @SuppressWarnings("unchecked")
    public ImageRequest listener(ImageListener<?> listener) {
        // The picture arrives as an Object, so a listener of any type is stored under one type.
        this.imageListener = (ImageListener<Object>) listener;
        return this;
    }

    public ImageRequest listener(ImageLoadListener listener) {
        this.loadListener = listener;
        return this;
    }

    public void into(ImageView view) {
        RequestManager manager = Glide.with(context);
        // This choice decides whether the listeners receive a Bitmap or a Drawable.
        if (options.asBitmap) {
            start(manager.asBitmap(), view);
        } else {
            start(manager.asDrawable(), view);
        }
    }

    private <R> void start(RequestBuilder<R> builder, ImageView view) {
        builder = builder.load(path);
        if (options.placeholder != 0) builder = builder.placeholder(options.placeholder);
        if (options.thumbnail > 0) builder = builder.thumbnail(options.thumbnail);
        builder.listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                boolean handled = false;
                // A failure always reports false for the cache flag.
                if (imageListener != null) handled = imageListener.onFailed(path, false);
                // Both listeners are always called; if either returns true, Glide leaves the view
                // alone and does not set the failure placeholder.
                if (loadListener != null) handled |= loadListener.onLoadFailed(path, false);
                return handled;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                // Everything other than a remote or local fetch counts as cached, that is, the
                // memory cache and both disk caches.
                boolean fromCache = dataSource != DataSource.REMOTE && dataSource != DataSource.LOCAL;
                boolean handled = false;
                if (imageListener != null) handled = imageListener.onReady(resource, fromCache);
                // As with failure, true from either listener stops Glide from putting the picture
                // into the view.
                if (loadListener != null) handled |= loadListener.onResourceReady(resource, fromCache);
                return handled;
            }
        }).into(view);
    }
}
