package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.activity.BookInfo;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.util.BitmapCache;
import com.quararex.client.configure.ConfigureApp;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * Lists every BookInfo in ConfigureApp's activity registry. A row's button removes that entry and
 * reloads the list.
 */
public final class FavoriteAdapter2 extends BaseAdapter implements OnClickListener
{
  private Vector favorites;
  private Context context;
  private LayoutInflater inflater;
  private ConfigureApp config;
  private DisplayMetrics metrics;

  public FavoriteAdapter2(Activity activity)
  {
    this.context = activity;
    this.inflater = LayoutInflater.from(activity);
    this.config = (ConfigureApp)activity.getApplication();
    this.metrics = new DisplayMetrics();
    Display display = activity.getWindowManager().getDefaultDisplay();
    display.getMetrics(metrics);
    this.favorites = new Vector();
    reload();
  }
  
  /**
   * Rebuilds the list from the registry's values, in the order the registry map iterates them;
   * keys are ignored.
   */
  public void reload()
  {
    favorites.clear();
    Map<String, BookInfo> registry = config.getActivityRegistry();
    Iterator<Entry<String, BookInfo>> iterator = registry.entrySet().iterator();
    while (iterator.hasNext())
    {
      Entry<String, BookInfo> entry = iterator.next();
      BookInfo activityInfo = entry.getValue();
      favorites.add(activityInfo);
    }
    this.notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return favorites.size();
  }

  @Override
  public Object getItem(int position)
  {
    return favorites.get(position);
  }

  @Override
  public long getItemId(int id)
  {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    FavoriteHolder2 holder = null;
    if (null == view)
    {
      holder = new FavoriteHolder2();
      view = inflater.inflate(R.layout.book_item, null);
      holder.layout = (RelativeLayout)view.findViewById(R.id.book_item);
      holder.cover = (BookButton)view.findViewById(R.id.book_cover);
      holder.title = (TextView)view.findViewById(R.id.book_title);
      holder.author = (TextView)view.findViewById(R.id.book_author);
      holder.price = (TextView)view.findViewById(R.id.book_price);
      holder.deleteButton = (Button)view.findViewById(R.id.book_action);
      view.setTag(holder);
    }
    else
    {
      holder = (FavoriteHolder2)view.getTag();
    }
    BookInfo activityInfo = (BookInfo)favorites.get(position);
    
    // intro holds the cover location stored by the adapters that register entries. http values go
    // to ImageLoader directly; others try BitmapCache first.
    if (activityInfo.intro != null && activityInfo.intro.startsWith("http"))
    {
    	ImageLoader.getInstance().displayImage(activityInfo.intro, holder.cover);
    }
    else 
    {
    	//先尝试从Cache中读取图片
		Bitmap bitmap; 
		BitmapCache.getInstance();
		bitmap = BitmapCache.loadBitmap(activityInfo.intro);
		
		if (bitmap != null)//缓存中存在
		{
			holder.cover.setImageBitmap(bitmap);
		}
		else//不存在，则设置默认并提交异步线程去拿cover
		{
			ImageLoader.getInstance().displayImage(activityInfo.intro, holder.cover);
		}
    }
    
    // The registering adapters store title in author, author in cover and the status text in
    // status.
    holder.title.setText(activityInfo.author);
    holder.author.setText(activityInfo.cover);
    holder.price.setText(activityInfo.status);
    final Button deleteButton = holder.deleteButton;
    deleteButton.setTag(activityInfo);
    // Rows come from the registry, so this is normally true. The else branch hides the button for
    // an entry removed since the last reload.
    if (config.isActivityRegistered(activityInfo.name))
    {
      deleteButton.setVisibility(View.VISIBLE);
      deleteButton.setText("删    除");
      deleteButton.setOnClickListener(this);
    }
    else
    {
      deleteButton.setVisibility(View.GONE);
    }
    // Setting even a null listener marks the row clickable, so the row consumes its own taps.
    view.setOnClickListener(null);
    return view;
  }

  @Override
  public void onClick(View view)
  {
    BookInfo activityInfo = (BookInfo)view.getTag();
    // Checked again at click time. reload then drops the removed entry and notifies the list.
    if (config.isActivityRegistered(activityInfo.name))
    {
      ((TextView)view).setText(R.string.purchase_unsubmit);
      String activityName = activityInfo.name;
      config.unregisterActivity(activityName);
      reload();
    }
  }
}
