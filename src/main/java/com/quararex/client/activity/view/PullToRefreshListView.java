/*
 * A ListView with a footer that loads the next page. When a fling ends on the last row, or the
 * footer is clicked, the footer switches to its refreshing text and spinner and the Refreshable's
 * refresh is called. loadState is 4 while a load runs and 3 after enableLoadMore or
 * disableLoadMore; a fling starts a load only when it is not 4. After a page arrives,
 * enableLoadMore must run again to reshow the idle footer and allow the next automatic load.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.client.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener
{

    private ProgressBar progressBar;
    private TextView footerText;

    private Refreshable loadMoreListener;
    private boolean autoLoadEnabled = true;
    /**
     * Starts at 4, so no fling triggers a load until enableLoadMore sets 3.
     */
    int loadState = 4;

    public LayoutInflater inflater;
    public LinearLayout footerView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }


    /**
     * The footer starts hidden, showing the refreshing text and spinner. The list registers itself
     * as its own scroll listener.
     */
    private void initFooter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (LinearLayout)inflater.inflate(R.layout.listfooter, null);
        footerView.setVisibility(GONE);
        RefreshFooterClickListener myListener = new RefreshFooterClickListener();
        footerView.setOnClickListener(myListener);
        progressBar = (ProgressBar)footerView.findViewById(R.id.footprocessbar);
        progressBar.setVisibility(View.GONE);
        footerText = (TextView)footerView.findViewById(R.id.footertext);
        footerText.setText(R.string.refresh_list_initial_status);
        progressBar.setVisibility(View.VISIBLE);
        footerText.setText(R.string.refresh_list_refreshing);
        this.addFooterView(footerView);
        setOnScrollListener(this);
    }


    private class RefreshFooterClickListener implements OnClickListener {

        /**
         * 点击刷新时的处理
         */
        @Override
        public void onClick(View v) {
            // Without a listener the click does nothing and loadState is unchanged.
            if (loadMoreListener != null) {
                loadState = 4;
                footerText.setText(R.string.refresh_list_refreshing);
                progressBar.setVisibility(View.VISIBLE);
                loadMoreListener.refresh();
            }
        }
    }

    /**
     * 开始加载下一页
     */
    public void startLoading() {
        // Sets 4 before calling refresh, so flings during the load start no second one. With no
        // listener, nothing changes.
        if (loadMoreListener != null) {
            loadState = 4;
            footerText.setText(R.string.refresh_list_refreshing);
            progressBar.setVisibility(View.VISIBLE);
            loadMoreListener.refresh();
        }
    }

    public void setLoadMoreListener(Refreshable listener) {
        loadMoreListener = listener;
    }

    /**
     *启用分页加载
     */
    public void enableLoadMore() {
        // Shows the footer in its idle state and registers this view again as scroll listener,
        // which disableLoadMore removes.
        this.setVisibility(View.VISIBLE);
        autoLoadEnabled = true;

        footerView.setVisibility(View.VISIBLE);
        loadState = 3;
        progressBar.setVisibility(View.GONE);
        footerText.setText(R.string.refresh_list_initial_status);
        setOnScrollListener(this);
    }

    public void disableLoadMore() {
        this.setVisibility(View.VISIBLE);
        autoLoadEnabled = false;
        // Without the scroll listener onScroll never runs. With the footer gone, a load can start
        // only from a direct startLoading call.
        setOnScrollListener(null);
        loadState = 3;
        footerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public void removeFooter() {
        footerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The footer is detached from the list; enableLoadMore changes its visibility afterwards
        // but does not add it back.
        this.removeFooterView(footerView);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only while flinging and when the last visible row is the last row, footer
        // included. Example: first 10, 8 visible and 18 in total.
        if ((scrollState == SCROLL_STATE_FLING) && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            if ((loadState != 4) && autoLoadEnabled) {
                startLoading();
            }
        }
    }

    /**
     * The latest state from onScrollStateChanged; onScroll compares it with SCROLL_STATE_FLING.
     */
    private int scrollState;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
