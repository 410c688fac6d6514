/*
 * Handles messages for a WebPageView. Load error (1) and load finished (2) switch between the
 * error and the content display and refresh the view. Messages 4097 to 4100 match the login status
 * messages and show or close the loading dialog. On 4098 the message text is parsed as JSON, and
 * its nid and nname open MonthPayActivity.
 */
package com.quararex.client.activity.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.activity.MonthPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class MonthPayHandler extends Handler {
        final WebPageView owner;

        MonthPayHandler(WebPageView owner) {
            this.owner = owner;
        }

         @Override
         public final void handleMessage(Message msg) {
             switch (msg.what) {
             // Setting errorShown makes a following message 2 keep the error displayed instead of
             // the content.
             case 1:
                 owner.errorShown = true;
                 owner.showError();
                 owner.refreshView.refresh();
                 break;
             case 2:
                 // Queued error messages 1 on owner.handler are removed before choosing which
                 // display to show.
                 owner.handler.removeMessages(1);
                 if (owner.errorShown)
                     owner.showError();
                 else
                     owner.showContent();
                 owner.refreshView.refresh();
                 break;
             case 4097:
                 // obj has to be non-null; its text replaces the loading dialog's message before
                 // the dialog shows.
                 owner.loadingDialog.setMessage(msg.obj.toString());
                 owner.loadingDialog.show();
                 break;
             case 4098:
                 owner.loadingDialog.dismiss();

                 // obj carries the login data string. Malformed JSON or a missing nid or nname key
                 // is only logged, and no activity starts.
                 String str = msg.obj.toString();
                 // parse data
                 try {
                     JSONObject o = new JSONObject(str);
                     String nid = o.getString("nid");
                     String nname = o.getString("nname");
                     Intent intent = new Intent();
                     intent.setClass(owner.activity, MonthPayActivity.class);
                     intent.putExtra("dataNid", nid);
                     intent.putExtra("dataName", nname);
                     owner.activity.startActivity(intent);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 break;
             // Failure (4099) and cancel (4100) both just close the loading dialog.
             case 4099:
             case 4100:
                 owner.loadingDialog.dismiss();
                 break;
             }
         }
     }
