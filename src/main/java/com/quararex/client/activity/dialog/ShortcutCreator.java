package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.quararex.client.R;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.book.Book;

/**
 * Puts a launcher shortcut for one shelf book (the shelf's long-press menu). The shortcut opens
 * MainActivity with action "com.quararex.client" and the book's serial as extra "BOOK", which
 * MainActivity.handleIntent opens in the reader.
 */
public final class ShortcutCreator {
	private Activity activity;

	public ShortcutCreator(Activity activity) {
		this.activity = activity;
	}

	public final void createShortcut(Object obj) {
		Book book = (Book) obj;
		Intent shortcutIntent = new Intent("com.quararex.client");
		shortcutIntent.setClass(activity, MainActivity.class);
		shortcutIntent.putExtra("BOOK", book.title);

		Intent sender = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
		sender.putExtra("duplicate", false);
		sender.putExtra(Intent.EXTRA_SHORTCUT_NAME, book.author);
		sender.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		sender.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		activity.sendBroadcast(sender);
	}
}
