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

/**
 * Comment list adapter. Items only grow through addComments and are never removed.
 */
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
	 * Appends a page of comments after the existing ones, keeping order and duplicates.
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

	public final View getView(int i, View view, ViewGroup viewgroup) {
		CommentHolder commentholder;
		if (view == null) {
			commentholder = new CommentHolder();
			view = inflater.inflate(2130903096, null);
			commentholder.indexView = (TextView) view.findViewById(2131099798);
			commentholder.titleView = (TextView) view.findViewById(2131099808);
			commentholder.authorView = (TextView) view.findViewById(2131099810);
			commentholder.dateView = (TextView) view.findViewById(2131099809);
			view.setTag(commentholder);
		} else {
			commentholder = (CommentHolder) view.getTag();
		}
		CommentItem cmt = (CommentItem) comments.get(i);
		// Every text is set on every bind so a recycled row never shows the previous comment.
		commentholder.indexView.setText(context.getString(2131230948, cmt.bookName));
		commentholder.titleView.setText(cmt.createTime);
		commentholder.dateView.setText(cmt.userName);
		commentholder.authorView.setText(cmt.content);
		// Cleared on every bind so a reused row never keeps a background set elsewhere.
		view.setBackgroundDrawable(null);
		return view;
	}
}
