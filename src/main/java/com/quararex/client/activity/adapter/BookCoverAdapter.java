/*
 * Feeds a list or grid of book covers from an in-memory Vector of BookItem values that grows
 * through addItems. getView inflates book_cover only for a new row and keeps that row's child
 * views in a BookCoverHolder stored as the row's tag. On every bind it loads the cover through the
 * shared ImageLoader and fills in the title and author. Rows are told apart by position only,
 * since getItemId answers 0 for every one of them.
 */
package com.quararex.client.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.model.BookItem;

import java.util.Vector;

public final class BookCoverAdapter extends BaseAdapter
{
  private Vector items;
  private LayoutInflater inflater;
  
  public BookCoverAdapter(Context context)
  {
    this.items = new Vector();
    this.inflater = LayoutInflater.from(context);
  }
  
  /**
   * Appends to the end and redraws. Nothing here removes or replaces items, so calling this twice
   * with the same list shows its books twice.
   */
  public void addItems(Vector list)
  {
    this.items.addAll(list);
    this.notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return items.get(position);
  }

  @Override
  public long getItemId(int id)
  {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    BookCoverHolder holder = null;
    // A null view means no recycled row is available, so the child lookups run once here. A
    // recycled row instead reuses the holder saved in its tag and skips findViewById.
    if (null == view)
    {
      holder = new BookCoverHolder();
      view = inflater.inflate(R.layout.book_cover, null);
      holder.cover = (BookButton)view.findViewById(R.id.book_cover);
      holder.title = (TextView)view.findViewById(R.id.book_title);
      holder.author = (TextView)view.findViewById(R.id.cover_author);
      view.setTag(holder);
    }
    else
    {
      holder = (BookCoverHolder)view.getTag();
    }
    final BookItem applyInfo = (BookItem)items.get(position);
    ImageLoader.getInstance().displayImage(applyInfo.bookCoverLogo, holder.cover);
    holder.title.setText(applyInfo.bookName);
    // Short titles are centered and longer ones are left-aligned, so a 4-character name such as
    // "Dune" centers while a 10-character one aligns left. Both branches set gravity because a
    // recycled row still carries the previous book's setting.
    if (applyInfo.bookName.length() <= 6)
    {
      holder.title.setGravity(Gravity.TOP | Gravity.CENTER);
    }
    else
    {
      holder.title.setGravity(Gravity.TOP | Gravity.LEFT);
    }
    holder.title.setText(applyInfo.bookName);
    holder.author.setText(applyInfo.bookAuthor);
    final BookButton bookButton = holder.cover;
    // The cover's tag holds this row's BookItem, so code that reads the tag from the cover gets
    // the book for that row.
    bookButton.setTag(applyInfo);
    view.setBackgroundDrawable(null);
    return view;
  }
}
