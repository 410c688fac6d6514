/*
 * Handler that, for any message, asks its OnlineBookLoader to open, with status 1, the chapter
 * whose id is in progress.chapterTitle.
 */
package com.quararex.client.book;

import android.os.Handler;
import android.os.Message;

final class ChapterLoadHandler extends Handler {
	final OnlineBookLoader owner;

	ChapterLoadHandler(OnlineBookLoader loader) {
		super();
		owner = loader;
	}

	@Override
	public final void handleMessage(Message message) {
		owner.onStatus(1, owner.book.progress.chapterTitle);
	}
}
