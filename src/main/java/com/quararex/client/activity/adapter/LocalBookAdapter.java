/*
 * Lists the books returned by RecentBookDao.getRecentBooks with title, author, state and a cover
 * image. reload fetches the list again, while clearItems empties the list held here; both redraw.
 * A cover starting with "http" goes to ImageLoader. Any other cover, including null, is tried in
 * BitmapCache first, with ImageLoader as fallback.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.store.RecentBook;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.util.BitmapCache;

import java.util.List;

public final class LocalBookAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List items;

    public LocalBookAdapter(final Activity activity) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Holds the list object the DAO returned, not a copy.
        this.items = RecentBookDao.getRecentBooks(activity);
    }

    /**
     * Empties that list object in place; reload is needed to fill it again.
     */
    public final void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the held list with a new one from RecentBookDao rather than refilling the old
     * object.
     */
    public final void reload() {
        this.items = RecentBookDao.getRecentBooks(activity);
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        LocalBookHolder holder;
        // A new row is inflated only when no recycled view is given; a recycled view reuses the
        // holder in its tag.
        if (convertView == null) {
            holder = new LocalBookHolder();
            convertView = this.inflater.inflate(R.layout.favorite_list_item, null);
            holder.cover = (BookButton) convertView.findViewById(R.id.cover);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.author);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (LocalBookHolder) convertView.getTag();
        }
        RecentBook book = (RecentBook) this.items.get(position);
        holder.title.setText(book.bookName);
        holder.subtitle.setText(book.author);
        holder.info.setText(book.state);
        // The null check comes first, so a null cover takes the BitmapCache branch.
        if (book.cover != null && book.cover.startsWith("http")) {
            ImageLoader.getInstance().displayImage(book.cover, holder.cover);
        } else {
            BitmapCache.getInstance();
            BookButton coverButton = holder.cover;
            Bitmap bitmap = BitmapCache.loadBitmap(book.cover);
            // A null bitmap falls back to ImageLoader with the same cover string.
            if (bitmap != null) {
                holder.cover.setImageBitmap(bitmap);
            } else {
            	ImageLoader.getInstance().displayImage(book.cover, holder.cover);
            }
        }
        return convertView;
    }

}
