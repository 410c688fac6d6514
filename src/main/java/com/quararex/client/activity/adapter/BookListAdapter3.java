/*
 * Shows book list items (BookItem3) as rows with a cover, title, author line and state, and opens
 * the reader when a row is tapped. addBooks appends, so pages of results build up. getView binds
 * each row and stores the item as the tag of the row's layout. onClick reads that tag back, looks
 * the book up in BookDao by its id, builds a Book from the item when none is found, and then
 * starts ReadBookActivity.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.response.BookItem3;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.configure.ConfigureApp;

import java.util.List;
import java.util.Vector;

public final class BookListAdapter3 extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private Activity activity;
	private Vector books;
	private ConfigureApp config;
	private DisplayMetrics metrics;

	public BookListAdapter3(Activity activity2) {
		activity = activity2;
		books = new Vector();
		inflater = LayoutInflater.from(activity2);
		config = (ConfigureApp) activity2.getApplication();
		metrics = new DisplayMetrics();
		activity2.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Appends without clearing, so each call adds a page after the rows already shown.
	 */
	public final void addBooks(List bookitem3s) {
		books.addAll(bookitem3s);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return books.size();
	}

	public final Object getItem(int i) {
		return books.get(i);
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		BookListHolder2 holder;
		View row;
		if (convertView == null) {
			holder = new BookListHolder2();
			row = inflater.inflate(2130903092, null);
			holder.layout = (RelativeLayout) row.findViewById(2131099795);
			holder.cover = (BookButton) row.findViewById(2131099796);
			holder.titleView = (TextView) row.findViewById(2131099798);
			holder.infoView = (TextView) row.findViewById(2131099799);
			holder.statusView = (TextView) row.findViewById(2131099800);
			row.setTag(holder);
		} else {
			holder = (BookListHolder2) convertView.getTag();
			row = convertView;
		}
		BookItem3 bookitem3 = (BookItem3) books.get(position);
		ImageLoader.getInstance().displayImage(bookitem3.cover, holder.cover);
		// The listener and tag are set on every bind because the row may be recycled; a stale tag
		// would make a tap open the book shown there before.
		holder.layout.setOnClickListener(this);
		holder.layout.setTag(bookitem3);
		holder.titleView.setText(bookitem3.bookName);
		holder.infoView.setText(activity.getString(2131231015, new Object[] { bookitem3.author }));
		holder.statusView.setText(bookitem3.bookState);
		return row;
	}

	public final void onClick(View view) {
		BookItem3 bookitem3;
		bookitem3 = (BookItem3) view.getTag();
		// The view is the row layout whose tag getView set, so the cast returns the bound item.
		Book book = BookDao.getInstance().findBookBySerial(bookitem3.bookId);
		// Not on the shelf yet: build a book from the list item
		if (book == null) {
			// The new book is filled from the item's fields, with format 6, a chapter count of 0
			// and the current time as updateTime; this method does not save it.
			book = new Book();
			book.title = bookitem3.bookId;
			book.author = bookitem3.bookName;
			book.format = 6;
			book.category = bookitem3.category;
			book.chapterCount = 0;
			book.source = bookitem3.bookState;
			book.coverUrl = bookitem3.author;
			book.updateTime = System.currentTimeMillis();
			book.description = bookitem3.cover;
			book.sourceMode = bookitem3.opName;
		}
		ReadBookActivity.startReadBook((Context) activity, book);
		// Passing zero for both animations makes the switch to the reader run with no transition;
		// the call comes right after the start call.
		activity.overridePendingTransition(0, 0);
	}
}
