/*
 * Shows FileItem rows with an icon, a name and a path. Depending on the item, a row shows a
 * checkbox, a status view, or neither. Both maps are keyed by path and belong to the caller.
 * Changes the caller makes appear on the next redraw. clearSelection empties the caller's own
 * selection map.
 */
package com.quararex.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.FileItem;

import java.util.Hashtable;
import java.util.List;

public final class CheckableListAdapter extends BaseAdapter {
    /**
     * Paths in this map show the status view instead of a checkbox, whether or not they are also
     * selected.
     */
    private Hashtable       activeMap;
    private List            items;
    private LayoutInflater  inflater;
    private Hashtable       selectedMap;

    /**
     * Stores the caller's list and maps as given, not copies.
     */
    public CheckableListAdapter(final Context context, final List items,
            final Hashtable activeMap, final Hashtable selectedMap) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.activeMap = activeMap;
        this.selectedMap = selectedMap;
        this.items = items;
    }

    /**
     * Empties the shared map the caller passed in, not a private copy.
     */
    public final void clearSelection() {
        this.selectedMap.clear();
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckableHolder holder;
        if (convertView == null) {
            holder = new CheckableHolder();
            convertView = this.inflater.inflate(R.layout.local_book_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.file_name);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_checkbox);
            holder.status = (TextView) convertView.findViewById(R.id.operation);
            convertView.setTag(holder);
        } else {
            holder = (CheckableHolder) convertView.getTag();
        }
        int type = ((FileItem) this.items.get(position)).type;
        // Items of type 1 or 2 hide both the status view and the checkbox.
        if (type == 1 || type == 2) {
            holder.status.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            String path = ((FileItem) this.items.get(position)).path;
            // An active path shows the status view and skips the selection check entirely.
            if (this.activeMap.containsKey(path)) {
                holder.checkBox.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setFocusable(true);
            } else {
                // 0x8 is the value of View.GONE, so this hides status as the other branches do.
                holder.status.setVisibility(0x8);
                holder.checkBox.setVisibility(View.VISIBLE);
                // Checked is set both ways because a recycled row would otherwise keep its old
                // state.
                if (this.selectedMap.containsKey(path)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        }
        // Icon, name and path are set for every type.
        holder.icon.setImageResource(((FileItem) this.items.get(position)).iconRes);
        holder.title.setText(((FileItem) this.items.get(position)).name);
        holder.subtitle.setText(((FileItem) this.items.get(position)).path);
        return convertView;
    }
}
