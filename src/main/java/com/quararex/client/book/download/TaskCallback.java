package com.quararex.client.book.download;

/**
 * Holder of a single listener, as BookRequests builds it.
 */
public final class TaskCallback extends CallbackHolder {
    public void setListener(TaskListener listener) {
        taskListeners.clear();
        addListener(listener);
    }
}
