/*
 * Opens a book for reading, picking an online or local loader by the book's format, and handles
 * the reader menu, results from other screens and leaving the book. startReadBook launches the
 * screen with the Book as an extra. onCreate picks the loader, and a background thread makes sure
 * the book has a stored record before handing it to that loader. Menu events move the shared
 * ReaderController and page widget, and onActivityResult passes chapter, bookmark, order and login
 * results on to the loader. On back, the reading position is saved as a recent book, and a book
 * whose stored errorCode is not 0 is confirmed through a dialog whose buttons are handled in
 * onClick.
 */
package com.quararex.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sw.ui.R;

import com.alex.log.ALog;
import com.quararex.client.activity.dialog.ButtonDialog;
import com.quararex.client.activity.store.RecentBook;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.Bookmark;
import com.quararex.client.book.Chapter;
import com.quararex.client.book.LocalBookLoader;
import com.quararex.client.book.OnlineBookLoader;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.reader.ReaderCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ReadBookActivity extends BaseReadActivity implements
		View.OnClickListener, TaskListener, ReaderCallback, Runnable {

	/**
	 * Refuses to open a book whose title contains "local" and whose file no longer exists, showing
	 * a toast instead; other books open without any file check.
	 */
	public static void startReadBook(Context context, Book book) {
		if (book.title.contains("local") && book.fileName != null) {
			if (!new File(book.fileName).exists()) {
				ToastUtil.showToast(context, "该书资源已被删除");
				return;
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, ReadBookActivity.class);
		intent.putExtra("book", book);
		context.startActivity(intent);
	}
	/**
	 * Does the same check, but starts the screen for a result with request code 0, so the caller
	 * learns through the RESULT_OK set in onClick whether the book was kept. Passing an Activity
	 * selects this overload.
	 */
	public static void startReadBook(Activity context, Book book) {
		if (book.title.contains("local") && book.fileName != null) {
			if (!new File(book.fileName).exists()) {
				ToastUtil.showToast(context, "该书资源已被删除");
				return;
			}
		}
		Intent intent = new Intent();
		intent.setClass(context, ReadBookActivity.class);
		intent.putExtra("book", book);
		context.startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		book = (Book) getIntent().getSerializableExtra("book");

		// Format 6 is read through OnlineBookLoader; it also lets the loading dialog cancel
		// through this activity and logs a readbook analytics event with the stored userid, or "0"
		// when none is stored.
		if (book.format == 6) {
			bookHolder = new OnlineBookLoader(this, handler);
			loadingDialog.setCancelListener(this);
			MobclickAgent.onEvent(this, "readbook", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0"));
		} else {
			bookHolder = new LocalBookLoader(this, handler);
		}

		// The database work in run happens off the UI thread, and the loader receives the book
		// from that thread.
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		handler.sendEmptyMessage(2);
		// The lookup is by title. A book not yet stored is inserted with version 1 and errorCode
		// -1, which makes onBackPressed show the confirm dialog until btn_buy_ok sets errorCode to
		// 0.
		Book b = BookDao.getInstance().findBookBySerial(book.title);
		if (b == null) {
			book.version = 1;
            book.errorCode = -1;
			book.bookId = BookDao.getInstance().insertBook(book);
		}

		bookHolder.setBook(book);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Moves the reading position to the fraction percent of the book. Online books stay in the
	 * current chapter, at percent of its offset. For other books, percent times the chapter count
	 * picks the chapter (clamped to the last one), and the rest of the fraction sets the offset.
	 */
	@Override
	public final void setFontSize(float percent) {
		handler.sendEmptyMessage(2);
		ALog.e("sys1:" + System.currentTimeMillis());
		Book b = ReaderController.getInstance().getBook();
		int offset = 0;
		if (b.format == 6) {
			offset = (int) (b.progress.chapter.offset * percent);
		} else {
			int index = (int) (b.chapters.size() * percent);
			if (index > book.chapters.size() - 1) {
				index = book.chapters.size() - 1;
			}
			Chapter c = (Chapter) book.chapters.get(index);
			b.progress.chapter = c;
			if (book.format == 2) {
				// For format 2 the offset counts from the book's start: book.type, the book's
				// length, scaled by percent.
				offset = (int) ((book.type * percent));
			} else {
				// Each chapter spans d of the whole book; the part of percent past the chapter's
				// start, divided by d, scales the chapter's offset. With 10 chapters and percent
				// 0.35: index 3, d 0.1, remainder 0.05, so the offset is half of c.offset. Percent
				// 1.0 gives index 10, which is clamped to 9.
				float d = 1.0f / book.chapters.size();
				float offsetOfTotal = percent - index * d;
				offset = (int) (c.offset * offsetOfTotal / d);
			}

		}
		ReaderController.getInstance().gotoChapter(b.progress.chapter, offset);
		pageWidget.onContentReady();
		handler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Handles reader menu events after the base class has handled them; any event not listed here
	 * gets only the base handling.
	 */
	@Override
	public final void onMenuEvent(int event) {
		super.onMenuEvent(event);
		switch (event) {
		case 16:
			ToastUtil.showToast(this, 2131230809);
			break;
		case 17:
			bookHolder.onRefresh();
			break;
		case 18:
		{
			// Moves to the first page. For online books it then replaces the progress chapter with
			// the stored record that has the same chapterId, before stepping back one page.
			ReaderController.getInstance().firstPage();
			if (ReaderController.getInstance().getBook().format == 6) {
				Chapter c = bookHolder.getBook().progress.chapter;
				Chapter c1 = BookDao.getInstance().findChapter(book, c.chapterId);
				bookHolder.getBook().progress.chapter = c1;
			}
			ReaderController.getInstance().previousPage();
			pageWidget.finishTurn();
			break;
		}
		case 19:
		{
			// If the stored chapter cannot be found, the event ends after a log line, with no page
			// turn and no load.
			if (ReaderController.getInstance().getBook().format == 6) {
				ReaderController.getInstance().isAtStart();
				Chapter c = bookHolder.getBook().progress.chapter;
				Chapter c1 = BookDao.getInstance().findChapter(book, c.chapterId);
				if(c1 == null){
					ALog.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					break;
				}
				bookHolder.getBook().progress.chapter = c1;
				ReaderController.getInstance().previousPage();
				pageWidget.onContentLoading();
				pageWidget.postInvalidate();
				loadChapter();
			}else{
				handler.sendEmptyMessage(2);
				ReaderController.getInstance().isAtStart();
				ReaderController.getInstance().previousPage();
				pageWidget.onContentLoading();
				handler.sendEmptyMessage(0);
			}
			break;
		}
		case 20:
			bookHolder.onPrevious();
			break;
		case 21:
			bookHolder.onContinue();
			break;
		case 24: {
			if (ReaderController.getInstance().getBook().format == 6) {
				ReaderController.getInstance().firstPage();
				Chapter c = bookHolder.getBook().progress.chapter;
				Chapter c1 = BookDao.getInstance().findChapter(book, c.chapterId);
				bookHolder.getBook().progress.chapter = c1;
				loadChapter();
				ReaderController.getInstance().previousPage();
				pageWidget.onContentLoading();
				pageWidget.postInvalidate();
			}else{
				handler.sendEmptyMessage(2);
				// For local books the position goes to the current chapter at offset pageCount,
				// and the progress chapter, index, id and offset are all set to match before
				// gotoChapter.
				ReaderController.getInstance().firstPage();
				Chapter c = bookHolder.getBook().progress.chapter;
				bookHolder.getBook().progress.chapter = c;
				bookHolder.getBook().progress.chapterIndex = c.index;
				bookHolder.getBook().progress.chapterId = c.chapterId;
				bookHolder.getBook().progress.offset = c.pageCount;
				ReaderController.getInstance().gotoChapter(c, c.pageCount);
				pageWidget.onContentReady();
				handler.sendEmptyMessage(0);
			}
			break;
			
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returns either a chapter serial (EX_REQUEST_CODE 0x3f0) or a Bookmark
		// (0x3ee); other values and cancelled results are ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				int ret = data.getIntExtra("EX_REQUEST_CODE", 0x00);
				if (0x3f0 == ret) {
					String serial = data.getStringExtra("CHAPTER");
					bookHolder.onChapterIndex(serial);
				} else if (0x3ee == ret) {
					Bookmark bookmark = (Bookmark) data.getSerializableExtra("BOOKMARK");
					bookHolder.onChapterSelected(bookmark);
				}
			}
		}else if (requestCode == 13) {
			// The order_success event is recorded for every result of request 13, before the
			// result code is checked. RESULT_OK marks this book's title in selectedBooks and
			// reloads the serial; result 1 reloads without marking; anything else detaches the
			// loader.
			MobclickAgent.onEvent(this, "order_success");
			if (resultCode == RESULT_OK) {
				String serial = data.getStringExtra("bookserial");
				selectedBooks.add(this.book.title);
				bookHolder.onSearch(serial);
			} else if (resultCode == 1) {
				String serial = data.getStringExtra("bookserial");
				bookHolder.onSearch(serial);
			} else {
				bookHolder.onDetach();
			}
		}else if (requestCode == 100) {
			// After login (request 100), why_login 1 retries the last URL from BookRequests.
			// why_login 2 opens BookDownloadActivity, but only when a non-empty phone_bing is
			// stored. A result other than RESULT_OK detaches the loader.
			if (resultCode == RESULT_OK) {
				int ret = data.getIntExtra("why_login", 0);
				if (ret == 1) {
					String url = BookRequests.getInstance().getLastUrl();
					bookHolder.onSearch(url);
				} else if (ret == 2) {
					String phoneBing = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("phone_bing", "");
					boolean isBind = !"".equals(phoneBing);
					if (isBind) {
						Intent intent = new Intent();
						intent.setClass(this, BookDownloadActivity.class);
						intent.putExtra(BookDownloadActivity.BOOK_EXTRA, book);
						startActivity(intent);
					}
				}
			} else {
				bookHolder.onDetach();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open menu takes the back press, and nothing is saved.
		if (readMenu.dismissIfShowing()) {
			return;
		}
		// The stored record is read before anything is saved; its errorCode decides below whether
		// to ask first or finish.
		Book book1 = BookDao.getInstance().findBookBySerial(bookHolder.getBook().title);
		Book b = bookHolder.getBook();
		RecentBook rb = new RecentBook();
		rb.serial = b.title;
		// RecentBook fields are filled from Book fields with different names (author from
		// coverUrl, cover from description, state from source, bookName from author). The
		// UpdateBook blocks here and in onClick repeat this mapping, so keep all three in step.
		rb.author = b.coverUrl;
		rb.cover = b.description;
		rb.state = b.source;
		rb.bookName = b.author;
		rb.chapter = b.progress.chapterId;
		// The percentage is getFontSize() times 100, truncated toward zero.
		rb.percentage = (int) (ReaderController.getInstance().getFontSize() * 100);
		RecentBookDao.saveRecentBook(this, rb);
		sendBroadcast(new Intent("qd.cb.action.recentreadbook"));
		// If the book is unknown or its errorCode is not 0, a dialog asks, with this activity as
		// the listener. Its two buttons (btn_buy_ok, btn_buy_cancel) both finish in onClick.
		if (book1 == null) {
			new ButtonDialog(this)
					.show(0, 2131230850, 2131230831,
							2131230829, this);
		} else if (book1.errorCode == 0) {
			UpdateBook ub = new UpdateBook();
			ub.serial = b.title;
            ub.author = b.coverUrl;
            ub.cover = b.description;
            ub.state = b.source;
            ub.bookName = b.author;
			ub.isUpdate = true;
            // A book is added to the update list only if it has no token, its state contains 连,
            // and no entry with the same title exists yet.
            boolean shouldSave = false;
            
            if(!b.hasToken()) {
                if(ub.state != null && ub.state.contains("连")) {
                    shouldSave = true;
                }
            }
            if(shouldSave && !UpdateBookDao.hasUpdateBook(this, b.title)) {
                UpdateBookDao.insertUpdateBook(this, ub);
            }
			finish();
		} else {
			new ButtonDialog(this)
					.show(0, 2131230850, 2131230831,
							2131230829, this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backTextView:
			onBackPressed();
			break;
		case R.id.btn_buy_cancel:
			finish();
			break;
		case R.id.btn_buy_ok: {
			// Setting errorCode to 0 and saving means the next back press on this book takes the
			// finish branch with no dialog. btn_buy_cancel skips this step, so the dialog appears
			// again next time.
			bookHolder.getBook().version = 1;
            bookHolder.getBook().errorCode = 0;
			BookDao.getInstance().updateBook(bookHolder.getBook());
			Book b = bookHolder.getBook();
			UpdateBook ub = new UpdateBook();
			ub.serial = b.title;
            ub.author = b.coverUrl;
            ub.cover = b.description;
            ub.state = b.source;
            ub.bookName = b.author;
			ub.isUpdate = true;
            boolean shouldSave = false;
            // Unlike onBackPressed, the token is not checked here; only the state and the
            // duplicate-title check decide.
            if(ub.state != null && ub.state.contains("连")) {
                shouldSave = true;
            }
            if(shouldSave && !UpdateBookDao.hasUpdateBook(this, b.title)) {
                UpdateBookDao.insertUpdateBook(this, ub);
            }
			// RESULT_OK reaches a caller that used the Activity overload of startReadBook.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
		default:
			break;
		}
	}
}
