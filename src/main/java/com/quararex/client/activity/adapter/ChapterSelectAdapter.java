/*
 * Lists Chapter objects for choosing a chapter, using the same row layout and view ids as
 * BookChapterAdapter. setItems replaces the rows. getView highlights a title when its chapter id
 * equals that of the ReadingState's current chapter or selected chapter, and picks the icon from
 * the chapter's selected flag.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.ReadingState;
import com.quararex.client.book.model.Chapter;

import java.util.Vector;

public final class ChapterSelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Vector items;
	/**
	 * Read at each bind, so the highlighting follows its current and selected chapters whenever
	 * rows are redrawn, such as after setItems.
	 */
	private ReadingState owner;

	public ChapterSelectAdapter(Activity activity, ReadingState state) {
		context = activity;
		inflater = LayoutInflater.from(activity);
		items = new Vector();
		owner = state;
	}

	public final void setItems(Vector items2) {
		items.clear();
		items.addAll(items2);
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
		ChapterSelectHolder holder;
		if (convertView == null) {
			holder = new ChapterSelectHolder(this);
			convertView = inflater.inflate(2130903108, null);
			holder.titleView = (TextView) convertView.findViewById(2131099828);
			holder.iconView = (ImageView) convertView.findViewById(2131099827);
			holder.subtitleView = (TextView) convertView.findViewById(2131099829);
			convertView.setTag(holder);
		} else {
			holder = (ChapterSelectHolder) convertView.getTag();
		}
		Chapter chapter = (Chapter) items.get(position);
		// Either match highlights the row. Each side is skipped when its chapter is null, but
		// chapter.chapterId must be non-null whenever a side is checked; if both are null, no row
		// is highlighted.
		if ((owner.currentChapter != null && chapter.chapterId.equals(owner.currentChapter.chapterId)) || (owner.selectedChapter != null && chapter.chapterId.equals(owner.selectedChapter.chapterId)))
			holder.titleView.setTextColor(context.getResources().getColor(R.color.hello));
		else
			holder.titleView.setTextColor(context.getResources().getColor(2131034117));
		if (chapter.selected)
			holder.iconView.setImageResource(2130837614);
		else
			holder.iconView.setImageResource(2130837615);
		holder.titleView.setText(chapter.chapterName);
		return convertView;
	}
}
