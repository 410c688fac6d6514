package com.quararex.client.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.umeng.fb.FeedbackAgent;

/**
 * Routes menu actions by what. For 2131099826, obj must be a Margins, and its left field picks the
 * entry.
 */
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
            Margins robotarea = (Margins)message.obj;
            // Left values without a case are ignored.
            switch (robotarea.left) {
            default:
                break;

            // The file browser opens only when external storage is mounted; otherwise a toast is
            // shown.
            case 4:
                if("mounted".equals(Environment.getExternalStorageState())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(activity, FilesActivity.class);
                    activity.startActivity(intent2);
                } else {
                    ToastUtil.showToast(activity, 0x7f080013);
                }
                break;

            case 3:
                Intent intent1 = new Intent();
                intent1.setClass(activity, MyBookManagerActivity.class);
                activity.startActivity(intent1);
                break;

            case 5:
                Intent intent3 = new Intent();
                intent3.setClass(activity, MyUpdateActivity.class);
                activity.startActivity(intent3);
                break;

            case 8:
                Intent intent5 = new Intent();
                intent5.setClass(activity, MyAboutActivity.class);
                activity.startActivity(intent5);
                break;

            // Entries 16 and 9 open user pages 4 and 3. The other top-level what value opens page
            // 2.
            case 16:
                activity.openUserPage(4);
                break;

            case 9:
                activity.openUserPage(3);
                break;

            case 2:
                Intent intent4 = new Intent();
                intent4.setClass(activity, MyRecentreadActivity.class);
                activity.startActivity(intent4);
                break;

            case 1:
                Intent intent6 = new Intent();
                intent6.setClass(activity, MyCommentsAndPraiseActivity.class);
                activity.startActivity(intent6);
                break;

            case 6:
                // The address is built from UrlHelper.faqPage and opened as a raw URL.
                String s3 = "http://api.example:8093/app/" + UrlHelper.faqPage;
                UrlHelper.openRawUrl(activity, s3);
                break;

            case 7:
                (new FeedbackAgent(activity)).startFeedbackActivity();
                break;

            case 17:
                Intent intent = new Intent();
                intent.setClass(activity, PushSetActivity.class);
                activity.startActivity(intent);
                break;
            }
            break;

        case 2131099740:
            activity.openUserPage(2);
            break;
        }
    }
}
