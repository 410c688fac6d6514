/*
 * Caches one file row's icon, texts and checkbox so recycled rows skip the lookups.
 */
package com.quararex.client.activity.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CheckableHolder {
    public CheckBox checkBox;
    public ImageView icon;
    public TextView status;
    public TextView subtitle;
    public TextView title;
}
