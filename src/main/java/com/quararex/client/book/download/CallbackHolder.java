package com.quararex.client.book.download;

import android.os.Handler;
import android.os.Looper;

import com.alex.log.ALog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a request. Results and failures are delivered on the main thread, and not at all once
 * the request was cancelled.
 */
public class CallbackHolder {
    final List<TaskListener> taskListeners = new CopyOnWriteArrayList<TaskListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(TaskListener listener) {
        if (listener != null) {
            taskListeners.add(listener);
        }
    }

    public void dispatchMessage(BookRequest task, int actionId, String logText) {
        ALog.d("task " + actionId + ": " + logText);
    }

    final void result(BookRequest task, int actionId, int status, Object result) {
        post(task, actionId, status, result, true);
    }

    final void progress(BookRequest task, int actionId, int status) {
        post(task, actionId, status, null, false);
    }

    private void post(final BookRequest task, final int actionId, final int status, final Object result, final boolean done) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled()) {
                    return;
                }
                for (TaskListener listener : taskListeners) {
                    if (done) {
                        listener.onResult2(task, actionId, status, result);
                    } else {
                        listener.onProgress(actionId, status);
                    }
                }
            }
        });
    }
}
