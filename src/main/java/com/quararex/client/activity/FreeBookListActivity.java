/*
 * Lets the user pick exactly five free books from a paged, category-filtered server list and save
 * them to the local shelf. Eight tab buttons set the category and restart loading through
 * loadBooks, while refresh appends later pages to the same adapter. The listener callbacks branch
 * on query type: 772 replies carry a BookListResult page and 773 replies carry the save outcome.
 * Each row tap toggles a checkbox through the adapter, and the count read from SelectedBooks
 * decides whether confirm may send. The shared fields page, request and adapter tie these paths
 * together, so a new load drops the pending request before replacing the adapter.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.FavoriteAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.Refreshable;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.response.BookItem;
import com.quararex.client.book.response.BookListResult;
import com.quararex.client.book.response.ParamJoiner;
import com.quararex.client.book.response.SimpleResult;
import com.quararex.client.config.Defaults;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.services.BookServiceApi;

import java.util.List;

public class FreeBookListActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AHttpListener, Refreshable {

	private PullToRefreshListView listView;
	private FavoriteAdapter adapter;
	private LinearLayout emptyView; // 加载失败时显示的view
	private LinearLayout loadingView; // 加载时显示的view
	private Button confirmButton;
	private Button firstTab;
	private Button secondTab;
	private Button thirdTab;
	private Button fourthTab;
	private Button fifthTab;
	private Button sixthTab;
	private Button seventhTab;
	private Button eighthTab;

	/**
	 * Page number last requested; loadBooks resets it to 1 and refresh advances it by one.
	 */
	private int page = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Latest list request, kept so loadBooks and onCancel can remove it from AHttpEngine; refresh
	 * overwrites it too.
	 */
	private AHttpRequest request;
	/**
	 * Category key sent with each list request; it starts on the first tab's key, matching
	 * firstTab being preselected in onCreate.
	 */
	private String category = "tb_rmlz";

	/**
	 * Called in onCreate and after every row tap so the label follows the current selection size.
	 */
	private void updateSelectedCount() {
		int count = SelectedBooks.getSelected().size();
		StringBuffer buffer = new StringBuffer();
		buffer.append("已选择").append(count).append("本");
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(buffer.toString());
	}

	/**
	 * Restarts the list for the current category only when AppUtils reports a network; without one
	 * the screen is left as it was.
	 */
	private void loadBooks() {
		if (AppUtils.checkNetwork(this)) {
			// Drops the previous request from the engine before a new one replaces it in the
			// field.
			AHttpEngine.getInstance().removeRequest(request);
			adapter = new FavoriteAdapter(this);
			listView.setAdapter(adapter);
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The adapter was just created, so getCount() is 0 and page = 0 / pageSizeD + 1 = 1
			// for any positive page size.
			page = (adapter.getCount() / Defaults.pageSizeD) + 1;
			BookServiceApi.getInstance();
			request = BookServiceApi.requestFreeInfo(this,
					category, page, Defaults.pageSizeD);
			// The reply is handled in onResult, which appends its books to this adapter.
			adapter.clear();
			listView.setSelectionAfterHeaderView();
		}
	}

	/**
	 * Load-more callback, registered on the list with setLoadMoreListener in onCreate; it appends
	 * to the existing adapter instead of replacing it.
	 */
	@Override
	public final void refresh() {
		if (AppUtils.checkNetwork(this)) {
			// The next page follows the last page requested. After page 2, this requests page 3,
			// even if an earlier page came back short.
			page = page + 1;
			BookServiceApi.getInstance();
			request = BookServiceApi.requestFreeInfo(this,
					category, page, Defaults.pageSizeD);
		}
	}

	/**
	 * Clears all eight tabs, selects the tapped one and switches category, then reloads. An id
	 * outside button1 to button8 leaves every tab unselected and keeps the previous category, yet
	 * still reloads.
	 */
	public void freebook_on(View v) {
		int id = v.getId();
		firstTab.setSelected(false);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);
		fourthTab.setSelected(false);
		fifthTab.setSelected(false);
		sixthTab.setSelected(false);
		seventhTab.setSelected(false);
		eighthTab.setSelected(false);
		switch (id) {
		case R.id.button1:
			firstTab.setSelected(true);
			category = "tb_rmlz";
			break;
		case R.id.button2:
			secondTab.setSelected(true);
			category = "tb_jdwb";
			break;
		case R.id.button3:
			thirdTab.setSelected(true);
			category = "tb_qhxh";
			break;
		case R.id.button4:
			fourthTab.setSelected(true);
			category = "tb_dsyn";
			break;
		case R.id.button5:
			fifthTab.setSelected(true);
			category = "tb_wxxx";
			break;
		case R.id.button6:
			sixthTab.setSelected(true);
			category = "tb_dsyq";
			break;
		case R.id.button7:
			seventhTab.setSelected(true);
			category = "tb_gdyq";
			break;
		case R.id.button8:
			eighthTab.setSelected(true);
			category = "tb_cyjk";
			break;
		}
		// loadBooks recomputes page from its fresh adapter, which again yields 1.
		page = 1;
		loadBooks();
	}

	/**
	 * Cancelling drops the pending list request and closes the screen.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		AHttpEngine.getInstance().removeRequest(request);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homebar_ui_imageview_R:

			// Any count other than 5, such as 4, stops here with a toast and sends nothing.
			int count = SelectedBooks.getSelected().size();
			if (count != 5) {
				ToastUtil.showToast(this, "请选择5本免费书籍");
				return;
			}

			// The dialog shown next stays up until a 773 callback dismisses it in onResult or
			// onError.
			BookServiceApi.getInstance().requestSaveFreeBooks(this,
					SelectedBooks.getSelected());
			loadingDialog.setMessage(R.string.label_book_adding);
			loadingDialog.show();
			break;
		// Retry button inside the empty view; onError wires it to this listener.
		case R.id.scanlocalfiles_ui_button_M:
			loadBooks();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freebooklist);

		confirmButton = (Button) this.findViewById(R.id.homebar_ui_imageview_R);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);

		firstTab = (Button) this.findViewById(R.id.button1);
		firstTab.setSelected(true);
		secondTab = (Button) this.findViewById(R.id.button2);
		thirdTab = (Button) this.findViewById(R.id.button3);
		fourthTab = (Button) this.findViewById(R.id.button4);
		fifthTab = (Button) this.findViewById(R.id.button5);
		sixthTab = (Button) this.findViewById(R.id.button6);
		seventhTab = (Button) this.findViewById(R.id.button7);
		eighthTab = (Button) this.findViewById(R.id.button8);

		updateSelectedCount();

		// This activity serves as both the load-more listener (refresh) and the row click handler
		// (onItemClick).
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		// The header row is not a BookItem, which is why onItemClick checks the item type before
		// casting.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.header_book_info, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		listView.addHeaderView(headerView);
		emptyView = (LinearLayout) this
				.findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingView = (LinearLayout) this
				.findViewById(R.id.slidepageviewtest_ui_button_C);

		// Reused for the save request; it is only shown from onClick.
		loadingDialog = new LoadingDialog(this);
		loadBooks();
	}

	/**
	 * For 772, a list that already has rows just stops offering load-more, while an empty list
	 * swaps to the empty view whose button retries through onClick. For 773 only the dialog is
	 * dismissed.
	 */
	@Override
	public void onError(long queryType, Bundle param) {
		if (queryType == 772L) {
			if (adapter.getCount() > 0) {
				listView.disableLoadMore();
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.findViewById(R.id.scanlocalfiles_ui_button_M)
						.setOnClickListener(this);
				loadingView.setVisibility(View.GONE);
			}
		} else if (queryType == 773L) {
			loadingDialog.dismiss();
		}

	}

	/**
	 * Unchecking always goes through; checking is refused with a toast once more than four are
	 * selected, so size 4 allows the fifth pick and size 5 blocks a sixth.
	 */
	@Override
	public void onItemClick(AdapterView v, View item, int position, long id) {
		// Header rows and any other non-BookItem entries are ignored.
		if (!(v.getItemAtPosition(position) instanceof BookItem))
			return;
		CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
		if (checkBox.isChecked()) {
			checkBox.setChecked(!checkBox.isChecked());
			BookItem bookItem = (BookItem) v.getItemAtPosition(position);
			adapter.removeFavorite(bookItem);
		} else {
			if (SelectedBooks.getSelected().size() > 4) {
				ToastUtil.showToast(this, "只能选择5本免费书籍");
			} else {
				checkBox.setChecked(!checkBox.isChecked());
				BookItem bookItem = (BookItem) v.getItemAtPosition(position);
				adapter.addFavorite(bookItem);
			}
		}

		updateSelectedCount();
	}

	/**
	 * For 772, the list is shown, the page's books are appended and load-more is turned back on
	 * after any earlier onError disabled it. For 773, books are written locally only when state is
	 * "1" and state2 is 1.
	 */
	@Override
	public void onResult(long queryType, Bundle param, AHandledResult result) {
		if (queryType == 772L) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);

			BookListResult booklistResult = (BookListResult) result.mObj;
			adapter.addItems(booklistResult.books);

			listView.enableLoadMore();
		} else if (queryType == 773L) {
			SimpleResult simpleResult = (SimpleResult) result.mObj;
			// A null state counts as failure; then nothing is saved, no toast appears and only the
			// dialog is dismissed below.
			boolean success = simpleResult.state != null
					&& simpleResult.state.equals("1");
			if (success) {
				if (simpleResult.state2 == 1) // 添加书籍成功
				{
					// The saved items are read back from the request parameters under "bridge",
					// not from the response body.
					ParamJoiner joiner = (ParamJoiner) param
							.getSerializable("bridge");
					List<BookItem> bookItems = (List<BookItem>) joiner.items;

					for (BookItem bookItem : bookItems) {
						if (bookItem != null) {
							// 本地查询如果没有这本书籍
							Book book1 = BookDao.getInstance()
									.findExternalBook(
											bookItem.qdId + "_"
													+ bookItem.id);
							// The lookup key joins qdId and id with an underscore, so qdId 7 and
							// id 42 give 7_42; a match means the book was imported before and only
							// a toast is shown.
							if (book1 == null) {
								// 添加本地书架信息
								Book book = new Book();
								// Item fields are copied into Book fields as assigned below; the
								// pairing is not name for name, so check both sides before
								// changing it.
								book.title = bookItem.id;
								book.author = bookItem.name;
								book.format = 6;
								book.coverUrl = bookItem.author;
								book.source = bookItem.state;
								book.filePath = bookItem.info;
								book.updateTime = System.currentTimeMillis();
								book.description = bookItem.cover;
								book.progress.chapterId = bookItem.remark;
								book.sourceMode = bookItem.opName;
								book.sourceType = 2;
								book.errorCode = 0;
								book.token = bookItem.qdId;
								book.ticket = bookItem.qdRpId;

								BookDao.getInstance();
								book.bookId = BookDao.insertBook(book);

								// 更新已有书籍
								Book nonExternalBook = BookDao.getInstance()
										.findNonExternalBook(bookItem.id);
								// A non-external book with the same id gets errorCode -1 once the
								// external copy has been inserted.
								if (nonExternalBook != null) {
									nonExternalBook.errorCode = -1;
									BookDao.getInstance();
									BookDao.updateBook(nonExternalBook);
								}
							} else {
								// 已经导入过的书籍显示Toast
								ToastUtil
										.showToast(
												this,
												getString(
														R.string.label_alredy_added_prefix,
														bookItem.name));
							}
						}
					}
					// After all items are handled, a ConfigPrefs flag is set, the picks are
					// cleared so a later visit starts empty, and the screen closes.
					ConfigPrefs.getInstance().markTaobaoHidden(this);
					// 清空选择数据
					SelectedBooks.getSelected().clear();
					finish();
				} else {
					// When state is "1" but state2 is not 1, the server message is shown and the
					// screen stays open.
					ToastUtil.showToast(this, simpleResult.msg);
				}
			}
			loadingDialog.dismiss();
		}
	}

}
