/*
 * Backs a list widget with ItemInfo rows, each showing a title, subtitle and description. setItems
 * replaces the contents and asks the widget to redraw. getView fills either a new row or a
 * recycled one, using an ItemViewHolder kept as the row's tag.
 */
package com.quararex.client.activity.extern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.client.R;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;

    public ItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * stay hidden until setItems runs again. A null argument throws at addAll, after the old items
     * have already been cleared.
     */
    public final void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0, so the widget cannot tell rows apart by id.
     */
    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A null convertView means no row is free for reuse, so the row is inflated and its three
        // views are found once and cached in the tag. A reused row just reads its holder back.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.fileitem, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Entries must be ItemInfo; any other type in the list fails this cast.
        ItemInfo item = (ItemInfo) items.get(position);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        holder.descriptionView.setText(item.description);
        return convertView;
    }
}
