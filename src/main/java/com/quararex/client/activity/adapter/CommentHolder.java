/*
 * Caches the index, title, author and date views of one comment row.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

final class CommentHolder
{
	TextView indexView;
	TextView titleView;
	TextView authorView;
	TextView dateView;

	CommentHolder()
	{
		super();
	}
}
