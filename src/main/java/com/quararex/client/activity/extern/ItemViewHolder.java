/*
 * Caches a row's three text views so ItemAdapter finds them only once per inflated row.
 */
package com.quararex.client.activity.extern;

import android.widget.TextView;

public final class ItemViewHolder
{
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
}
