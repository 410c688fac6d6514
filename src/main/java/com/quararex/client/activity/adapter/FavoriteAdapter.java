/*
 * Lists BookItem favorites and checks each row's box when the item's id is a key in ConfigureApp's
 * session cache. Two stores are kept apart. The favorites Vector decides which rows exist, while
 * addFavorite and removeFavorite change only the session cache. The checkboxes pick up a change to
 * the cache only on their next bind. Rows come from favorite_item, with their views kept in a
 * FavoriteHolder tag.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.response.BookItem;
import com.quararex.client.configure.ConfigureApp;

import java.util.List;
import java.util.Vector;

public final class FavoriteAdapter extends BaseAdapter implements
        View.OnClickListener {
    private ConfigureApp       config;
    private Vector             favorites;
    private LayoutInflater     inflater;
    private DisplayMetrics    metrics;

    public FavoriteAdapter(final Activity activity) {
        this.favorites = new Vector<BookItem>();
        this.inflater = LayoutInflater.from(activity);
        this.config = (ConfigureApp) activity.getApplication();
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Empties the rows and redraws but leaves the session cache as it is, so items added back
     * afterwards come back checked.
     */
    public final void clear() {
        this.favorites.removeAllElements();
        this.notifyDataSetChanged();
    }

    /**
     * Puts the item in the session cache under item.id, where a second call with the same id
     * replaces the stored item. Neither this method nor removeFavorite calls notifyDataSetChanged.
     */
    public final void addFavorite(final BookItem item) {
        this.config.getSessionCache().put(item.id, item);
    }

    public final void addItems(List items) {
        this.favorites.addAll(items);
        this.notifyDataSetChanged();
    }

    public final void removeFavorite(final BookItem item) {
        this.config.getSessionCache().remove(item.id);
    }

    public final int getCount() {
        return this.favorites.size();
    }

    public final Object getItem(int position) {
        return favorites.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        FavoriteHolder holder;
        if (convertView == null) {
            holder = new FavoriteHolder();
            convertView = this.inflater.inflate(R.layout.favorite_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.cover = (BookButton) convertView.findViewById(R.id.cover);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteHolder) convertView.getTag();
        }
        BookItem book = (BookItem) this.favorites.get(position);
        ImageLoader.getInstance().displayImage(book.cover, holder.cover);
        holder.title.setText(book.name);
        holder.author.setText(book.author);
        holder.info.setText(book.info);
        // The checkbox is worked out from the session cache on every bind, so its state survives
        // scrolling and row recycling.
        holder.checkBox.setChecked(this.config.getSessionCache().containsKey(book.id));
        return convertView;
    }

    public final void onClick(View v) {
        v.getTag();
    }

}
