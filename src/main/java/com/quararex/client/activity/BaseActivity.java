package com.quararex.client.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.Set;

import com.quararex.client.configure.ConfigureApp;

/**
 * Base of the splash, guide, reader and the tab screens.
 */
public class BaseActivity extends Activity {

	/** This activity, for code that needs a Context or the back handling. */
	protected BaseActivity activity = this;

	/**
	 * Serials of the online books whose order the user has confirmed; their later chapter orders
	 * are followed without asking. The application's set, shared with ConfigureApp.isBookLoaded.
	 */
	protected Set<String> selectedBooks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedBooks = ((ConfigureApp) getApplication()).getLoadedBooks();
	}

	/**
	 * Back handling once a screen has nothing of its own to close: a tab screen passes it to its
	 * host (MainActivity asks before exiting); a screen on its own goes back.
	 */
	public void handleBack() {
		if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
