/*
 * Book search screen. Typing enables the search and clear buttons, and the search button starts a
 * fresh adapter at page 1 and hides the keyboard. Each reply (action 513) is appended to the list,
 * and the load-more footer is turned on or off by comparing the row count with the server total.
 * Pulling for more calls refresh, which works out the next page from the rows already shown, while
 * a failed request swaps in an error pane whose reload button runs search again.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.alex.log.ALog;
import com.quararex.client.activity.adapter.PurchaseAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.BookItem3;
import com.quararex.client.book.response.BookListResult3;
import com.quararex.client.config.Defaults;
import com.quararex.client.services.BookServiceApi;

public class BillAddStoreBookActivity extends BaseWithBackActivity implements DialogInterface.OnCancelListener,
        TextWatcher, View.OnClickListener, AHttpListener, Refreshable

{

    /**
     * Starts at 0 but the search button resets it to 1; refresh recomputes it from the adapter.
     */
    private int page = 0;
    private String sourceType = "tb_rmlz";

    private PurchaseAdapter adapter;
    private PullToRefreshListView listView;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private EditText searchInput;
    private ImageView searchButton, clearButton;
    
    /**
     * Shows the loading pane only when a network is available, and sends a request only for a
     * non-empty keyword; the request is kept so onCancel can withdraw it.
     */
    private void search()
    {
        if (AppUtils.checkNetwork(this))
        {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            String keyword = searchInput.getText().toString();
            if (!"".equals(keyword))
            {
                request = BookServiceApi.getInstance().requestSearch(this, keyword, page,
                        Defaults.pageSize);
            }
        }
       
    }

    @Override
    public final void refresh()
    {
        if (AppUtils.checkNetwork(this))
        {
            // Next page from the rows already loaded with Defaults.pageSize 30: 30 rows give page
            // 2, and 45 rows also give page 2 because of integer division.
            page = adapter.getCount() / Defaults.pageSize + 1;

            String keyword = searchInput.getText().toString();
            if (!"".equals(keyword))
            {
                request = BookServiceApi.getInstance().requestSearch(this, keyword, page,
                        Defaults.pageSize);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    /**
     * Latest search request; onCancel removes it from the HTTP engine.
     */
    private AHttpRequest request;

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
        // The reload button lives in the error pane and retries with the current page value.
        if (v.getId() == R.id.main_tab_search_auto_RequestFocus_reload_button)
        {
            search();
        }
        else if (v.getId() == R.id.slidepageviewtest_ui_button_A)
        {
            // A new adapter drops the previous results before the new search, so pages are not
            // mixed across keywords.
            adapter = new PurchaseAdapter(this);
            listView.setAdapter(adapter);
            page = 1;
            search();
            // The keyboard is hidden only when an input method is active and some view has focus,
            // since the window token comes from that view.
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive())
            {
                View focusView = getCurrentFocus();
                if (focusView != null)
                {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        else if (v.getId() == R.id.slidepageviewtest_ui_button_B)
        {
            // Clearing the text triggers onTextChanged, which disables search and hides this
            // button again.
            searchInput.setText("");
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigationbartest_ui);
        setTitle(2131230993);
        adapter = new PurchaseAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
        listView.setLoadMoreListener(this);
        clearButton = (ImageView) findViewById(R.id.slidepageviewtest_ui_button_B);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        View v = LayoutInflater.from(this).inflate(R.layout.main_tab_login_header, null);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(v);
        listView.setAdapter(adapter);
        errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
        loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
        searchInput = (EditText) findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);
        searchInput.addTextChangedListener(this);
        searchButton = (ImageView) findViewById(R.id.slidepageviewtest_ui_button_A);
        // Disabled to match the empty input; onTextChanged enables it once text is typed.
        searchButton.setEnabled(false);
        searchButton.setOnClickListener(this);
        // All three panes stay hidden until the first search result or error.
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

   
    @Override
    public void onError(long actionId, Bundle args)
    {

        // Any failed action shows the error pane and wires its reload button to this listener.
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.findViewById(R.id.main_tab_search_auto_RequestFocus_reload_button)
                .setOnClickListener(this);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(long actionId, Bundle args, AHandledResult result)
    {
        if (actionId == 513L)
        {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            BookListResult3 searchResult = (BookListResult3) result.mObj;
            // With total 45 and 30 rows per page, the first reply leaves load-more on (30 < 45)
            // and the second turns it off (45 >= 45); a total of 0 only shows a toast and adds
            // nothing.
            if (searchResult.total > 0)
            {
                for (int i = 0; i < searchResult.books.size(); i++)
                {
                    ALog.e(((BookItem3) searchResult.books.get(i)).bookName);
                }
                adapter.addItems(searchResult.books);
                if (adapter.getCount() >= searchResult.total)
                {
                    listView.disableLoadMore();
                }
                else
                {
                    listView.enableLoadMore();
                }
                listView.setVisibility(View.VISIBLE);
            }
            else

            {
                ToastUtil.showToast(this, "无搜索结果");
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Search and clear are available only while the input holds at least one character.
        if (s.length() > 0)
        {
            searchButton.setEnabled(true);
            clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            searchButton.setEnabled(false);
            clearButton.setVisibility(View.GONE);
        }
    }
}
