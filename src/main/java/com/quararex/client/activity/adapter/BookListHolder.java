/*
 * Holds the row layout, cover, title, author, price and buy-button views of one list row, with the
 * same fields as PurchaseHolder.
 */
package com.quararex.client.activity.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class BookListHolder
{
  RelativeLayout layout;
  BookButton cover;
  TextView title;
  TextView author;
  TextView price;
  Button buyButton;
}
