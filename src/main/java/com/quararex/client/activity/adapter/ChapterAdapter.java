/*
 * Lists a copy of the given items without the first element, as numbered rows that show a name and
 * a chapter count. A view holder is reused across recycled rows.
 */
package com.quararex.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.book.response.BookItem2;

import java.util.Vector;

public final class ChapterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Vector chapters;

    /**
     * items must hold at least one element: Vector.remove(0) throws on an empty vector.
     */
    public ChapterAdapter(final Context context, final Vector items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chapters = new Vector();
        // Copied first, so removing the head leaves the caller's vector unchanged.
        this.chapters.addAll(items);
        this.chapters.remove(0);
    }

    public final int getCount() {
        return chapters.size();
    }

    public final Object getItem(int position) {
        return chapters.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ChapterHolder holder;
        if (convertView == null) {
            holder = new ChapterHolder();
            convertView = this.inflater.inflate(R.layout.chapter_list_item, null);
            holder.index = (TextView) convertView.findViewById(R.id.index);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder) convertView.getTag();
        }
        BookItem2 book = (BookItem2) chapters.get(position);
        // The number shown is the row's place in the original items counting from 1. Position 0,
        // the second original element, reads "2".
        holder.index.setText(String.valueOf(position + 2));
        // Positions 0 and 1, shown as 2 and 3, get rank_1_icon; every later row gets rank_3_icon.
        if (position < 2) {
            holder.index.setBackgroundResource(R.drawable.rank_1_icon);
        } else {
            holder.index.setBackgroundResource(R.drawable.rank_3_icon);
        }
        holder.title.setText(book.name);
        // The chapters format string is filled with the item's chapterCount.
        holder.count.setText(context.getString(R.string.chapters, book.chapterCount));
        return convertView;
    }

}
