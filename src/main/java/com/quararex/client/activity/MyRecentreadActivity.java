/*
 * Lists recently read books and reopens them for reading. A delete icon asks for confirmation
 * before the stored records and the adapter are cleared. A broadcast receiver for
 * "qd.cb.action.recentreadbook" lives from onCreate to onDestroy. Tapping a row opens the shelf
 * copy of the book if one exists, or else a Book rebuilt from the recent record.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sw.ui.R;

import com.quararex.client.activity.adapter.LocalBookAdapter;
import com.quararex.client.activity.dialog.ButtonDialog;
import com.quararex.client.activity.store.RecentBook;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;

public class MyRecentreadActivity extends BaseWithBackActivity implements
		OnClickListener, OnItemClickListener {
	LocalBookAdapter adapter;
	private ListView listView;
	private ImageView clearButton;
	private RecentReadBookBroadcast receiver;

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edit_manage:
			// An empty list shows toast zh283 instead of the dialog.
			if (adapter.getCount() > 0) {
				// The dialog reports back to this listener. Confirming arrives through the
				// btn_buy_ok case below.
				new ButtonDialog(this).show(0, R.string.zh282, R.string.zh171, R.string.zh158, this);
			} else {
				ToastUtil.showToast(this, R.string.zh283);
			}
			break;
		case R.id.btn_buy_ok:
			// Stored records are cleared first, then the adapter, so the visible list matches
			// storage.
			RecentBookDao.clearRecentBooks(this);
			adapter.clearItems();
			ToastUtil.showToast(this, R.string.zh17);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecentread);
		setTitle(R.string.zh3);
		listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		adapter = new LocalBookAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		clearButton = (ImageView) findViewById(R.id.edit_manage);
		clearButton.setImageResource(R.drawable.title_icon_delete);
		clearButton.setOnClickListener(this);
		// The receiver gets this activity; registering in onCreate pairs with unregistering in
		// onDestroy, and dropping either side leaks the receiver or makes unregisterReceiver
		// throw.
		receiver = new RecentReadBookBroadcast(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("qd.cb.action.recentreadbook");
        registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RecentBook recentBook = (RecentBook) parent.getItemAtPosition(position);
		// A book whose name canUseBookName rejects is not opened; the toast names the book inside
		// 《》 marks.
		boolean isNormal = BookDao.getInstance().canUseBookName(recentBook.bookName, recentBook.serial);
		if (!isNormal) {
			ToastUtil.showToast(this, "\u300a" + recentBook.bookName
					+ "\u300b已有免费书在书架上");
			return;
		}
		com.quararex.client.book.Book book = BookDao.getInstance().findBookBySerial(recentBook.serial);
		if (book == null) {// 书架上没有时，用最近阅读记录新建
			// Serials containing "local_" are not rebuilt: with no shelf entry, the user is told
			// the book was deleted.
			if (recentBook.serial.contains("local_")) {
				ToastUtil.showToast(this, "该书籍已被删除");
				return;
			} else {
				book = new com.quararex.client.book.Book();
				// Record fields land in differently named Book fields: serial in title, name in
				// author, author in coverUrl, cover in description and state in source, while
				// errorCode is cleared and updateTime set to now.
				book.title = recentBook.serial;
				book.author = recentBook.bookName;
				book.format = 6;
				book.source = recentBook.state;
				book.coverUrl = recentBook.author;
				book.errorCode = 0;
				book.updateTime = System.currentTimeMillis();
				book.description = recentBook.cover;
				// The chapter is copied so reading resumes at the recorded chapter. As BookDao does, it
				// also goes to chapterTitle, the id the online loader opens.
				book.progress.chapterId = recentBook.chapter;
				book.progress.chapterTitle = recentBook.chapter;
			}
		}
		// A shelf book and a rebuilt one open through the same start call.
		ReadBookActivity.startReadBook((Context) this, book);
	}
	
}
