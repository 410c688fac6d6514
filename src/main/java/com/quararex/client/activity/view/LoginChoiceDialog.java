/*
 * A bottom-sliding dialog whose click handling depends on a mode: LOGIN_CHOICE starts
 * SimLoginActivity with the tapped view's LoginData tag, LOGIN_CONFIRM only closes, and LOGIN_REG
 * passes the click to the callback and then opens the SMS composer. The two-argument constructor
 * builds the dialog in LOGIN_CONFIRM mode. The four-argument one chains to it, then sets the mode
 * and prepares the three option views. Nothing is shown until show is called.
 */
package com.quararex.client.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.sw.ui.R;

import com.quararex.client.activity.SimLoginActivity;
import com.quararex.client.book.model.LoginData;

/**
 * Bottom dialog that either starts a login with the tapped account, just
 * closes, or sends the tapped view's text as an SMS, depending on its mode.
 */
public final class LoginChoiceDialog implements OnClickListener {

    private Activity            activity;

    private Dialog              dialog;

    private static final int    LOGIN_CHOICE  = 1;

    private static final int    LOGIN_CONFIRM = 2;

    private static final int    LOGIN_REG     = 3;

    /**
     * LOGIN_CONFIRM unless the caller passes a mode; only LOGIN_REG shows the three SMS options.
     */
    private int                 mode;

    private OnClickListener     callback;

    /**
     * 
     * @param activity
     *            context
     * @param callback
     *            only used in LOGIN_REG mode
     */
    public LoginChoiceDialog(Activity activity, OnClickListener callback) {
        this.activity = activity;
        // Default mode; the four-argument constructor replaces it after this constructor returns.
        this.mode = LOGIN_CONFIRM;
        this.callback = callback;
        dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        View root = LayoutInflater.from(activity).inflate(
                R.layout.choice_view_confirm, null);
        dialog.setContentView(root);

        // The cancel button is wired in every mode; in LOGIN_REG its id is handled in the last
        // branch of onClick.
        Button btnCancel = (Button) root
                .findViewById(R.id.slidepageviewtest_ui_button_hiddendline);
        btnCancel.setOnClickListener(this);

        Window dw = dialog.getWindow();
        dw.setGravity(Gravity.BOTTOM);
        dw.setWindowAnimations(R.style.slide_up_down_window);
        WindowManager.LayoutParams wlp = dw.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Tapping outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);
    }

    /** In LOGIN_REG the three SMS options carry body as their tag. */
    public LoginChoiceDialog(Activity activity, OnClickListener callback, int mode, String body) {
        this(activity, callback);
        this.mode = mode;
        // All three options get the message body as their tag and this object as listener, but
        // they are visible only in LOGIN_REG mode.
        for (int id : new int[] { R.id.choice_option1, R.id.choice_option2, R.id.choice_option3 }) {
            View option = dialog.findViewById(id);
            option.setTag(body);
            option.setOnClickListener(this);
            option.setVisibility(mode == LOGIN_REG ? View.VISIBLE : View.GONE);
        }
    }

    public final void show() {
        dialog.show();
    }

    @Override
    public final void onClick(View v) {
        // Only one branch runs per click, chosen by mode. A mode other than the three constants
        // does nothing.
        if (mode == LOGIN_CHOICE) {
            dialog.dismiss();
            // Reads the tapped view's tag as LoginData; request code 100 is what the activity sees
            // in onActivityResult.
            LoginData data = (LoginData) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("login_data", data);
            intent.setClass(activity, SimLoginActivity.class);
            activity.startActivityForResult(intent, 100);
        } else if (mode == LOGIN_CONFIRM) {
            dialog.dismiss();
        } else if (mode == LOGIN_REG) {
            int id = v.getId();
            // The callback hears about every click in this mode, including the cancel button,
            // before any SMS screen opens.
            callback.onClick(v);
            // The body set as the tag by the four-argument constructor.
            String body = (String) v.getTag();
            // Each option opens the SMS composer with its own fixed recipient and the same body,
            // then closes the dialog.
            if (id == R.id.choice_option1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", "10600000001");
                intent.putExtra("sms_body", body);
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
                dialog.dismiss();
            } else if (id == R.id.choice_option2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", "10600000002");
                intent.putExtra("sms_body", body);
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
                dialog.dismiss();
            } else if (id == R.id.choice_option3) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", "10600000003");
                intent.putExtra("sms_body", body);
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
                dialog.dismiss();
            } else if (id == R.id.slidepageviewtest_ui_button_hiddendline) {
                dialog.dismiss();
            }
        }
    }

}
