/*
 * Routes HomeFragment's load outcome on the creating thread's looper. Message 1 carries a
 * ClassifyResult to bind; message 0 requests categories from BookServiceApi, which answers through
 * the fragment's onResult. Any other message is ignored.
 */
package com.quararex.client.activity.home;

import android.os.Handler;
import android.os.Message;

import com.quararex.client.book.response.ClassifyResult;
import com.quararex.client.services.BookServiceApi;

/**
 *  分类导航
 *
 */

final class HomeHandler extends Handler {

    private final HomeFragment fragment;

    HomeHandler(HomeFragment f) {
        this.fragment = f;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                BookServiceApi.getInstance().requestCategories(fragment);
                break;
            case 1:
                fragment.bindContent((ClassifyResult) msg.obj);
                break;
            default:
                break;
        }
    }

}
