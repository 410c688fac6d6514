/*
 * Caches the title, icon and subtitle views of one chapter row, plus the ChapterSelectAdapter that
 * created it.
 */
package com.quararex.client.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterSelectHolder
{

    TextView titleView;
    ImageView iconView;
    TextView subtitleView;
    final ChapterSelectAdapter outer;

    ChapterSelectHolder(ChapterSelectAdapter adapter)
    {
        super();
        outer = adapter;
    }
}
