/*
 * Shows a book's chapter catalogue one page of 40 chapters at a time, with next/previous buttons,
 * a seek bar to jump to a page and a radio group for ascending or descending order. Books whose
 * sourceMode is "mobile" load a page through BookRequests and get it back in onResult2; other
 * books go through BookServiceApi and get it back in onResult. Both paths store the page in
 * pageData and call updateControls, which redraws the list, buttons and seek bar. pageIndex is the
 * page asked for and shownPageIndex the page on screen; each failure path copies shownPageIndex
 * back so the two agree again.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.sw.ui.R;

import com.alex.http.AGetRequest;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.quararex.client.activity.adapter.BookChapterAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ManaMySeekBar;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.ChapterListResult;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.model.Chapter;
import com.quararex.client.book.model.ChapterList;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.services.BookServiceApi;

public class CatalogueActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, AHttpListener, TaskListener {
	private Book book;
	private ListView chapterList;
	private Button nextButton;
	private Button prevButton;
	private Button pageButton;
	private ManaMySeekBar seekBar;
	private String sortOrder = "asc";
	private BookRequest bookRequest;
	private AGetRequest httpRequest;
	private int pageIndex = 0;
	private int shownPageIndex = 0;
	private LoadingDialog loadingDialog;
	private BookChapterAdapter chapterAdapter;
	private ChapterList pageData;
	private DisplayMetrics displayMetrics;
	private RadioGroup sortGroup;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the book by its title after a child activity returns, and keeps the old object
		// when none is found.
		Book downloadedBook = BookDao.getInstance().findBookBySerial(book.title);
		if (downloadedBook != null) {
			book = downloadedBook;
		}
	}

	/**
	 * 根据目录页的信息更新界面
	 */
	private void updateControls() {
		if (pageData != null) {
			shownPageIndex = pageIndex;
			BookDao.getInstance().markDownloadedChapters(book,
					pageData.chapters);
			chapterAdapter.setItems(pageData.chapters);
			chapterList.setSelectionAfterHeaderView();
			// 更新下一页按钮和上一页按钮的可用性
			if (pageIndex * 40 < pageData.totalSize - 40) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
			if (pageIndex > 0) {
				prevButton.setEnabled(true);
			} else {
				prevButton.setEnabled(false);
			}
			int max;// seekbar的最大值，即目录最后一页的序号
			if (pageData.totalSize > 0) {
				// Index of the last page, e.g. totalSize 85 gives 84 / 40 = 2, so the seek bar
				// runs over pages 0..2.
				max = (pageData.totalSize - 1) / 40;
			} else {
				max = 1;
			}
			seekBar.setMax(max);
			pageButton.setText(getString(R.string.str_books_page,
					pageIndex + 1));
			seekBar.setProgress(pageIndex);
		} else {
			// 若目录页为空，则加载目录
			this.loadPage();
		}
	}

	/**
	 * Starts an asynchronous load of pageIndex in the current sortOrder; the loading dialog stays
	 * up until a callback dismisses it.
	 */
	private void loadPage() {
		if ("mobile".equals(book.sourceMode)) {
			if (AppUtils.checkNetwork(this)) {
				loadingDialog.setMessage(R.string.str_common_wait);
				loadingDialog.show();
				bookRequest = BookRequests.getInstance().requestCatalogPage(
						book.title, pageIndex, sortOrder, this);
			} else {
				// With no network nothing is requested, so the page index is rolled back to the
				// page still on screen.
				pageIndex = shownPageIndex;
			}
		} else {
			if (AppUtils.checkNetwork(this)) {
				loadingDialog.setMessage(R.string.str_common_wait);
				loadingDialog.show();
				this.httpRequest = BookServiceApi.getInstance()
						.requestBookMenu(this, book.title, pageIndex, sortOrder, book.sourceMode);
			} else {
				pageIndex = shownPageIndex;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog aborts whichever request is pending and then closes the
		// whole catalogue.
		if (bookRequest != null) {
			bookRequest.cancel();
		}
		if (httpRequest != null) {
			AHttpEngine.getInstance().removeRequest(httpRequest);
		}
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A reload happens only when the order really changes, and it always restarts from the
		// first page.
		if (checkedId == R.id.radio_sort) {
			if (!sortOrder.equals("desc")) {
				sortOrder = "desc";
				pageIndex = 0;
				loadPage();
			}
		} else if (checkedId == R.id.radio_unsort) {
			if (!sortOrder.equals("asc")) {
				sortOrder = "asc";
				pageIndex = 0;
				loadPage();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two page buttons match here; the radio buttons also send clicks to this
		// listener but fall through both branches.
		if (v.getId() == R.id.btn_next) {
			pageIndex++;
			loadPage();
		} else if (v.getId() == R.id.btn_prev) {
			pageIndex--;
			loadPage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_catalogue);
		setTitle(R.string.str_book_catalogue);
		titleButton = null;
		book = (Book) getIntent().getSerializableExtra(bookExtraKey);
		sortGroup = (RadioGroup) findViewById(R.id.group_sort);
		sortGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.radio_unsort).setOnClickListener(this);
		findViewById(R.id.radio_sort).setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setEnabled(false);
		prevButton = (Button) findViewById(R.id.btn_prev);
		prevButton.setOnClickListener(this);
		prevButton.setEnabled(false);
		chapterList = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		chapterList.setOnItemClickListener(this);
		chapterAdapter = new BookChapterAdapter(this, null);
		chapterList.setAdapter(chapterAdapter);
		pageButton = (Button) findViewById(R.id.btn_page);
		pageButton.setText(getString(R.string.str_books_page,
				pageIndex + 1));
		seekBar = (ManaMySeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		// 取得窗口属性
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		seekBar.setVerticalOffset(displayMetrics.density);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);
		// pageData is still null, so updateControls starts the first load instead of drawing.
		pageIndex = 0;
		updateControls();
	}

	@Override
	public void onDestroy() {
		if (bookRequest != null) {
			bookRequest.cancel();
		}
		if (httpRequest != null) {
			AHttpEngine.getInstance().removeRequest(httpRequest);
		}
		super.onDestroy();
	}

	@Override
	public void onError(long id, Bundle data) {
		// A failed request rolls back to the shown page and reports a network error.
		pageIndex = shownPageIndex;
		loadingDialog.dismiss();
		ToastUtil.showToast(this, R.string.str_hint_network_wrong);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.navigationbartest_ui_RollNavigationBar) {
			Chapter chapter = (Chapter) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(this, ReadBookActivity.class);
			// The reader opens at the start (offset 0) of the tapped chapter.
			book.progress.chapterId = chapter.chapterId;
			book.progress.chapterTitle = chapter.chapterId;

			book.progress.offset = 0;
			ReadBookActivity.startReadBook(this, book);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		int pos = bar.getProgress();
		// The seek bar is 0-based; the popup shows the 1-based page number.
		seekBar.setPopupText(String.valueOf(pos + 1));
	}

	@Override
	public void onResult(long id, Bundle data, AHandledResult result) {
		// The HTTP engine delivers the parsed reply in result.mObj.
		ChapterListResult chapterPage = (ChapterListResult) result.mObj;
		loadingDialog.dismiss();
		if (chapterPage != null) {
			// Only state "1" replaces the page. Any other answer closes the dialog and keeps the
			// shown page.
			boolean isStateCorrect = chapterPage.state != null
					&& chapterPage.state.equals("1");
			if (isStateCorrect) {
				this.pageData = chapterPage.chapterList;
				this.updateControls();
			} else {
				pageIndex = shownPageIndex;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// The page is loaded only when the thumb is released, not on every progress change.
		pageIndex = bar.getProgress();
		loadPage();
	}
	
	public static String bookExtraKey = "BOOK";

	@Override
	public final void onProgress(int reqedState, int progress) {
		// Handled the same way as onError: roll back to the shown page and show the network-error
		// toast.
		pageIndex = shownPageIndex;
		loadingDialog.dismiss();
		ToastUtil.showToast(this, R.string.str_hint_network_wrong);
	}

	@Override
	public final void onResult2(BookRequest reqedState, int state, int code, Object object) {
		loadingDialog.dismiss();
		// The download task hands the ChapterList over directly, with no state check, and it is
		// drawn at once.
		this.pageData = (ChapterList)object;
		this.updateControls();
	}

}
