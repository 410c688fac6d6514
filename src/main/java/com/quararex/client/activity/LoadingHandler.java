/*
 * Handles every message the same way: whatever the what code, it moves the loading screen on to
 * its next activity.
 */
package com.quararex.client.activity;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler
{

    LoadingHandler(LoadingActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        LoadingActivity.startNextActivity(activity);
    }

    final LoadingActivity activity;
}
