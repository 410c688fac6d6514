/*
 * Shows ConsumeRecord entries, one row each, with the pay mode, content name, charge time and a
 * formatted fee. addItems appends a page to the rows already shown and refreshes the view. getView
 * inflates a row once, keeps its four text views in a ChapterInfoHolder tag, and sets all four
 * again on every call.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.client.book.model.ConsumeRecord;

import java.util.Vector;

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
	 * Appends instead of replacing, so the list grows with each loaded page.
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

	public final View getView(int position, View convertView, ViewGroup parent) {
		ChapterInfoHolder holder;
		if (convertView == null) {
			holder = new ChapterInfoHolder();
			convertView = inflater.inflate(2130903097,
				null);
			holder.titleView = (TextView) convertView.findViewById(2131099811);
			holder.subtitleView = (TextView) convertView.findViewById(2131099813);
			holder.countView = (TextView) convertView.findViewById(2131099814);
			holder.headView = (TextView) convertView.findViewById(2131099812);
			convertView.setTag(holder);
		} else {
			holder = (ChapterInfoHolder) convertView.getTag();
		}
		ConsumeRecord consumerecord = (ConsumeRecord) items.get(position);
		holder.headView.setText(consumerecord.payMode);
		holder.titleView.setText(consumerecord.contentName);
		holder.subtitleView.setText(consumerecord.chargeTime);
		// The fee is passed as the argument of a string resource instead of being shown raw.
		holder.countView.setText(activity.getString(2131231011, new Object[] { consumerecord.fee }));
		convertView.setBackgroundDrawable(null);
		return convertView;
	}
}
