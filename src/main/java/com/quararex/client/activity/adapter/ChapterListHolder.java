/*
 * Caches the index, title, author and date views of one bookmark row, plus the adapter that
 * created it.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

final class ChapterListHolder {
	TextView indexView;
	TextView titleView;
	TextView authorView;
	TextView dateView;
	final ChapterListAdapter outer;

	ChapterListHolder(ChapterListAdapter adapter) {
		super();
		outer = adapter;
	}
}
