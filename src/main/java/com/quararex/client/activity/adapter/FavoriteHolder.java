/*
 * Keeps the container, cover, title, author, info and checkbox views of one favorite_item row for
 * reuse by FavoriteAdapter.
 */
package com.quararex.client.activity.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class FavoriteHolder {
    BookButton cover;
    TextView author;
    TextView info;
    TextView title;
    CheckBox checkBox;
	RelativeLayout container;
}
