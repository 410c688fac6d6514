/*
 * Caches one book_cover row's cover, title and author views for reuse.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class BookCoverHolder
{
  BookButton cover;
  TextView title;
  TextView author;
}
