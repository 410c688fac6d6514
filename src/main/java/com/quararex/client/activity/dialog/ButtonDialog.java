/*
 * Builds a dialog from the button_dialog layout once, in the constructor, anchored at the bottom
 * and stretched to full width. Each show call then fills in the title and the two buttons and
 * displays it. Both buttons pass the click to one caller-supplied listener and then dismiss. Only
 * the action button tags the clicked view, with buttonId as an Integer, so the listener tells the
 * buttons apart by that tag.
 */
package com.quararex.client.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.client.R;

public final class ButtonDialog {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    
    public Dialog dialog;
    public View view;
    
    public ButtonDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        view = LayoutInflater.from(context).inflate(R.layout.button_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.BottomDialogAnimation);
        // The width change takes effect only once the modified attributes are written back to the
        // window, which the next line does.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }
    
    /**
     * message, actionText and cancelText are string resource ids. Each call installs fresh
     * listeners, so a reused instance reports the most recent buttonId.
     */
    public final void show(int buttonId, int message, int actionText, int cancelText,
        View.OnClickListener listener) {
        TextView msg = (TextView) view.findViewById(R.id.button_dialog_title);
        msg.setText(message);
        
        Button btnAction = (Button) view.findViewById(R.id.btn_buy_ok);
        btnAction.setText(actionText);
        btnAction.setOnClickListener(new ButtonDialogConfirmListener(this, buttonId, listener));
        
        Button btnCancel = (Button) view.findViewById(R.id.btn_buy_cancel);
        btnCancel.setOnClickListener(new ButtonDialogCancelListener(this, listener));
        btnCancel.setText(cancelText);
        dialog.show();
    }
}
