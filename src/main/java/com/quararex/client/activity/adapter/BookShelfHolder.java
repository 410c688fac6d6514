/*
 * Caches the cover, percent, flag, title and vip views of one shelf cell, reused when the grid
 * recycles the cell.
 */
package com.quararex.client.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class BookShelfHolder
{

    BookButton cover;
    TextView percentView;
    ImageView flagView;
    TextView titleView;
    ImageView vipView;

    BookShelfHolder()
    {
        super();
    }
}
