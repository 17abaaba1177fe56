package app.http;

/**
 * doInBackground runs on a background thread; the others run on the main thread.
 */
public interface TaskCallback {
    Object doInBackground(int requestCode, String data) throws ApiException;
    void onSuccess(int requestCode, Object data);
    void onError(int requestCode, int resultCode, Object data);
}
