/*
 * Lists store books (BookItem3) with a cover, title, author, info text and a formatted count, and
 * opens a book's detail page on tap. addBooks appends more items. getView reuses rows through
 * BookStoreHolder and stores the bound item as the layout's tag, and onClick reads that tag to
 * pass the book id and opName to UrlHelper.openBookDetail.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.response.BookItem3;
import com.quararex.client.bookstore.htmljs.UrlHelper;

import java.util.List;
import java.util.Vector;

public final class BookStoreAdapter extends BaseAdapter
	implements View.OnClickListener {
	private LayoutInflater inflater;
	private Activity activity;
	private Vector books;

	public BookStoreAdapter(Activity activity2) {
		activity = activity2;
		books = new Vector();
		inflater = LayoutInflater.from(activity2);
	}

	/**
	 * Appends and keeps the earlier rows, so successive pages stack up.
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
		BookStoreHolder holder;
		View row;
		if (convertView == null) {
			holder = new BookStoreHolder();
			row = inflater.inflate(2130903094, null);
			holder.layout = (RelativeLayout) row
					.findViewById(2131099795);
			holder.cover = (BookButton) row.findViewById(2131099796);
			holder.titleView = (TextView) row.findViewById(2131099801);
			holder.infoView = (TextView) row.findViewById(2131099803);
			holder.countView = (TextView) row.findViewById(2131099804);
			holder.authorView = (TextView) row.findViewById(2131099802);
			row.setTag(holder);
		} else {
			holder = (BookStoreHolder) convertView.getTag();
			row = convertView;
		}
		BookItem3 bookitem3 = (BookItem3) books.get(position);
		ImageLoader.getInstance().displayImage(bookitem3.cover, holder.cover);
		holder.countView.setText(activity.getString(2131231027, new Object[] { bookitem3.times }));
		holder.authorView.setText(bookitem3.author);
		holder.titleView.setText(bookitem3.bookName);
		holder.infoView.setText(bookitem3.info);
		// The listener and tag are refreshed on each bind; onClick reads the tag, so a recycled
		// row must not keep its old item.
		holder.layout.setOnClickListener(this);
		holder.layout.setTag(bookitem3);
		// The background is cleared on every row, whether new or reused.
		row.setBackgroundDrawable(null);
		return row;
	}

	public final void onClick(View view) {
		// The view is the row layout that getView tagged with its item.
		BookItem3 bookitem3 = (BookItem3) view.getTag();
		UrlHelper.openBookDetail(activity, bookitem3.bookId, bookitem3.opName);
	}
}
