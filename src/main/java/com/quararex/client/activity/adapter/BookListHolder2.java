/*
 * Holds the clickable layout and the cover, title, info and state views of one book list row.
 */
package com.quararex.client.activity.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class BookListHolder2 {
	RelativeLayout layout;
	BookButton cover;
	TextView titleView;
	TextView infoView;
	TextView statusView;
}
