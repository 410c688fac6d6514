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
import com.quararex.client.activity.dialog.BookAddDialog;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.util.BitmapCache;
import com.quararex.client.configure.ConfigureApp;

import java.util.Vector;

/**
 * Adapter over BookDao's unlinked books. The action button adds a book to ConfigureApp's activity
 * registry or removes it, keyed by the book's title.
 */
public final class BookListAdapter2 extends BaseAdapter implements OnClickListener
{
	private Vector books;
	private LayoutInflater inflater;
	private Context context;
	private DisplayMetrics metrics;
	private BookAddDialog purchaseManager;
	private ConfigureApp config;

	public BookListAdapter2(Activity activity)
	{
	  purchaseManager = new BookAddDialog(activity);
		this.context = activity;
		this.books = new Vector();
		this.inflater = LayoutInflater.from(activity);
		this.config = (ConfigureApp)activity.getApplication();
		this.metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		// A single snapshot taken at construction; no method here refreshes it.
		this.books.addAll(BookDao.getInstance().getUnlinkedBooks());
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
		BookListHolder holder = null;
		if (null == view)
		{
			holder = new BookListHolder();
			view = inflater.inflate(R.layout.book_item, null);
			holder.layout = (RelativeLayout)view.findViewById(R.id.book_item);
			holder.cover = (BookButton)view.findViewById(R.id.book_cover);
			holder.title = (TextView)view.findViewById(R.id.book_title);
			holder.author = (TextView)view.findViewById(R.id.book_author);
			holder.price = (TextView)view.findViewById(R.id.book_price);
			holder.buyButton = (Button)view.findViewById(R.id.book_action);
			view.setTag(holder);
		}
		else
		{
			holder = (BookListHolder)view.getTag();
		}
		
		Book book = (Book) books.get(position);
		
		// The description field holds the cover location. http values go to ImageLoader directly;
		// others try BitmapCache first.
		if (book.description != null && book.description.startsWith("http"))
		{
			ImageLoader.getInstance().displayImage(book.description, holder.cover);
		}
		else 
		{
			//先尝试从Cache中读取图片
			Bitmap bitmap; 
			BitmapCache.getInstance();
			bitmap = BitmapCache.loadBitmap(book.description);
			
			if (bitmap != null)//缓存中存在
			{
				holder.cover.setImageBitmap(bitmap);
			}
			else//不存在，则设置默认并提交异步线程去拿cover
			{
				ImageLoader.getInstance().displayImage(book.description, holder.cover);
			}
		}
		
		// Fields are shown crosswise: author in the title view, filePath in the author view,
		// coverUrl in the price view. onClick stores them in BookInfo so FavoriteAdapter shows the
		// same text.
		holder.title.setText(book.author);
		holder.author.setText(book.filePath);
		holder.price.setText(book.coverUrl);
		holder.buyButton.setTag(book);
		// A registered row's button gets the unsubmit label and no listener. Text and listener are
		// both reset on each bind because buttons are recycled.
		if (config.isActivityRegistered(book.title))
		{
		    holder.buyButton.setText(R.string.purchase_unsubmit);
		    holder.buyButton.setOnClickListener(null);
		} else {
		    holder.buyButton.setText(R.string.purchase_submit);
		    holder.buyButton.setOnClickListener(this);
		}
		// Setting even a null listener marks the row clickable, so taps on the row are consumed
		// before the ListView's item-click handling.
		view.setOnClickListener(null);
		return view;
	}
	
	@Override
	public void onClick(View view)
	{
	  if (view.getId() == R.id.book_action)
	  {
	    Book book = (Book)view.getTag();
	    // Registration is checked again at click time, since it may have changed after the row was
	    // bound.
	    if (config.isActivityRegistered(book.title))
	    {
      ((TextView)view).setText(R.string.purchase_submit);
      config.unregisterActivity(book.title);
	    }
	    else
	    {
	      purchaseManager.showEditDialog(view, this);
	    }
	  }
	  else if (view.getId() == R.id.btn_submit)
	  {
	    // Registers without checking whether the title is already in the registry.
	    Book book = (Book)view.getTag();
  {
    ((TextView)view).setText(R.string.purchase_unsubmit);
    // Fields are copied crosswise: title to name, which is the registry key, sourceMode to url,
    // filePath to cover, description to intro, coverUrl to status.
    BookInfo activityInfo = new BookInfo();
    activityInfo.name = book.title;
    activityInfo.author = book.author;
    activityInfo.url = book.sourceMode;
    activityInfo.cover = book.filePath;
    activityInfo.intro = book.description;
    activityInfo.status = book.coverUrl;
    config.registerActivityView(activityInfo);
  }
	  }
	}
}
