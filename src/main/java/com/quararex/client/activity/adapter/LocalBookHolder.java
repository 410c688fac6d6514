/*
 * Caches the five views of one recent-book row so they are looked up only once.
 */
package com.quararex.client.activity.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class LocalBookHolder {
    BookButton cover;
    CheckBox checkBox;
    TextView info;
    TextView subtitle;
    TextView title;
}
