/*
 * Backs a checkbox list of the books returned by BookDao.getNormalBooks, with a selection keyed by
 * book title. select and deselect change only the selection map. selectAll and clearSelection also
 * redraw the list. deleteSelected removes every selected book from the recent-book store (for
 * titles containing "local"), the update store and BookDao. It then reloads the list from BookDao,
 * so the rows match what is left.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.Book;
import com.quararex.client.book.util.BitmapCache;

import java.util.Hashtable;
import java.util.Vector;

public final class BookSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Vector books;
    /**
     * Keyed by title, so two books with the same title share one entry and toggle together.
     */
    private Hashtable selected;

    public BookSelectAdapter(final Activity activity) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.books = new Vector();
        this.selected = new Hashtable();
        // A snapshot taken at construction; later BookDao changes show only after deleteSelected
        // reloads.
        this.books.addAll(BookDao.getInstance().getNormalBooks());
    }

    public final void selectAll() {
        for (int i = 0; i < books.size(); i++) {
            Book book = (Book) books.get(i);
            this.selected.put(book.title, book);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so visible checkboxes change only on the next redraw.
     */
    public final void select(final Book book) {
        this.selected.put(book.title, book);
    }
    public final void clearSelection() {
        this.selected.clear();
        this.notifyDataSetChanged();
    }

    public final void deselect(final Book book) {
        this.selected.remove(book.title);
    }

    public final boolean hasSelection() {
        return !this.selected.isEmpty();
    }

    /**
     * The store deletes run before selected and books are cleared, because they need the collected
     * items and titles.
     */
    public final void deleteSelected() {
    	// 删除更新数据
        Vector items = new Vector();
        for (int i = 0; i < books.size(); i++) {
            Book book = (Book) books.get(i);
            if (this.selected.containsKey(book.title)) {
                items.add(book);
                // 如果是本地书籍，删除最新浏览书籍数据
                if (book.title.contains("local")) {
                    RecentBookDao.deleteRecentBook(context, book.title);
                }
            }
        }

        UpdateBookDao.deleteUpdateBooks(context, items);

        BookDao.getInstance().deleteBooks(items);
        this.selected.clear();
        // Cleared and refilled so removed books drop out of the list; selected was emptied first
        // so no stale titles remain.
        this.books.clear();
        this.books.addAll(BookDao.getInstance().getNormalBooks());
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.books.size();
    }

    public final Object getItem(int position) {
        return books.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        BookSelectHolder holder;
        // A recycled row reuses its holder from the tag; only new rows are inflated and looked up.
        if (convertView == null) {
            holder = new BookSelectHolder();
            convertView = this.inflater.inflate(R.layout.book_select_item, null);
            holder.cover = (BookButton) convertView.findViewById(R.id.cover);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.author);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (BookSelectHolder) convertView.getTag();
        }
        Book book = (Book) this.books.get(position);
        // 如果是本地书籍
        if (book.description == null || !book.description.startsWith("http")) {
            BitmapCache.getInstance();
            BookButton coverButton = holder.cover;
            Bitmap bitmap = BitmapCache.loadBitmap(book.description);
            if (bitmap != null) {
                holder.cover.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().displayImage(book.description,
                        holder.cover);
            }
        } else {
            ImageLoader.getInstance().displayImage(book.description,
                    holder.cover);
        }
        holder.title.setText(book.author);
        holder.subtitle.setText(book.coverUrl);
        holder.info.setText(book.source);
        // Set on every bind so a recycled row never keeps the previous book's check state.
        holder.checkBox.setChecked(this.selected.containsKey(book.title));
        return convertView;
    }
}
