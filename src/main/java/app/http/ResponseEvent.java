/*
 * Result of a TaskRunner task, posted from the background handler and delivered on the main thread
 * to the request's TaskCallback.
 */
package app.http;

public class ResponseEvent {
    public int code;
    /**
     * 200 for success, -200 when doInBackground threw ApiException, and -400 when the network
     * check failed; data then holds the result, the exception, or nothing.
     */
    public int resultCode;
    public Object data;
    public boolean signed;
    public TaskCallback listener;

    public ResponseEvent(int code, boolean signed, TaskCallback listener) {
        this.code = code;
        this.signed = signed;
        this.listener = listener;
    }

    public TaskCallback getListener() {
        return listener;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
