/*
 * Routes main menu actions. One message code carries a Margins object whose left field selects the
 * menu entry, which opens an activity, a user page, a help page or feedback. A second code opens
 * user page 2. Other codes do nothing.
 */
package com.quararex.client.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.umeng.fb.FeedbackAgent;

final class MainMenuHandler extends Handler {
    final MainActivity activity;

    MainMenuHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 2131099826:
            // Here message.obj must be a Margins, and its left field is used as the menu item id,
            // not as a margin.
            Margins item = (Margins)message.obj;
            switch (item.left) {
            default:
                break;

            case 4:
                // "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted external
                // storage, the file browser is not opened and a toast is shown instead.
                if("mounted".equals(Environment.getExternalStorageState())) {
                    Intent filesIntent = new Intent();
                    filesIntent.setClass(activity, FilesActivity.class);
                    activity.startActivity(filesIntent);
                } else {
                    ToastUtil.showToast(activity, 0x7f080013);
                }
                break;

            case 3:
                Intent bookManagerIntent = new Intent();
                bookManagerIntent.setClass(activity, MyBookManagerActivity.class);
                activity.startActivity(bookManagerIntent);
                break;

            case 5:
                Intent updateIntent = new Intent();
                updateIntent.setClass(activity, MyUpdateActivity.class);
                activity.startActivity(updateIntent);
                break;

            case 8:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(activity, MyAboutActivity.class);
                activity.startActivity(aboutIntent);
                break;

            // Items 16 and 9 open user pages 4 and 3 through the activity, rather than starting an
            // activity directly.
            case 16:
                activity.openUserPage(4);
                break;

            case 9:
                activity.openUserPage(3);
                break;

            case 2:
                Intent recentReadIntent = new Intent();
                recentReadIntent.setClass(activity, MyRecentreadActivity.class);
                activity.startActivity(recentReadIntent);
                break;

            case 1:
                Intent commentsIntent = new Intent();
                commentsIntent.setClass(activity, MyCommentsAndPraiseActivity.class);
                activity.startActivity(commentsIntent);
                break;

            case 6:
                // The help page is opened as a raw URL made from a fixed base plus
                // UrlHelper.faqPage.
                UrlHelper.openRawUrl(activity, "http://api.example:8093/app/" + UrlHelper.faqPage);
                break;

            case 7:
                (new FeedbackAgent(activity)).startFeedbackActivity();
                break;

            case 17:
                Intent pushSetIntent = new Intent();
                pushSetIntent.setClass(activity, PushSetActivity.class);
                activity.startActivity(pushSetIntent);
                break;
            }
            break;

        case 2131099740:
            activity.openUserPage(2);
            break;
        }
    }
}
