/*
 * On message 0 it starts the book-check and store-info services, then configures and runs the
 * update check. Other message codes are ignored.
 */
package com.quararex.client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.services.CheckBooksService;
import com.quararex.client.services.GetStoreInfoService;
import com.umeng.update.UmengUpdateAgent;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 0) {
            Intent intent = new Intent();
            intent.setClass(activity, CheckBooksService.class);
            activity.startService(intent);
            // The same Intent object is reused, with only its target class changed, to start the
            // second service.
            intent.setClass(activity, GetStoreInfoService.class);
            activity.startService(intent);
            UmengUpdateAgent.setUpdateCheckConfig(true);    // Umeng Update config
            UmengUpdateAgent.setDefault();
            UmengUpdateAgent.update(activity);
        }
    }
}
