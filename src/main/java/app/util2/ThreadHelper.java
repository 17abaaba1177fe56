/*
 * Runs a callback's work on a cached thread pool and posts its result or failure to the main
 * looper. Exactly one of onSuccess or onFail is called per execute, always on the main thread.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and hands the result back to it.
 */
public class ThreadHelper {
    public interface AsyncCallback {
        Object doInBackground() throws Exception;

        void onSuccess(Object result);

        void onFail(Throwable e);
    }

    /**
     * Cached pool: idle threads are reused, and new ones are made when all are busy.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(AsyncCallback callback) {
        executor.execute(() -> {
            try {
                Object result = callback.doInBackground();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Throwable e) {
                mainHandler.post(() -> callback.onFail(e));
            }
        });
    }
}
