package app.image;

/**
 * Result of an ImageRequest, typed. path is the requested address; the flag tells whether the
 * picture came from a cache. Returning true keeps ImageRequest from putting the picture (or the
 * failure placeholder) into the view.
 */
public interface ImageListener<T> {
    boolean onFailed(String path, boolean isRes);

    boolean onReady(T model, boolean isRes);
}
