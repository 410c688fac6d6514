/*
 * Keeps the checkbox, cover, title, author and price views of one checkable_book row.
 */
package com.quararex.client.activity.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.client.activity.view.BookButton;

final class CheckableBookHolder
{
  CheckBox checkbox;
  BookButton cover;
  TextView title;
  TextView author;
  TextView price;
}
