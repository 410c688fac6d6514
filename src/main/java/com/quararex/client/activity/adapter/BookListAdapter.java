/*
 * Shows TableItem rows in the book_bill_item layout, one row per entry of a Vector that addBooks
 * fills. A new row's views are looked up once and kept in a BookHolder tag. Each bind then loads
 * the cover through ImageLoader and formats the author and size with string resources from the
 * Context. The constructor needs an Activity whose Application is a ConfigureApp, or the cast
 * throws ClassCastException.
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

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.response.TableItem;
import com.quararex.client.configure.ConfigureApp;

import java.util.List;
import java.util.Vector;

public final class BookListAdapter extends BaseAdapter {
    private Context         context;
    private Vector          books;
    private LayoutInflater  inflater;
    private ConfigureApp    config;
    private DisplayMetrics metrics;

    public BookListAdapter(final Activity activity) {
        super();
        this.context = activity;
        this.books = new Vector<TableItem>();
        this.inflater = LayoutInflater.from(activity);
        this.config = (ConfigureApp) activity.getApplication();
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Empties the data but does not call notifyDataSetChanged. The list keeps showing the old rows
     * until addBooks or another notify redraws it.
     */
    public final void clear() {
        this.books.removeAllElements();
    }

    public final void addBooks(List newBooks) {
        this.books.addAll(newBooks);
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.books.size();
    }

    public final Object getItem(int position) {
        return books.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        BookHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BookHolder();
            convertView = inflater.inflate(R.layout.book_bill_item, null);
            viewHolder.cover = (BookButton) convertView.findViewById(R.id.cover);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author);
            viewHolder.price = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookHolder) convertView.getTag();
        }
        TableItem book = (TableItem) this.books.get(position);
        ImageLoader.getInstance().displayImage(book.url, viewHolder.cover);
        viewHolder.title.setText(book.title);
        // info_author takes book.author as its format argument. The view held as price shows
        // info_words formatted with book.size.
        viewHolder.author.setText(context.getString(R.string.info_author, book.author));
        viewHolder.price.setText(context.getString(R.string.info_words, book.size));
        return convertView;
    }

}
