package app.http;

/**
 * Request carried on the EventBus from TaskRunner.execute. tag is never set by the constructor,
 * so it stays null unless assigned directly.
 */
public class RequestEvent {
    public int code;
    public boolean signed;
    public TaskCallback listener;
    public String tag;

    public RequestEvent(int code, boolean signed, TaskCallback listener) {
        this.code = code;
        this.signed = signed;
        this.listener = listener;
    }

    public String getTag() {
        return tag;
    }

    public TaskCallback getListener() {
        return listener;
    }

    public int getCode() {
        return code;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
