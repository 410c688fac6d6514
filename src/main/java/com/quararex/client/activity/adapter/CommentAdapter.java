/*
 * Shows CommentItem entries, added through addComments into an ArrayList, as rows of four text
 * views. getView inflates a row once and keeps its views in a CommentHolder tag. On each bind it
 * sets the book name through a format string, then the creation time, the user name and the
 * content.
 */
package com.quararex.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.client.book.response.CommentItem;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List comments;

	public CommentAdapter(Context context2) {
		context = context2;
		comments = new ArrayList();
		inflater = LayoutInflater.from(context2);
	}

	/**
	 * Appends to the current comments, so loading more pages keeps the earlier ones.
	 */
	public final void addComments(List comments2) {
		comments.addAll(comments2);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return comments.size();
	}

	public final Object getItem(int i) {
		return comments.get(i);
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(2130903096, null);
			holder.indexView = (TextView) convertView.findViewById(2131099798);
			holder.titleView = (TextView) convertView.findViewById(2131099808);
			holder.authorView = (TextView) convertView.findViewById(2131099810);
			holder.dateView = (TextView) convertView.findViewById(2131099809);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		CommentItem cmt = (CommentItem) comments.get(position);
		// The book name goes in as the argument of a string resource; the other three fields are
		// set as plain text.
		holder.indexView.setText(context.getString(2131230948, cmt.bookName));
		holder.titleView.setText(cmt.createTime);
		holder.dateView.setText(cmt.userName);
		holder.authorView.setText(cmt.content);
		convertView.setBackgroundDrawable(null);
		return convertView;
	}
}
