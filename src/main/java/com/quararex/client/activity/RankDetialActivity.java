/*
 * Shows one ranked book list, chosen by the TopListInfo passed in the intent, and fetches it page
 * by page from BookServiceApi into a pull-to-refresh list. requestRankList runs the first load and
 * each retry, swapping the list for a loading or error panel. refresh fetches further pages behind
 * the visible list. Both work out the next page from how many books the adapter holds, and
 * responses come back through onResult or onError, which append books and switch load-more on or
 * off against the reported total.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.BookStoreAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.home.TopListInfo;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.book.response.BookListResult3;
import com.quararex.client.config.Defaults;
import com.quararex.client.services.BookServiceApi;

public class RankDetialActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AHttpListener, Refreshable {

	private PullToRefreshListView listView;
	private LinearLayout errorLayout;
	private LinearLayout loadingLayout;
	private AHttpRequest currentRequest;

	private BookStoreAdapter adapter;
	private TopListInfo rankType;
	/**
	 * The next page to request, counted from 1, recomputed before each request from the adapter
	 * size.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903079);
		listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		// The caller must supply a TopListInfo under the "type" extra; its title fills the header
		// text and its topKey selects the ranking.
		rankType = (TopListInfo) getIntent().getSerializableExtra("type");
		String title = rankType.title;
		TextView titleTextView = (TextView) findViewById(R.id.slidepageviewtest_ui_TextView_D);
		titleTextView.setText(title);
		adapter = new BookStoreAdapter(this);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		View headerView = LayoutInflater.from(this).inflate(2130903190, null); 
		// Inflating with a null parent drops the layout params, so they are set here to make the
		// header fill the list width.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		requestRankList();
	}

	private void requestRankList() {
		// With no network nothing changes, so whichever panel is showing stays on screen.
		if (AppUtils.checkNetwork(this)) {
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			// Integer division turns the loaded count into the next page: if pageSizeD were 20 and
			// 40 books were loaded, 40 / 20 + 1 requests page 3.
			pageIndex = adapter.getCount() / Defaults.pageSizeD + 1;
			currentRequest = BookServiceApi.getInstance().requestTopRecommend(this,
					rankType.topKey, pageIndex, Defaults.pageSizeD);
		}
	}

	@Override
	public void onError(long requestId, Bundle extras) {
		// Once books are shown, a failed page only stops load-more and the list stays; with
		// nothing loaded, the error panel replaces the list and its retry button calls onClick.
		if (adapter.getCount() > 0) {
			listView.disableLoadMore();
		} else {
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.findViewById(R.id.slidepageviewtest_ui_button_A).setOnClickListener(this);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResult(long requestId, Bundle extras,
			AHandledResult handledResult) {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		// Only responses with request id 771 are read, as BookListResult3; any other id just
		// brings the list view back.
		if (requestId == 771L) {
			BookListResult3 result = (BookListResult3) handledResult.mObj;
			adapter.addBooks(result.books);
			// Load-more stays on until the adapter holds at least the total the server reports.
			if (adapter.getCount() >= result.total) {
				listView.disableLoadMore();
			} else {
				listView.enableLoadMore();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog ends the screen as well as the pending request.
		AHttpEngine.getInstance().removeRequest(currentRequest);
		finish();
	}

	@Override
	public void onClick(View v) {
		requestRankList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public final void refresh() {
		// Registered as the list's load-more listener. Unlike requestRankList it leaves the panels
		// alone, so the loaded books stay visible while the next page loads.
		if (AppUtils.checkNetwork(this)) {
			pageIndex = adapter.getCount() / Defaults.pageSizeD + 1;
			currentRequest = BookServiceApi.getInstance().requestTopRecommend(this,
					rankType.topKey,  pageIndex, Defaults.pageSizeD);
		}
	}
}
