/*
 * Shows one book list passed in the launching intent: a header with its title, summary, count and
 * author above a paged list of its books, plus an optional button to collect the list. onCreate
 * fills the header from the "bill_data" TableItem and calls loadBookPage for the first page, and
 * refresh fetches later pages when the list asks to load more. Every reply comes back through
 * onResult or onError, which branch on the request id: id 1029 takes the list path, and any other
 * id is handled as the collect reply. pendingRequest and collectRequest are kept so onDestroy and
 * a cancelled loading dialog can withdraw them.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.BookListAdapter3;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.BookListResult2;
import com.quararex.client.book.response.StatusResult;
import com.quararex.client.book.response.TableItem;
import com.quararex.client.config.Defaults;
import com.quararex.client.services.BookServiceApi;

public class BookBillInfoActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener, Refreshable {
	private PullToRefreshListView listView;
	private LinearLayout errorLayout;
	private LinearLayout loadingLayout;
	private BookListAdapter3 adapter;
	private int pageNo = 1;
	private String billId;

	private LoadingDialog loadingDialog;
	private AHttpRequest pendingRequest;
	private AHttpRequest collectRequest;
	private TableItem bill;
	private Button collectButton;

	/**
	 * Does nothing without network. The request is kept so onDestroy can withdraw it.
	 * Fetches page pageNo (the first page unless refresh has moved on).
	 */
	private void loadBookPage() {
		if (AppUtils.checkNetwork(this)) {
			// The list stays hidden behind the loading layout until onResult or onError switches
			// the layouts back.
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			pendingRequest = BookServiceApi.getInstance().requestListInfo(this,
					billId, pageNo, Defaults.pageSizeD);
		}
	}

	// Load-more: the next page follows from the books already loaded.
	@Override
	public final void refresh() {
		if (AppUtils.checkNetwork(this)) {
			// Integer division turns the loaded count into the next page: with a page size of 10
			// and 20 books loaded, 20 / 10 + 1 gives page 3.
			pageNo = adapter.getCount() / Defaults.pageSizeD + 1;
			pendingRequest = BookServiceApi.getInstance().requestListInfo(this,
					billId, pageNo, Defaults.pageSizeD);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the collect request is withdrawn here; a page request keeps running until
		// onDestroy.
		if (collectRequest != null)
			AHttpEngine.getInstance().removeRequest(collectRequest);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_button_refresh) {
			loadBookPage();
		} else if (v.getId() == R.id.page_button_func) {
			loadingDialog.setMessage(R.string.loading_message_editting);
			loadingDialog.show();
			// The reply reaches onResult or onError through their non-1029 branch, which dismisses
			// this dialog.
			collectRequest = BookServiceApi.getInstance().requestCollectList(this, bill.id);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bookbillinfo);

		setTitle(R.string.page_title_bookbill);

		// The extra defaults to false, so the collect button is hidden unless the caller asks for
		// it.
		boolean can_collect = getIntent()
				.getBooleanExtra("can_collect", false);
		collectButton = (Button) findViewById(R.id.page_button_func);
		if (can_collect) {
			collectButton.setText("收  藏");
			collectButton.setOnClickListener(this);
		} else {
			collectButton.setVisibility(View.GONE);
		}

		// The bill must be supplied, since its fields fill the header and billId below.
		bill = (TableItem) getIntent().getSerializableExtra("bill_data");

		adapter = new BookListAdapter3(this);

		listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		View header = LayoutInflater.from(this).inflate(
				R.layout.content_booklist_header, null);
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		((TextView) header.findViewById(R.id.content_booklist_header_title))
				.setText(bill.title);
		((TextView) header.findViewById(R.id.content_booklist_header_summary))
				.setText(bill.info);
		((TextView) header.findViewById(R.id.content_booklist_header_ordercount))
				.setText(getString(R.string.content_bookbilllist_count,
						bill.size));
		((TextView) header.findViewById(R.id.content_booklist_header_author))
				.setText(getString(R.string.content_bookbill_author, bill.author));

		billId = bill.id;

		listView.addHeaderView(header);
		listView.setLoadMoreListener(this);

		listView.setAdapter(adapter);

		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);

		// This has to come last because loadBookPage switches listView, loadingLayout and
		// errorLayout, which are only assigned above.
		loadBookPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the page request is withdrawn here.
		if (pendingRequest != null)
			AHttpEngine.getInstance().removeRequest(pendingRequest);
	}

	@Override
	public void onError(long requestId, Bundle data) {
		// A failed page load swaps the list for the error layout, whose refresh button leads back
		// through onClick to loadBookPage; any other failure just dismisses the dialog and shows a
		// toast.
		if (requestId == 1029L) {
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.findViewById(R.id.page_button_refresh)
					.setOnClickListener(this);
			loadingLayout.setVisibility(View.GONE);
		} else {
			loadingDialog.dismiss();
			ToastUtil.showToast(this, R.string.error_network);
		}
	}

	@Override
	public void onResult(long requestId, Bundle data, AHandledResult handledData) {
		if (requestId == 1029L) {
			listView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);

			BookListResult2 result = (BookListResult2) handledData.mObj;
			// A null or other state takes the same path as a deleted list and shows a toast.
			if (result.state != null && result.state.equals("1")) {
				if (result.isStateOne) {
					adapter.addBooks(result.books);

					// With 25 books in total and pages of 10, 20 loaded keeps load-more on, while
					// 25 loaded meets the total and removes the footer.
					if (adapter.getCount() >= result.total)
						listView.removeFooter();
					else
						listView.enableLoadMore();
				} else {
					ToastUtil.showToast(this, "该书单已被删除");
				}
				// This check runs even when isStateOne is false; when isActionZero is false the
				// button is disabled and relabelled, so it cannot send another collect request.
				if (!result.isActionZero) {
					collectButton.setEnabled(result.isActionZero);
					collectButton.setText("已收藏");
				}
			} else {
				ToastUtil.showToast(this, "该书单已被删除");
			}
		} else {
			loadingDialog.dismiss();
			StatusResult result = (StatusResult) handledData.mObj;
			if (result.state != null && result.state.equals("1")) {
				// A state4 of 1 relabels the button; the server message is shown whenever state is
				// "1".
				if (result.state4 == 1) {
					collectButton.setText("已收藏");
				}
				ToastUtil.showToast(this, result.message);
			}
		}
	}
}
