/*
 * Runs TaskCallback work off the main thread through the default EventBus. execute posts a
 * RequestEvent, and onEventAsync receives it on a background thread. There it runs doInBackground
 * and posts a ResponseEvent with a result code. onEventMainThread receives that on the main thread
 * and calls onSuccess or onError on the same listener.
 */
package app.http;

import android.content.Context;

import app.util2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskRunner {
    public static volatile TaskRunner instance;
    public final Context context;

    /**
     * The Context from the first call is kept; later calls return that instance and ignore their
     * argument.
     */
    public static TaskRunner getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner(context);
                }
            }
        }
        return instance;
    }

    public TaskRunner(Context context) {
        this.context = context;
        // Registering here is what lets the two @Subscribe methods below receive events.
        EventBus.getDefault().register(this);
    }

    public void execute(int what, TaskCallback listener) {
        execute(what, true, listener);
    }

    public void execute(int code, boolean signed, TaskCallback listener) {
        // Codes of zero or below are dropped silently: no event is posted and the listener is
        // never called.
        if (code > 0) {
            EventBus.getDefault().post(new RequestEvent(code, signed, listener));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(RequestEvent msg) {
        // Posts -400 if the network check fails, 200 with doInBackground's result, or -200 with the
        // ApiException.
        ResponseEvent rsp = new ResponseEvent(msg.getCode(), msg.isSigned(), msg.getListener());

        // The request's signed flag is passed on to the network check as well.
        if (!ErrorMessages.checkNetwork(context, msg.isSigned())) {
            rsp.setResultCode(-400);
            EventBus.getDefault().post(rsp);
            return;
        }

        try {
            // tag is null for events from execute. Other exceptions post no response.
            Object data = msg.getListener().doInBackground(msg.getCode(), msg.getTag());
            rsp.setData(data);
            rsp.setResultCode(200);
            EventBus.getDefault().post(rsp);
        } catch (ApiException e) {
            Logger.logError("http", e);
            rsp.setData(e);
            rsp.setResultCode(-200);
            EventBus.getDefault().post(rsp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseEvent msg) {
        switch (msg.getResultCode()) {
            case 200:
                msg.getListener().onSuccess(msg.getCode(), msg.getData());
                break;
            // -999 is also routed to onError, although this class only posts 200, -200 and -400;
            // any other code reaches no listener method.
            case -999:
            case -400:
            case -200:
                msg.getListener().onError(msg.getCode(), msg.getResultCode(), msg.getData());
                break;
        }
    }
}
