/*
 * Shows the user's messages in a pull-to-refresh list, loaded one page at a time. loadComments and
 * refresh work out the next page from how many items are already loaded and request it. onResult
 * appends the page and turns load-more on or off depending on whether the server's total has been
 * reached. onError either stops further paging or shows an error panel whose retry calls
 * loadComments, and tapping an item opens that book's detail.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.CommentAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.config.Defaults;
import com.quararex.client.book.response.CommentItem;
import com.quararex.client.book.response.MessagePage;
import com.quararex.client.services.BookServiceApi;

public class MyCommentsActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		AHttpListener, Refreshable {

	private PullToRefreshListView commentList;
	private CommentAdapter adapter;
	private int page = 0;
	private LinearLayout loadingView;
	private LinearLayout errorView;
	private AHttpRequest request;

	private void loadComments() {
		if (AppUtils.checkNetwork(this)) {
			commentList.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			int count = adapter.getCount();
			// With a page size of 20, 0 items loaded gives page 1 and 40 gives page 3; a partial
			// page such as 25 asks for page 2 again.
			page = count / Defaults.pageSize + 1;
			request = BookServiceApi.getInstance().requestMyMessages(
					this, Defaults.listType, page, Defaults.pageSize);
		}
	}

	@Override
	public final void refresh() {
		if (AppUtils.checkNetwork(this)) {
			int count = adapter.getCount();
			page = count / Defaults.pageSize + 1;
					request=BookServiceApi.getInstance().requestMyMessages(
							this, Defaults.listType, page, Defaults.pageSize);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Drops the pending request before closing, so its result is not delivered to a finished
		// screen.
		AHttpEngine.getInstance().removeRequest(request);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the error panel's retry control is registered with this listener.
		loadComments();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comments);

		commentList = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		// Load-more stays off until the first result shows that more items remain.
		commentList.disableLoadMore();
		adapter = new CommentAdapter(this);
		commentList.setLoadMoreListener(this);
		commentList.setOnItemClickListener(this);

		commentList.setAdapter(adapter);
		errorView = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingView = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		loadComments();
	}

	@Override
	public void onError(long requestId, Bundle extraData) {

		// Once items are shown, a failure only stops further paging; with nothing loaded, the
		// error panel and its retry listener are set up instead.
		if (adapter.getCount() > 0) {
			commentList.disableLoadMore();
		} else {
			commentList.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorView.findViewById(R.id.slidepageviewtest_ui_button_A)
					.setOnClickListener(this);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommentItem item = (CommentItem) parent
				.getItemAtPosition(position);
		UrlHelper.openBookDetail(this.getParent(), item.bookId,
				item.bookOpName);
	}

	@Override
	public void onResult(long requestId, Bundle extraData,
			AHandledResult handledResult) {
		// Panels are reset for any result id, including one this method does not otherwise handle.
		commentList.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		if (requestId == 17L) { // comment list
			MessagePage commentData = (MessagePage) handledResult.mObj;
			adapter.addComments(commentData.messages);
			int c = adapter.getCount();
			// With a total of 45, loading 40 keeps load-more on, and reaching 45 turns it off.
			if (c >= commentData.total) {
				commentList.disableLoadMore();
			} else {
				commentList.enableLoadMore();
			}
		}

	}
}
