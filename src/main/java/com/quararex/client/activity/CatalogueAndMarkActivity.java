/*
 * Opens a book's catalogue screen: it reads the Book from the intent, passes it to its fragments
 * in one shared arguments bundle and adds only the chapter-list fragment to the container. A
 * bookmark fragment is also built with the same bundle but is not added here; getBookFragment
 * returns it. Pause and resume are reported to the Umeng analytics agent, and the activity
 * registers itself with the application.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import cn.sw.ui.R;

import com.quararex.client.activity.home.BookmarkFragment;
import com.quararex.client.activity.home.ChapterListFragment;
import com.quararex.client.activity.home.ChapterListFragment2;
import com.quararex.client.book.Book;
import com.quararex.client.configure.ConfigureApp;
import com.umeng.analytics.MobclickAgent;

public class CatalogueAndMarkActivity extends FragmentActivity {
	public static String bookExtraKey = "BOOK";

	private Fragment bookFragment;

	private Book book;
	private Fragment contentFragment;

	public final Fragment getBookFragment() {
		return bookFragment;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.catalogue_and_mark);
		book = (Book) getIntent().getSerializableExtra(bookExtraKey);
		bookFragment = new BookmarkFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(bookExtraKey, book);
		// Format 6 uses the server catalogue (ChapterListFragment), local books their own chapters
		// (ChapterListFragment2). Every fragment gets the same arguments bundle.
		if (book.format == 6) {
			contentFragment = new ChapterListFragment();
			contentFragment.setArguments(bundle);
		} else {
			contentFragment = new ChapterListFragment2();
			contentFragment.setArguments(bundle);
		}
		bookFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// On recreation the fragment manager restores the earlier fragment, so adding again would
		// stack a second copy; the new instances built above then stay unattached.
		if (savedInstanceState == null) {
			transaction.add(R.id.replace_container, contentFragment);
		}
		transaction.commitAllowingStateLoss();
		((ConfigureApp) getApplication()).registerActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Takes a View so it can serve as a click handler; it only closes the activity.
	 */
	public void on_back(View view) {
		finish();
	}

}
