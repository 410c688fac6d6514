/*
 * Keeps the title view of one chapter row together with the adapter that created it.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

final class SortableHolder {
    final SortableBookAdapter adapter;
    TextView title;

    SortableHolder(SortableBookAdapter adapter) {
        this.adapter = adapter;
    }
}
