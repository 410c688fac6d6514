/*
 * Responds to a shake when the network is available: it stops further shakes from being handled,
 * vibrates, starts the shake animation, then requests random book discovery based on the first
 * five stored books. It also logs an analytics event with the stored user id.
 */
package com.quararex.client.activity;

import android.content.Context;

import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.dialog.ShakeListener;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.services.BookServiceApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Vector;

final class SharkShakeListener
    implements ShakeListener
{

    final SharkActivity activity;

    SharkShakeListener(SharkActivity activity)
    {
        this.activity = activity;
    }

    public final void onShake()
    {
        // Without a network connection the shake is ignored entirely.
        if (AppUtils.checkNetwork(activity))
        {
            // Paused so that further shakes are not handled until the detector is resumed.
            activity.shakeDetector.pause();
            // Vibrator patterns alternate wait and vibrate times in ms: wait 100, buzz 10, wait
            // 100, buzz 1000. The -1 means the pattern plays once with no repeat.
            activity.vibrator.vibrate(new long[] {
                100L, 10L, 100L, 1000L
            }, -1);
            activity.startShakeAnimation();
            Vector normalBooks = BookDao.getInstance().getNormalBooks();
            ArrayList books = new ArrayList();
            int i = 0;
            // Always pass five slots, padding with null
            for (; i < 5; i++)
            {
                // With 3 stored books the list is [b0, b1, b2, null, null]. With more than five
                // books, only the first five are sent.
                if (i < normalBooks.size())
                    books.add((Book)normalBooks.get(i));
                else
                    books.add(null);
            }

            // The user id comes from the "userinfo" preferences and falls back to "0" when none is
            // stored.
            MobclickAgent.onEvent(activity, "in_shark", activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0"));
            BookServiceApi.getInstance().requestRandomDiscovery(activity, books);
        }
    }
}
