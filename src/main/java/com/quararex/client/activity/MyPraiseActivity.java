/*
 * Lists the user's praise messages page by page in a pull-to-refresh list. loadData runs at
 * creation and from the retry button, showing the loading layout; refresh is the list's load-more
 * callback and only sends the request. Both ask for the page after the items already held.
 * onResult appends a page for request id 17 and turns load-more off once the adapter holds the
 * reported total. onError either stops load-more or, with nothing loaded, shows the error layout
 * with a retry button, and onCancel drops the pending request and closes the screen.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.quararex.client.book.response.CommentItem;
import com.quararex.client.book.response.MessagePage;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.config.Defaults;
import com.quararex.client.services.BookServiceApi;

public class MyPraiseActivity extends BaseActivity implements OnCancelListener,
		OnClickListener, OnItemClickListener, AHttpListener, Refreshable {
	private PullToRefreshListView listView;
	private CommentAdapter adapter;
	private LinearLayout loadingLayout;
	private LinearLayout errorLayout;
	private AHttpRequest request;
	private int page=0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void loadData() {
		// With no network the method returns before any view changes, so the current layout stays
		// as it is.
		if( AppUtils.checkNetwork( this ) == false )
			return ;
		
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// The page number comes from the items held: with a page size of 10 and 20 items, 20/10+1
		// gives page 3, and an empty list asks for page 1.
		page =adapter.getCount() / Defaults.pageSize + 1; 
		request = BookServiceApi.getInstance().requestMyMessages(
				this, Defaults.listType,page, Defaults.pageSize);
	}

	@Override
	public void refresh() {
		if( AppUtils.checkNetwork( this ) == false )
			return ;
		
		page =adapter.getCount() / Defaults.pageSize + 1; 
		request = BookServiceApi.getInstance().requestMyMessages(
				this, Defaults.listType, page , Defaults.pageSize);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		AHttpEngine.getInstance().removeRequest( request );
		finish();
	}

	@Override
	public void onClick(View view) {
		loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star);

		adapter = new CommentAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		// The activity is passed as the list's load-more listener through the Refreshable
		// interface it implements.
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		loadData();
	}

	@Override
	public void onError(long requestId, Bundle request) {
		// With items already shown, a failed request only stops further load-more attempts; with
		// none, the error layout replaces the list and its center_custom view retries through
		// onClick.
		if(adapter.getCount()>0)
		{
			listView.disableLoadMore();
		}
		else
		{
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.findViewById(R.id.center_custom).setOnClickListener(MyPraiseActivity.this);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommentItem item = (CommentItem) (parent.getItemAtPosition(position));
		// Comments open from the parent activity, which is the tab host when this screen runs as a
		// tab.
		UrlHelper.openComments(MyPraiseActivity.this.getParent(),
				item.bookId, item.bookOpName);
	}

	@Override
	public void onResult(long requestId, Bundle request, AHandledResult response) {
		// The list is shown for any result, before the id check, so a reply with another id still
		// hides the loading layout.
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		if (requestId == 17) {
			MessagePage pageObj = (MessagePage) response.mObj;
			adapter.addComments(pageObj.messages);
			// Load-more stays on until the adapter count reaches the total the server reports;
			// with a total of 25 and pages of 10, counts go 10, 20, 25 and load-more stops after
			// the third page.
			if (adapter.getCount() >= pageObj.total) {
				listView.disableLoadMore();
			} else {
				listView.enableLoadMore();
			}

		}
	}
}
