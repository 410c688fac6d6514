/*
 * Caches the title, icon and subtitle views of one chapter row, plus the adapter that created it.
 */
package com.quararex.client.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookChapterHolder {
	TextView titleView;
	ImageView iconView;
	TextView subtitleView;
	final BookChapterAdapter outer;

	BookChapterHolder(BookChapterAdapter adapter) {
		super();
		outer = adapter;
	}
}
