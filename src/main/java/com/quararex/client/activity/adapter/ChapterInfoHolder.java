/*
 * Caches the title, subtitle, count and head text views of one record row.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

final class ChapterInfoHolder {
	TextView titleView;
	TextView subtitleView;
	TextView countView;
	TextView headView;

	ChapterInfoHolder() {
		super();
	}
}
