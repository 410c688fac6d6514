/*
 * Book-list screen inside a tab host. onCreate wires the create, my, collected and three sort
 * buttons and loads page 1 sorted as "0". A sort button resets the page, selection state and
 * adapter, then calls loadBills, which cancels any pending request before sending a new one.
 * Replies for action 1025 are appended and decide whether load-more stays on; refresh fetches
 * further pages. Item clicks open the detail screen with the selected item.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.BookListAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.book.response.TableItem;
import com.quararex.client.book.response.TableListResult;
import com.quararex.client.config.Defaults;
import com.quararex.client.services.BookServiceApi;

/**
 * 书单列表页
 */
public class BookBillActivity extends BaseActivity implements DialogInterface.OnCancelListener,
        View.OnClickListener, AdapterView.OnItemClickListener
        ,AHttpListener, Refreshable
{

    /**
     * Page sent by loadBills; reset to 1 on each sort change and recomputed by refresh.
     */
    private int page = 1;
    /**
     * Sort code sent to the server: "0" for latest, "1" for hot, "2" for top, set by the matching
     * buttons.
     */
    private String sortType = "0";

    private BookListAdapter adapter;
    private PullToRefreshListView listView;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    
    private Button createButton, collectButton, myButton, latestButton, hotButton, topButton;

    /**
     * Sends nothing without a network; otherwise it shows the loading pane and withdraws the
     * previous request so a late reply from an old sort cannot be appended.
     */
    private void loadBills()
    {
        if (AppUtils.checkNetwork(this))
        {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (request != null)
            {
                AHttpEngine.getInstance().removeRequest(request);
            }
            request = BookServiceApi.getInstance().requestListLists(this, sortType, page,
                    Defaults.pageSize);
        }
    }
    @Override
    public final void refresh()
    {
        if (AppUtils.checkNetwork(this))
        {
            // Unlike loadBills, this does not remove a pending request; it only replaces the
            // stored reference. With pageSize 30 and 60 rows loaded, it asks for page 3.
            page = adapter.getCount() / Defaults.pageSize + 1;
            request = BookServiceApi.getInstance().requestListLists(this, sortType, page,
                    Defaults.pageSize);
        }
    }
    

    private AHttpRequest request;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();

        // Back is taken on key-down and switches the parent to its first tab instead of closing;
        // the cast requires this activity to be hosted by MainActivity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
           ((MainActivity) getParent()).selectFirstTab();
            return true;
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (request != null)
        {
            AHttpEngine.getInstance().removeRequest(request);
        }
    }

    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.main_tab_search_auto_RequestFocus_reload_button)
        {
            loadBills();
        }
        else if (v.getId() == R.id.slidepageviewtest_ui_button_E)
        {
            Intent intent = new Intent();
           
            intent.setClass(this, CreateBookBillActivity.class);
            this.startActivity(intent);
        }
        else if (v.getId() == R.id.main_tab_button_A)
        {
             Intent intent = new Intent();
             // The bill_type extra tells the list screen which lists to show: "bill_my" here and
             // "bill_collect" for the collect button.
             intent.putExtra("bill_type","bill_my");
             intent.setClass(this, BookBillListActivity.class);
             this.startActivity(intent);
        }
        else if (v.getId() == R.id.slidepageviewtest_ui_button_F)
        {
            Intent intent = new Intent();
            intent.putExtra("bill_type","bill_collect");
            intent.setClass(this, BookBillListActivity.class);
            this.startActivity(intent);
        }
        else if (v.getId() == R.id.main_tab_button_B)
        {
            // Each sort button clears to page 1, marks only itself selected, installs an empty
            // adapter, turns load-more back on and scrolls to the top before reloading.
            page = 1;
            latestButton.setSelected(true);
            hotButton.setSelected(false);
            topButton.setSelected(false);
            sortType = "0";
            adapter = new BookListAdapter(this);
            listView.setAdapter(adapter);
            adapter.clear();
            listView.enableLoadMore();
            listView.setSelectionAfterHeaderView();
            loadBills();
        }
        else if (v.getId() == R.id.main_tab_button_C)
        {
            page = 1;
            latestButton.setSelected(false);
            hotButton.setSelected(true);
            topButton.setSelected(false);
            sortType = "1";
            adapter = new BookListAdapter(this);
            listView.setAdapter(adapter);
            listView.enableLoadMore();
            adapter.clear();
            listView.setSelectionAfterHeaderView();
            loadBills();
        }
        else if (v.getId() == R.id.main_tab_button_D)
        {
            page = 1;
            latestButton.setSelected(false);
            hotButton.setSelected(false);
            topButton.setSelected(true);
            sortType = "2";
            adapter = new BookListAdapter(this);
            listView.setAdapter(adapter);
            adapter.clear();
            listView.enableLoadMore();
            listView.setSelectionAfterHeaderView();
            loadBills();
        }
    }



    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidepageviewtest_ui);
        setTitle(R.string.book_add_free_bill);
       
        adapter = new BookListAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
    	loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);

        createButton = (Button) findViewById(R.id.slidepageviewtest_ui_button_E);
        createButton.setOnClickListener(this);
        collectButton = (Button) findViewById(R.id.slidepageviewtest_ui_button_F);
        collectButton.setOnClickListener(this);
        myButton = (Button) findViewById(R.id.main_tab_button_A);
        myButton.setOnClickListener(this);
        latestButton = (Button) findViewById(R.id.main_tab_button_B);
        // Starts selected to match the initial sortType "0".
        latestButton.setSelected(true);
        latestButton.setOnClickListener(this);
        hotButton = (Button) findViewById(R.id.main_tab_button_C);
        hotButton.setOnClickListener(this);
        topButton = (Button) findViewById(R.id.main_tab_button_D);
        topButton.setOnClickListener(this);
        // The first page is requested as soon as the screen is built.
        loadBills();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Withdraws any outstanding request so its reply is not delivered to a destroyed screen.
        if (request != null)
        {
            AHttpEngine.getInstance().removeRequest(request);
        }
    }

    @Override
    public void onError(long actionId, Bundle args)
    {
        // Only a failed list request (1025) swaps in the error pane; its reload button calls
        // loadBills again.
        if (actionId == 1025L)
        {
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.findViewById(R.id.main_tab_search_auto_RequestFocus_reload_button)
                .setOnClickListener(this);
        loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Intent intent = new Intent();
        // The item is taken through the list view rather than the adapter, and putExtra accepts it
        // only as a Serializable or Parcelable.
        intent.putExtra("bill_data", (TableItem) parent.getItemAtPosition(position));
        intent.putExtra("can_collect",true);
        intent.setClass(this, BookBillInfoActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onResult(long actionId, Bundle args, AHandledResult result)
    {
        if (actionId == 1025L)
        {
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            TableListResult tableListResult = (TableListResult) result.mObj;
            // With a total of 70 and 30 per page, counts 30 and 60 keep load-more on, and 70 turns
            // it off.
            adapter.addBooks(tableListResult.items);
            if (adapter.getCount() >= tableListResult.total)
            {
                listView.disableLoadMore();
            }
            else
            {
                listView.enableLoadMore();
            }
        }
    }


}
