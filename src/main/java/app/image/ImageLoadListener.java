package app.image;

/**
 * Result of an ImageRequest, untyped. path is the requested address; isCache tells whether the
 * picture came from a cache. Returning true keeps ImageRequest from putting the picture (or the
 * failure placeholder) into the view.
 */
public interface ImageLoadListener {
    boolean onLoadFailed(String path, boolean isCache);

    boolean onResourceReady(Object resource, boolean isCache);
}
