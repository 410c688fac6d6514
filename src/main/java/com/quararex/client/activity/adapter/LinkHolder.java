/*
 * Caches the icon, title, subtitle and open-button views of one link_book row for reuse.
 */
package com.quararex.client.activity.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class LinkHolder
{
  ImageView cover;
  TextView title;
  TextView subtitle;
  Button button;
}
