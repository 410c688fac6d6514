/*
 * Lists BookItem3 rows in the book_item layout, each with a button whose label and behaviour
 * depend on whether ConfigureApp reports the row's bookId as registered. Unregistered rows get
 * this adapter as their button listener. Their click hands the button and this adapter to
 * BookAddDialog.showBookDialog. A later click on a view with id btn_submit comes back to onClick
 * and registers the book with ConfigureApp. The registration state lives in ConfigureApp, so
 * getView reads it again on every bind instead of caching it per row.
 */
package com.quararex.client.activity.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.book.response.BookItem3;

import java.util.List;
import java.util.Vector;

/**
 * Adapter over BookItem3 rows (search results). The action button adds a book to ConfigureApp's activity
 * registry or removes it, keyed by BookItem3.bookId.
 */
public final class PurchaseAdapter extends BaseAdapter implements
    OnClickListener
{
    private Vector items;
    private LayoutInflater inflater;
    private Context context;
    private DisplayMetrics metrics;
    private BookAddDialog purchaseManager;
    private ConfigureApp config;

    public PurchaseAdapter(Activity activity)
    {
        this.context = activity;
        this.items = new Vector();
        this.inflater = LayoutInflater.from(activity);
        this.config = (ConfigureApp) activity.getApplication();
        this.metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // One dialog helper is built per adapter and reused for every row's button.
        purchaseManager = new BookAddDialog(activity);
    }

    public void addItems(List list)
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
        PurchaseHolder holder = null;
        if (null == view)
        {
            holder = new PurchaseHolder();
            view = inflater.inflate(R.layout.book_item, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.book_item);
            holder.cover = (BookButton) view.findViewById(R.id.book_cover);
            holder.title = (TextView) view.findViewById(R.id.book_title);
            holder.author = (TextView) view.findViewById(R.id.book_author);
            holder.price = (TextView) view.findViewById(R.id.book_price);
            holder.buyButton = (Button) view.findViewById(R.id.book_action);
            view.setTag(holder);
        }
        else
        {
            holder = (PurchaseHolder) view.getTag();
        }
        final BookItem3 applyInfo = (BookItem3) items.get(position);
  
        ImageLoader.getInstance().displayImage(applyInfo.cover, holder.cover);
        holder.title.setText(applyInfo.bookName);
        holder.author.setText(applyInfo.author);
        holder.price.setText(applyInfo.bookState);
        holder.buyButton.setTag(applyInfo);
        // Registered rows show the purchase_unsubmit label and get no listener, so their button
        // does nothing when clicked. Unregistered rows show purchase_submit and send their clicks
        // to onClick.
        if (config.isActivityRegistered(applyInfo.bookId))
        {
            holder.buyButton.setText(R.string.purchase_unsubmit);
            holder.buyButton.setOnClickListener(null);
        }
        else
        {
            holder.buyButton.setText(R.string.purchase_submit);
            holder.buyButton.setOnClickListener(this);
        }
        // Clears any click listener left on a recycled row view.
        view.setOnClickListener(null);
        return view;
    }

    @Override
    public void onClick(View view)
    {
        // The two ids tell row buttons apart from the submit view, since both report to this one
        // listener.
        if (view.getId() == R.id.book_action)
        {
            BookItem3 applyInfo = (BookItem3) view.getTag();
            // getView gives registered rows no listener, so this branch runs only when the book
            // was registered after the row was last bound. The label is reset by hand here because
            // no redraw follows.
            if (config.isActivityRegistered(applyInfo.bookId))
            {
                ((TextView) view).setText(R.string.purchase_submit);
                config.unregisterActivity(applyInfo.bookId);
            }
            else
            {
                // Passes along both the clicked button and this adapter, so a later btn_submit
                // click reaches this same onClick.
                purchaseManager.showBookDialog(view, this);
            }
        }
        else if (view.getId() == R.id.btn_submit)
        {
            // The btn_submit view must carry a BookItem3 tag, or this cast throws
            // ClassCastException.
            BookItem3 applyInfo = (BookItem3) view.getTag();
            {
                ((TextView) view).setText(R.string.purchase_unsubmit);
                BookInfo activityInfo = new BookInfo();
                activityInfo.name = applyInfo.bookId;
                activityInfo.author = applyInfo.bookName;
                activityInfo.url = applyInfo.opName;
                activityInfo.cover = applyInfo.author;
                activityInfo.intro = applyInfo.cover;
                activityInfo.status = applyInfo.bookState;
                config.registerActivityView(activityInfo);
            }
        }
    }
}
