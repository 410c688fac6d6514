/*
 * Lists AppInfo entries, each with an icon loaded through ImageLoader, a title, a description and
 * an open button. getView tags each row's button with its AppInfo and registers this adapter as
 * the button's click listener. onClick reads that tag back and starts a VIEW intent on the entry's
 * downloadUrl. Items are only ever appended, through addItems, and every row reports id 0.
 */
package com.quararex.client.activity.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.book.response.AppInfo;

import java.util.ArrayList;
import java.util.List;

public final class LinkListAdapter extends BaseAdapter implements OnClickListener
{
  private List items;
  private LayoutInflater inflater;
  private Context context;
  
  public LinkListAdapter(Context context)
  {
    this.context = context;
    this.items = new ArrayList();
    this.inflater = LayoutInflater.from(context);
  }
  
  /**
   * Appends after the existing entries and redraws.
   */
  public void addItems(List listItems)
  {
    this.items.addAll(listItems);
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
    LinkHolder linkHolder = null;
    if (null == view)
    {
      linkHolder = new LinkHolder();
      view = inflater.inflate(R.layout.link_book, null);
      linkHolder.cover = (ImageView)view.findViewById(R.id.link_cover);
      linkHolder.title = (TextView)view.findViewById(R.id.link_title);
      linkHolder.subtitle = (TextView)view.findViewById(R.id.book_subtitle);
      linkHolder.button = (Button)view.findViewById(R.id.open_button);
      view.setTag(linkHolder);
    }
    else
    {
      linkHolder = (LinkHolder)view.getTag();
    }
    final AppInfo applyInfo = (AppInfo)items.get(position);
    ImageLoader.getInstance().displayImage(applyInfo.icon, linkHolder.cover);
    linkHolder.subtitle.setText(applyInfo.desc);
    linkHolder.title.setText(applyInfo.title);
    // The tag and listener are set on every bind because a recycled button still holds the
    // previous row's AppInfo.
    final Button openButton = linkHolder.button;
    openButton.setTag(applyInfo);
    openButton.setOnClickListener(this);
    view.setBackgroundDrawable(null);
    return view;
  }

  /**
   * Opens the item's link in the stock browser, or in any handler of the link where that is absent.
   */
  @Override
  public void onClick(View view)
  {
    // The tag is the AppInfo that getView set for the row this button belongs to.
    final AppInfo applyInfo = (AppInfo)view.getTag();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applyInfo.downloadUrl));
    // Pins the intent to the stock browser component. Where that component is absent,
    // the intent is sent again without the component.
    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
    try
    {
      context.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      intent.setComponent(null);
      // If no installed app handles the link, this second call throws ActivityNotFoundException
      // out of onClick.
      context.startActivity(intent);
    }
  }
}
