/*
 * Lists the chapters of one Book, highlighting the chapter whose sourceId matches the book's
 * progress chapter. items is a separate list filled from book.chapters. Sorting it with the
 * ascending or descending comparator changes only this adapter's order, and the list is redrawn
 * after each sort.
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

import com.quararex.client.book.Book;
import com.quararex.client.book.Chapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortableBookAdapter extends  BaseAdapter {
    /**
     * Each comparator is created once per adapter and reused by every sort call.
     */
    private Comparator ascendingComparator = new AscendingComparator(this);
    private Comparator descendingComparator = new DescendingComparator(this);
    private Context context;
    private LayoutInflater inflater;
    Book book;
    private List items;

    /**
     * bookInfo must not be null, since its chapters are read here.
     */
    public SortableBookAdapter(final Activity activity, Book bookInfo) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.book = bookInfo;
        // A new ArrayList is filled so that sorting never reorders book.chapters itself.
        this.items = new ArrayList();
        this.items.addAll(this.book.chapters);
    }

    /**
     * Example: chapters with indexes 5, 1, 3 become 1, 3, 5.
     */
    public final void sortAscending() {
        Collections.sort(this.items, this.ascendingComparator);
        this.notifyDataSetChanged();
    }

    public final void sortDescending() {
        Collections.sort(this.items, this.descendingComparator);
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i1) {
        return this.items.get(i1);
    }

    public final long getItemId(int i1) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SortableHolder holder;

        if (convertView == null) {
            holder = new SortableHolder(this);
            convertView = this.inflater.inflate(R.layout.chapter_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.chapter_title);
            convertView.setTag(holder);
        } else {
            holder = (SortableHolder) convertView.getTag();
        }
        Chapter chapter = (Chapter) items.get(position);
        // When book is set, book.progress.chapter and each chapter's sourceId must be non-null for
        // this comparison. The matching chapter gets the hello color and all others white; both
        // branches set a color because rows are recycled.
        if (book != null && chapter.sourceId.equals(book.progress.chapter.sourceId)) {
            holder.title.setTextColor(this.context.getResources()
                    .getColor(R.color.hello));
        } else {
            holder.title.setTextColor(this.context.getResources().getColor(
                    R.color.white));
        }
        // The row text is the chapter's sourceId.
        holder.title.setText(chapter.sourceId);

        return convertView;
    }

}
