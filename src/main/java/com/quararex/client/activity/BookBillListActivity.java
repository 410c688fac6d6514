/*
 * Lists either the user's own book lists or their collected ones, chosen by the "bill_type" extra,
 * which also picks the requestType sent with every page request. loadBills and refresh fetch
 * pages, and the manage button toggles SelectableAdapter's selection mode. A second press with
 * items checked sends a delete or remove-collection request for them. Replies arrive in onResult
 * and onError keyed by request id. A 1025 reply appends a TableListResult page, and a successful
 * 1031 StatusResult clears the list and reloads it from page 1. Tapping an item outside selection
 * mode opens BookBillInfoActivity for it.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.SelectableAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.StatusResult;
import com.quararex.client.book.response.TableItem;
import com.quararex.client.book.response.TableListResult;
import com.quararex.client.config.Defaults;
import com.quararex.client.services.BookServiceApi;

public class BookBillListActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AHttpListener, Refreshable {
	private PullToRefreshListView listView;
	private LinearLayout errorLayout;
	private LinearLayout loadingLayout;
	private SelectableAdapter adapter;
	private Button manageButton;
	private int pageNo = 1;

	private LoadingDialog loadingDialog;
	private AHttpRequest pendingRequest;

	private String billType;
	private String requestType;

	/**
	 * Uses pageNo as it stands, so a fresh load needs pageNo reset to 1 first, as onResult does
	 * after an edit.
	 */
	private void loadBills() {
		if (AppUtils.checkNetwork(this)) {
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			pendingRequest = BookServiceApi.getInstance().requestListLists2(
					this, requestType, pageNo, Defaults.pageSizeD);
		}
	}

	// Requests the next page, derived from the number of items already loaded
	@Override
	public final void refresh() {
		if (AppUtils.checkNetwork(this)) {
			// With a page size of 10 and 30 items already loaded, 30 / 10 + 1 requests page 4.
			pageNo = adapter.getCount() / Defaults.pageSizeD + 1;
			pendingRequest = BookServiceApi.getInstance().requestListLists2(
					this, requestType, pageNo, Defaults.pageSizeD);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// pendingRequest is shared by page loads and edits, so cancelling withdraws whichever
		// request was sent last.
		if (pendingRequest != null)
			AHttpEngine.getInstance().removeRequest(pendingRequest);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_button_refresh) {
			loadBills();
		} else if (v.getId() == R.id.page_button_func) {
			// In selection mode the button commits or cancels: the request goes out only if
			// something is checked, and either way selection mode ends below.
			if (adapter.isSelectionMode()) {
				if (adapter.getSelected().size() > 0) {
					// A billType other than these two sends nothing, but selection is still
					// cleared.
					if ("bill_my".equals(billType)) {
						loadingDialog.setMessage(R.string.loading_message_editting);
						loadingDialog.show();
						pendingRequest = BookServiceApi.getInstance()
								.requestDeleteLists(this, adapter.getSelected());
					} else if ("bill_collect".equals(billType)) {
						loadingDialog.setMessage(R.string.loading_message_editting);
						loadingDialog.show();
						pendingRequest = BookServiceApi.getInstance()
								.requestRemoveCollections(this,
										adapter.getSelected());
					}
				}
				manageButton.setText("管理");
				adapter.clearSelection();
			} else {
				// Entering selection mode; onItemClick then toggles checkboxes instead of opening
				// lists.
				manageButton.setText("取消");
				adapter.enableSelection();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bookbilllist);

		// A missing or unknown type leaves requestType null and keeps the default title and icon.
		billType = getIntent().getStringExtra("bill_type");
		ImageView icon = (ImageView) findViewById(R.id.page_icon);
		if ("bill_my".equals(billType)) {
			setTitle(R.string.page_title_mybook);
			requestType = "3";
			icon.setImageResource(R.drawable.ic_gray_mybook);
		} else if ("bill_collect".equals(billType)) {
			setTitle(R.string.page_title_mycollect);
			requestType = "4";
			icon.setImageResource(R.drawable.ic_gray_collectbook);
		}

		manageButton = (Button) findViewById(R.id.page_button_func);
		manageButton.setOnClickListener(this);

		adapter = new SelectableAdapter(this);

		listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		// The type icon stands in for the list while the adapter is empty.
		listView.setEmptyView(icon);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(this);

		View header = LayoutInflater.from(this).inflate(
				R.layout.content_list_header, null);
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		listView.addHeaderView(header);
		listView.setAdapter(adapter);

		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);

		// The screen always starts outside selection mode.
		manageButton.setText("管理");
		adapter.clearSelection();
		loadBills();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pendingRequest != null)
			AHttpEngine.getInstance().removeRequest(pendingRequest);
	}

	@Override
	public void onError(long requestId, Bundle data) {
		// A failed page load shows the error layout with a retry button wired to loadBills; other
		// failures dismiss the dialog and show a toast.
		if (requestId == 1025L) {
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
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Rows that carry no TableItem, such as the header, are ignored.
		if (!(parent.getItemAtPosition(position) instanceof TableItem))
			return;
		if (adapter.isSelectionMode()) {
			CheckBox cb = (CheckBox) view.findViewById(R.id.book_action);

			// The checkbox is flipped by hand and the adapter's selection is kept in step:
			// deselection goes by item id, selection stores the whole item.
			if (cb.isChecked()) {
				cb.setChecked(!cb.isChecked());
				TableItem item = (TableItem) parent.getItemAtPosition(position);
				adapter.deselectItem(item.id);
			} else {
				cb.setChecked(!cb.isChecked());
				TableItem item = (TableItem) parent.getItemAtPosition(position);
				adapter.selectItem(item);
			}

			// The button label follows whether anything is selected, which matches the branch
			// onClick will take.
			if (adapter.getSelected().size() > 0) {
				manageButton.setText("删除");
			} else {
				manageButton.setText("取消");
			}
		} else {
			// The item travels under "bill_data", the key BookBillInfoActivity reads; no
			// "can_collect" extra is set, so its collect button stays hidden.
			Intent intent = new Intent();
			intent.putExtra("bill_data",
					(TableItem) parent.getItemAtPosition(position));
			intent.setClass(this, BookBillInfoActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResult(long requestId, Bundle data, AHandledResult handledData) {
		if (requestId == 1025L) {
			listView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);

			TableListResult result = (TableListResult) handledData.mObj;
			// Pages are appended, and the running count compared with result.total decides whether
			// load-more stays on.
			adapter.addItems(result.items);

			if (adapter.getCount() >= result.total)
				listView.removeFooter();
			else
				listView.enableLoadMore();
		} else if (requestId == 1031L) {
			loadingDialog.dismiss();
			StatusResult result = (StatusResult) handledData.mObj;
			// Both list types show the server message, and on state4 == 1 they drop every item and
			// reload from page 1, so removed entries disappear.
			if (result.state != null && result.state.equals("1")) {
				if ("bill_my".equals(billType)) {
					ToastUtil.showToast(this, result.message);
					if (result.state4 == 1) {
						adapter.clearItems();
						pageNo = 1;
						loadBills();
					}
				} else if ("bill_collect".equals(billType)) {
					ToastUtil.showToast(this, result.message);
					if (result.state4 == 1) {
						adapter.clearItems();
						pageNo = 1;
						loadBills();
					}
				}
			}
		}
	}
}
