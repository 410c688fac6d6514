/*
 * Holds a node row's name and id views so NodeAdapter finds them only once per inflated row.
 */
package com.quararex.client.activity.extern;

import android.widget.TextView;

public final class NodeViewHolder
{
    public TextView nameView;
    public TextView idView;
}
