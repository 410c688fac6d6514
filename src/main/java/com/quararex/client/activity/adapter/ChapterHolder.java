/*
 * Holds the three text views of one chapter row for reuse.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

final class ChapterHolder {
    TextView count;
    TextView index;
    TextView title;
}
