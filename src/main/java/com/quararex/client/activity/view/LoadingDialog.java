/*
 * A small loading dialog with a spinner and a line of white text on a background drawable. The
 * view is built lazily on the first show. The message, cancel listener and cancelable flag are
 * stored by the setters and applied on each show, so a change takes effect at the next show call.
 */
package com.quararex.client.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sw.ui.R;

public final class LoadingDialog {
    private Context            context;

    private Dialog             dialog;

    private TextView           messageView;

    private String             message;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * False until setCancelListener or enableCancel sets it, and nothing here sets it back.
     */
    private boolean            cancelable = false;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * The first call builds the dialog and its views. Later calls reuse them and only apply the
     * current message and cancel settings.
     */
    public final void show() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Dialog_Fullscreen); // 创建自定义样式dialog
            LinearLayout container = new LinearLayout(context);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setOrientation(LinearLayout.HORIZONTAL);

            ProgressBar progress = new ProgressBar(context, null,
                    android.R.attr.progressBarStyleSmall);
            container.addView(progress);

            messageView = new TextView(context);
            messageView.setTextSize(14);

            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(15, 0, 0, 0);
            messageView.setTextColor(Color.WHITE);
            container.setBackgroundResource(R.drawable.jiazai);
            container.addView(messageView);
            container.setPadding(25, 10, 25, 10);
            dialog.setContentView(container);
        }
        // messageView is set in the first-call branch above, so it exists by this point.
        messageView.setText(message);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public final void setMessage(int stringId) {
        message = context.getString(stringId);
    }

    public final void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // Giving a listener also makes the dialog cancelable, since a listener on a dialog that
        // cannot be cancelled would never fire.
        this.cancelable = true;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void enableCancel() {
        cancelable = true;
    }

    /**
     * Does nothing if show was never called or the dialog is already hidden.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
