/*
 * Lists UpdateBook records that are read once from UpdateBookDao when the adapter is built, with
 * one checkbox per row that mirrors the record's isUpdate flag. selectAll, deselectAll and
 * setBookChecked change those flags in memory only. Nothing is written back until saveSelection
 * hands the whole list to UpdateBookDao.saveUpdateBooks. getView takes the checkbox state from the
 * flag on every bind and attaches no listener to the checkbox, so the flags change only through
 * these methods.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alex.log.ALog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.util.BitmapCache;

import java.util.List;

public final class CheckableBookAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  private List books;
  private Activity activity;
  
  public CheckableBookAdapter(Activity activity)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    this.books = UpdateBookDao.getUpdateBooks(this.activity);
  }
  
  public void selectAll()
  {
      for(int i = 0; i < books.size(); i++)
      {
          ((UpdateBook)books.get(i)).isUpdate = true;
      }
      notifyDataSetChanged();
  }
  
  /**
   * Unlike selectAll and deselectAll, this does not notify, so a visible row's checkbox is not
   * redrawn from the flag until its next bind. position must lie within 0..getCount()-1, or
   * List.get throws.
   */
  public void setBookChecked(boolean isSelectBook, int position)
  {
      if(isSelectBook)
          ((UpdateBook)books.get(position)).isUpdate = true;
      else
          ((UpdateBook)books.get(position)).isUpdate = false;
  }
  
  public void deselectAll()
  {
      for(int i = 0; i < books.size(); i++)
      {
          ((UpdateBook)books.get(i)).isUpdate = false;
      }
      notifyDataSetChanged();
  }
  
  public void saveSelection()
  {
      for(int i = 0; i < books.size(); i++)
      {
          // Logs each book's name and flag at error level before the save, one line per book.
          ALog.e((new StringBuilder("name:")).append(((UpdateBook)books.get(i)).bookName).append("   isupdate：").append(((UpdateBook)books.get(i)).isUpdate).toString());
      }

      UpdateBookDao.saveUpdateBooks(activity, books);
  }

  
  @Override
  public int getCount()
  {
    return books.size();
  }

  @Override
  public Object getItem(int position)
  {
    return books.get(position);
  }

  @Override
  public long getItemId(int id)
  {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    CheckableBookHolder holder = null;
    if (null == view)
    {
      holder = new CheckableBookHolder();
      view = inflater.inflate(R.layout.checkable_book, null);
      holder.cover = (BookButton)view.findViewById(R.id.book_cover);
      holder.title = (TextView)view.findViewById(R.id.book_title);
      holder.author = (TextView)view.findViewById(R.id.book_author);
      holder.price = (TextView)view.findViewById(R.id.book_price);
      holder.checkbox = (CheckBox)view.findViewById(R.id.book_action);
      view.setTag(holder);
    }
    else
    {
      holder = (CheckableBookHolder)view.getTag();
    }
    
    final UpdateBook updateBook = (UpdateBook)books.get(position);
    // A cover beginning with "http" goes straight to ImageLoader. Any other value, including null,
    // is first looked up in BitmapCache.
    if (updateBook.cover != null && updateBook.cover.startsWith("http"))
    {      
    	ImageLoader.getInstance().displayImage(updateBook.cover, holder.cover);
    }
    else
    {
      Bitmap bitmap;
      BitmapCache.getInstance();
      bitmap = BitmapCache.loadBitmap(updateBook.cover);
      
      if (bitmap != null)//缓存中存在
      {
        holder.cover.setImageBitmap(bitmap);
      }
      else//不存在，则设置默认并提交异步线程去拿cover
      {
        ImageLoader.getInstance().displayImage(updateBook.cover, holder.cover);
      }
    }
    holder.title.setText(updateBook.bookName);
    holder.author.setText(updateBook.author);
    holder.price.setText(updateBook.state);
    // The flag is applied again on every bind because a recycled row keeps the previous book's
    // checked state.
    holder.checkbox.setChecked(updateBook.isUpdate);
    return view;
  }
}
