package com.quararex.client.activity.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

/**
 * Caches a favourite row's child views; stored as that row's view tag.
 */
final class FavoriteHolder2
{
  RelativeLayout layout;
  BookButton cover;
  TextView title;
  TextView author;
  TextView price;
  Button deleteButton;
}
