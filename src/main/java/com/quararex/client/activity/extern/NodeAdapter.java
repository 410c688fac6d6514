/*
 * Shows NodeItem entries as rows of name and id, inflating each row once and then reusing it
 * through the NodeViewHolder kept in its tag. Unlike ItemAdapter, it holds the caller's list
 * itself instead of copying it.
 */
package com.quararex.client.activity.extern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.client.R;

import java.util.List;

public final class NodeAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's changes appear on the next redraw, which the
     * caller has to request.
     */
    public NodeAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        NodeViewHolder holder = null;
        if (convertView == null) {
            holder = new NodeViewHolder();
            convertView = inflater.inflate(R.layout.nodeitem, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.idView = (TextView) convertView.findViewById(R.id.id);
            convertView.setTag(holder);
        } else {
            holder = (NodeViewHolder) convertView.getTag();
        }
        // Entries must be NodeItem; any other type fails this cast.
        NodeItem item = (NodeItem) items.get(position);
        holder.nameView.setText(item.name);
        holder.idView.setText(item.id);
        return convertView;
    }
}
