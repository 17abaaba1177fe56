package app.http;

/**
 * handle runs on a background thread; the others run on the main thread.
 */
public interface TaskCallback {
    Object handle(int resultCode, String data) throws ApiException;
    void onSuccess(int requestCode, int resultCode, Object data);
    void onFailure(int requestCode, Object data);
}
