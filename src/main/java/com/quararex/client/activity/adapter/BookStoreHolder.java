/*
 * Holds the clickable layout, the cover, and the title, info, count and author views of one store
 * row.
 */
package com.quararex.client.activity.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class BookStoreHolder {
	RelativeLayout layout;
	BookButton cover;
	TextView titleView;
	TextView infoView;
	TextView countView;
	TextView authorView;
}
