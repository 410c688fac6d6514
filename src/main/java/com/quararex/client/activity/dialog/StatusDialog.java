/*
 * Shows a full-screen guide overlay chosen by a style code and records that it was seen once it
 * closes. The constructor inflates one of four layouts for styles 17 to 20 and makes a click on
 * the layout close it. The Dialog reports its dismiss back to this object. onDismiss then sets the
 * matching ConfigPrefs flag, or clears the chapter download flag for style 20. Closing by click,
 * by touch, by an outside tap or by back all end in that same record.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quararex.client.R;
import com.quararex.client.configure.ConfigPrefs;

public final class StatusDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
  private int style = 17;
  
  private Activity activity;
  
  private LayoutInflater inflater;
  
  Dialog dialog;
  
  public StatusDialog(Activity act, int sp) {
    View view = null;
    this.style = sp;
    this.activity = act;
    inflater = LayoutInflater.from(act);
    
    // the style (17..20) selects which guide layout is shown
    if (this.style == 17) {
      view = inflater.inflate(R.layout.dialog_splash_status, null);
      // For style 17 any touch on the mask closes the dialog, not only a full click.
      view.findViewById(R.id.mask).setOnTouchListener(new StatusDialogTouchListener(this));
    } else if (this.style == 18) {
      view = inflater.inflate(R.layout.dialog_guide_two, null);
    } else if (this.style == 19) {
      view = inflater.inflate(R.layout.dialog_guide_three, null);
    } else if (this.style == 20) {
      view = inflater.inflate(R.layout.dialog_splash_chapter_down, null);
    }
    view.setOnClickListener(new StatusDialogClickListener(this));

    dialog = new Dialog(act, R.style.MyDialog);
    // Only dismiss is registered. onCancel is never attached and does nothing, so the record
    // depends on onDismiss alone.
    dialog.setOnDismissListener(this);
    dialog.setCanceledOnTouchOutside(true);
    final ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    dialog.setContentView(view, p);
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
  }
  
  public final void show() {
      dialog.show();
  }

  /*
   * (non-Javadoc)
   * @see
   * android.content.DialogInterface.OnCancelListener#onCancel(android.content
   * .DialogInterface)
   */
  @Override
  public final void onCancel(DialogInterface dialog) {
    
  }
  
  /*
   * (non-Javadoc)
   * @see
   * android.content.DialogInterface.OnDismissListener#onDismiss(android.content
   * .DialogInterface)
   */
  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Each style maps to one flag; a style outside 17 to 20 records nothing.
    if (style == 17) {
      ConfigPrefs.getInstance().markFirstMain4gDone(activity);
    } else if (style == 18) {
      ConfigPrefs.getInstance().markGuideTwoSeen(activity);
    } else if (style == 19) {
      ConfigPrefs.getInstance().markGuideThreeSeen(activity);
    } else if (style == 20) {
        ConfigPrefs.getInstance().clearChapterDownload(activity);
    }
  }
}
