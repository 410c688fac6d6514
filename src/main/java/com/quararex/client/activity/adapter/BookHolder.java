/*
 * Caches the cover, title, author and info views of one book_bill_item row as fields.
 */
package com.quararex.client.activity.adapter;

import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class BookHolder
{
  BookButton cover;
  TextView title;
  TextView author;
  TextView price;
}
