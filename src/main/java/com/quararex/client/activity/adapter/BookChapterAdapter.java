/*
 * Binds a list of Chapter objects to rows that show a title and an icon, measured against one
 * Book. setItems replaces the whole list and refreshes the view. getView then inflates a row or
 * reuses one, keeping its views in a BookChapterHolder stored as the row's tag. On each bind the
 * title is colored by whether the chapter id matches the book's progress chapter, and the icon
 * follows the chapter's selected flag.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.book.Book;
import com.quararex.client.book.model.Chapter;

import java.util.Vector;

public final class BookChapterAdapter extends BaseAdapter
	implements View.OnClickListener
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The adapter's own copy of the rows; getView casts every entry to Chapter, so any other type
	 * fails there with ClassCastException.
	 */
	private Vector items;
	/**
	 * May be null, and then no row is highlighted.
	 */
	Book book;

	public BookChapterAdapter(Activity activity, Book book2)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager()
				.getDefaultDisplay()
				.getMetrics(displayMetrics);
		context = activity;
		inflater = LayoutInflater.from(activity);
		items = new Vector();
		book = book2;
	}

	public final void setItems(Vector items2)
	{
		// Clearing and then copying means the adapter keeps its own list, so later adds or removes
		// on the passed vector do not change the rows.
		items.clear();
		items.addAll(items2);
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return items.get(i);
	}

	public final long getItemId(int i)
	{
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		BookChapterHolder holder;
		// A recycled row already carries its holder as its tag, so the findViewById lookups run
		// only once per inflated row.
		if(convertView == null)
		{
			holder = new BookChapterHolder(this);
			convertView = inflater.inflate(2130903108, null);
			holder.titleView = (TextView)convertView.findViewById(2131099828);
			holder.iconView = (ImageView)convertView.findViewById(2131099827);
			holder.subtitleView = (TextView)convertView.findViewById(2131099829);
			convertView.setTag(holder);
		} else
		{
			holder = (BookChapterHolder)convertView.getTag();
		}
		// When book is set, chapter.chapterId and book.progress must be non-null for
		// the comparison below.
		Chapter chapter = (Chapter)items.get(position);
		// Highlight the chapter the book is currently opened at
		if(book != null && chapter.chapterId.equals(book.progress.chapterId))
			holder.titleView.setTextColor(context.getResources().getColor(R.color.hello));
		else
			holder.titleView.setTextColor(context.getResources().getColor(2131034117));
		// The icon is set on every bind, so a reused row never keeps the previous chapter's icon.
		if(chapter.selected)
			holder.iconView.setImageResource(2130837614);
		else
			holder.iconView.setImageResource(2130837615);
		holder.titleView.setText(chapter.chapterName);
		return convertView;
	}

	public final void onClick(View view)
	{
	}
}
