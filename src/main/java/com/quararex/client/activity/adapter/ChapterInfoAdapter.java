package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.client.book.model.ConsumeRecord;

import java.util.Vector;

/**
 * Lists ConsumeRecord entries with group, title, subtitle and price. Items only grow through
 * addItems.
 */
public final class ChapterInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	private Vector items;

	public ChapterInfoAdapter(Activity activity2) {
		activity = activity2;
		items = new Vector();
		inflater = LayoutInflater.from(activity2);
	}

	/**
	 * Appends one page of records after the existing ones. Nothing is cleared.
	 */
	public final void addItems(Vector page) {
		items.addAll(page);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		ChapterInfoHolder chapterinfoholder;
		if (view == null) {
			chapterinfoholder = new ChapterInfoHolder();
			view = inflater.inflate(2130903097,
				null);
			chapterinfoholder.titleView = (TextView) view.findViewById(2131099811);
			chapterinfoholder.subtitleView = (TextView) view.findViewById(2131099813);
			chapterinfoholder.countView = (TextView) view.findViewById(2131099814);
			chapterinfoholder.headView = (TextView) view.findViewById(2131099812);
			view.setTag(chapterinfoholder);
		} else {
			chapterinfoholder = (ChapterInfoHolder) view.getTag();
		}
		ConsumeRecord consumerecord = (ConsumeRecord) items.get(i);
		// The group text is set on every row, whatever group the previous row had.
		chapterinfoholder.headView.setText(consumerecord.payMode);
		chapterinfoholder.titleView.setText(consumerecord.contentName);
		chapterinfoholder.subtitleView.setText(consumerecord.chargeTime);
		chapterinfoholder.countView.setText(activity.getString(2131231011, new Object[] { consumerecord.fee }));
		// Cleared on every bind so a reused row never keeps a background set elsewhere.
		view.setBackgroundDrawable(null);
		return view;
	}
}
