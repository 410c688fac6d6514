/*
 * Lists TableItem rows from import_book_item, each with an optional checkbox. The checkboxes are
 * driven by a selection-mode flag and by a Hashtable of selected items keyed by TableItem.id.
 * enableSelection shows the checkboxes, selectItem and deselectItem edit the table, and
 * clearSelection empties the table and hides the checkboxes again. getView reads both on each
 * bind, so a row shows as checked exactly when its id is a key in the table.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.book.response.TableItem;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

final public class SelectableAdapter extends BaseAdapter
{
  private Vector items;
  /**
   * As a Hashtable, it throws NullPointerException on a null id or item. Selecting the same id
   * twice keeps one entry, holding the later item.
   */
  final private Hashtable selected = new Hashtable();
  private Context context;
  private LayoutInflater inflater;
  private ConfigureApp config;
  private DisplayMetrics metrics;
  private boolean selectionMode;

  public SelectableAdapter(Activity activity)
  {
    this.context = activity;
    this.items = new Vector();
    this.inflater = LayoutInflater.from(activity);
    this.config = (ConfigureApp)activity.getApplication();
    this.metrics = new DisplayMetrics();
    Display display = activity.getWindowManager().getDefaultDisplay();
    display.getMetrics(metrics);
  }

  public void enableSelection()
  {
    selectionMode = true;
    this.notifyDataSetChanged();
  }

  /**
   * Neither selectItem nor deselectItem notifies, so visible checkboxes pick up the change only on
   * their next bind.
   */
  public void selectItem(TableItem item)
  {
    selected.put(item.id, item);
  }

  public void deselectItem(String id)
  {
    selected.remove(id);
  }

  public void addItems(List list)
  {
    this.items.addAll(list);
    this.notifyDataSetChanged();
  }

  public void clearSelection()
  {
    selected.clear();
    selectionMode = false;
    this.notifyDataSetChanged();
  }

  public boolean isSelectionMode()
  {
    return selectionMode;
  }

  /**
   * Does not redraw and does not touch the selection, so the ids of removed rows stay selected.
   */
  public void clearItems()
  {
    this.items.removeAllElements();
  }

  /**
   * Returns the live table, not a copy, so changes made through it alter which rows show as
   * checked.
   */
  public Hashtable getSelected()
  {
    return selected;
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
    SelectableHolder holder = null;
    if (null == view)
    {
      holder = new SelectableHolder();
      view = inflater.inflate(R.layout.import_book_item, null);
      holder.cover = (BookButton)view.findViewById(R.id.book_cover);
      holder.title = (TextView)view.findViewById(R.id.book_title);
      holder.author = (TextView)view.findViewById(R.id.book_author);
      holder.price = (TextView)view.findViewById(R.id.book_price);
      holder.checkbox = (CheckBox)view.findViewById(R.id.book_action);
      view.setTag(holder);
    }
    else
    {
      holder = (SelectableHolder)view.getTag();
    }

    TableItem tableItem = (TableItem)items.get(position);
    
    ImageLoader.getInstance().displayImage(tableItem.url, holder.cover);
    holder.title.setText(tableItem.title);
    holder.author.setText(context.getString(R.string.book_author, tableItem.author));
    holder.price.setText(context.getString(R.string.book_price, tableItem.size));
    if (selectionMode) 
    {
      holder.checkbox.setVisibility(View.VISIBLE);
      holder.checkbox.setChecked(selected.containsKey(tableItem.id));
    } 
    else
    {
      // GONE rather than INVISIBLE, so the checkbox takes up no space outside selection mode.
      holder.checkbox.setVisibility(View.GONE);
    }
    return view;
  }
}
