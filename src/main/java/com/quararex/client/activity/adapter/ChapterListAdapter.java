/*
 * Shows Bookmark records as rows with a reverse index, the excerpt, the chapter title and the
 * creation time. setRecords replaces the list with a copy of the given vector and refreshes the
 * view. getView reuses rows through ChapterListHolder and formats each bookmark's time on every
 * bind.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class ChapterListAdapter extends BaseAdapter
	implements View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	private Vector records;

	public ChapterListAdapter(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager()
				.getDefaultDisplay()
				.getMetrics(displayMetrics);
		context = activity;
		inflater = LayoutInflater.from(activity);
		records = new Vector();
	}

	/**
	 * Clearing and then calling addAll gives the adapter its own list, so later membership changes
	 * to the passed vector are not seen.
	 */
	public final void setRecords(Vector records2) {
		records.clear();
		records.addAll(records2);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return records.size();
	}

	public final Object getItem(int i) {
		return records.get(i);
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ChapterListHolder holder;
		if (convertView == null) {
			holder = new ChapterListHolder(this);
			convertView = inflater.inflate(2130903109,
				null);
			holder.indexView = (TextView) convertView.findViewById(2131099830);
			holder.titleView = (TextView) convertView.findViewById(2131099815);
			holder.authorView = (TextView) convertView.findViewById(2131099831);
			holder.dateView = (TextView) convertView.findViewById(2131099808);
			convertView.setTag(holder);
		} else {
			holder = (ChapterListHolder) convertView.getTag();
		}
		// Every entry must be a Bookmark, or the cast throws. With 5 records, records.size() -
		// position shows 5 at position 0 and 1 at position 4.
		com.quararex.client.book.Bookmark bookmark = (com.quararex.client.book.Bookmark) records.get(position);
		// Entries are numbered from the end of the list
		holder.indexView.setText(context.getString(2131230851, new Object[] {
			Integer.valueOf(records.size() - position) }));
		holder.titleView.setText(bookmark.excerpt);
		holder.authorView.setText(bookmark.chapterTitle);
		// bookmark.createTime is taken as epoch milliseconds. It is shown as year.month.day hour:minute
		// in the default time zone.
		Date date = new Date(bookmark.createTime);
		// HH is the 24-hour clock, so an evening time shows as 21:30 and not 9:30; a new formatter
		// is made on each bind.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		holder.dateView.setText(simpledateformat.format(date));
		return convertView;
	}

	public final void onClick(View view) {}
}
