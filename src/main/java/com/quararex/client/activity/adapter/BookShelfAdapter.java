/*
 * Fills the bookshelf grid with Book objects read from BookDao and draws each one as a cover cell
 * with a title, a progress percent and two status icons. The constructor and search both clear the
 * list, reload it from searchBooks and may append the free-book cell before notifying the view.
 * getView picks where the cover comes from, pads the cell by its column and formats the reading
 * progress.
 */
package com.quararex.client.activity.adapter;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.log.ALog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.BookShelfActivity;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.util.BitmapCache;
import com.quararex.client.configure.ConfigPrefs;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Shelf grid adapter over books from BookDao. Positions fall into three columns, as the padding by
 * position % 3 shows.
 */
public final class BookShelfAdapter extends BaseAdapter
{
	private BookShelfActivity activity;
	private DisplayMetrics metrics;
	private LayoutInflater inflater;
	private Vector books;
	/**
	 * Loads the unfiltered shelf the same way search("") does, so the grid has content before any
	 * search runs.
	 */
	public BookShelfAdapter(BookShelfActivity bookshelfactivity)
	{
		super();
		activity = bookshelfactivity;
		books = new Vector();
		inflater = LayoutInflater.from(bookshelfactivity);
		metrics = new DisplayMetrics();
		bookshelfactivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		books.clear();
		books.addAll(BookDao.getInstance().searchBooks(""));
		addFreeBookCell("");
		ALog.e("notifyBookChange:");
		notifyDataSetChanged();
	}

	public final void search(String s)
	{
		books.clear();
		books.addAll(BookDao.getInstance().searchBooks(s));
		addFreeBookCell(s);
		ALog.e("notifyBookChange:");
		notifyDataSetChanged();
	}

	/**
	 * The free-book cell (title "recent", bookId -1; BookShelfActivity opens FreeBookPicker on it)
	 * ends the whole shelf until free books have been picked (ConfigPrefs.markTaobaoHidden).
	 */
	private void addFreeBookCell(String s)
	{
		// All three must hold: the query is empty, at least one real book was found, and the
		// hidden flag is not set. So an empty shelf never shows the cell on its own, and neither
		// does a filtered search.
		if("".equals(s) && !books.isEmpty() && !ConfigPrefs.getInstance().isTaobaoHidden(activity))
		{
			Book cell = new Book();
			cell.title = "recent";
			cell.author = activity.getString(com.quararex.client.R.string.free_book_intro);
			books.add(cell);
		}
	}

	public final int getCount()
	{
		return books.size();
	}

	public final Object getItem(int i)
	{
		return books.get(i);
	}

	public final long getItemId(int i)
	{
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		BookShelfHolder holder;
		View row;
		if(convertView == null)
		{
			holder = new BookShelfHolder();
			row = inflater.inflate(2130903095, null);
			holder.vipView = (ImageView)row.findViewById(2131099805);
			holder.cover = (BookButton)row.findViewById(2131099796);
			holder.titleView = (TextView)row.findViewById(2131099798);
			holder.flagView = (ImageView)row.findViewById(2131099806);
			holder.percentView = (TextView)row.findViewById(2131099807);
			row.setTag(holder);
		} else
		{
			holder = (BookShelfHolder)convertView.getTag();
			row = convertView;
		}
		Book book = (Book)books.get(position);
		// The cell may be recycled from another position, so the cover is reset before a new image
		// goes in.
		holder.cover.reset();
		// An id of -1 marks the "add book" placeholder entry
		if(book.bookId == -1L)
			holder.cover.setImageResource(2130837629);
		else
		if(book.description != null && book.description.startsWith("http"))
		{
			// A description that begins with http is treated as a URL and handed straight to
			// ImageLoader.
			ImageLoader.getInstance().displayImage(book.description, holder.cover);
		} else
		{
			BitmapCache.getInstance();
			BookButton bookbutton = holder.cover;
			// Other descriptions go through BitmapCache first; if it returns null, ImageLoader
			// gets the same string.
			Bitmap bitmap = BitmapCache.loadBitmap(book.description);
			if(bitmap != null)
				holder.cover.setImageBitmap(bitmap);
			else
				ImageLoader.getInstance().displayImage(book.description, holder.cover);
		}
		holder.titleView.setText(book.author);
		book.title.length();
		holder.titleView.setGravity(51);
		holder.cover.setTag(book);
		holder.titleView.setLines(2);
		// Position 0, 3, 6… gets 25dp of left padding, 2, 5, 8… gets 25dp of right padding, and
		// the middle column gets neither; all get 20dp on top. At density 2.0, 25dp is 50 px and
		// 20dp is 40 px; position 4 gives 4 % 3 = 1, so it gets only the 40 px top padding.
		switch(position % 3)
		{
		case 0:
			row.setPadding((int)(25F * metrics.density), (int)(20F * metrics.density), 0, 0);
			break;

		case 2:
			row.setPadding(0, (int)(20F * metrics.density), (int)(25F * metrics.density), 0);
			break;

		default:
			row.setPadding(0, (int)(20F * metrics.density), 0, 0);
			break;
		}
		// Only a syncState of exactly 1 shows the flag; any other value hides it with GONE, so it
		// takes up no space.
		if(book.syncState == 1)
			holder.flagView.setVisibility(View.VISIBLE);
		else
			holder.flagView.setVisibility(View.GONE);
		if(book.hasToken())
			holder.vipView.setVisibility(View.VISIBLE);
		else
			holder.vipView.setVisibility(View.GONE);
		// book.progress must be non-null. The ratio is computed in double before the zero check,
		// so a chapterCount of 0 gives NaN or infinity instead of an exception, and the else
		// branch shows 0.00% in its place. Example: chapterIndex 3 with chapterCount 8 is 0.375,
		// which the pattern formats as 37.50%.
		double d = ((double)book.progress.chapterIndex + 0.0D) / (double)book.chapterCount;
		DecimalFormat decimalformat = new DecimalFormat("0.00%");
		if(book.chapterCount != 0)
			holder.percentView.setText(activity.getString(2131230981, new Object[] {
				decimalformat.format(d)
			}));
		else
			holder.percentView.setText(activity.getString(2131230981, new Object[] {
				decimalformat.format(0.0D)
			}));
		row.setBackgroundDrawable(null);
		return row;
	}
}
