package com.quararex.client.book;

import android.os.Handler;
import android.os.Message;

import com.quararex.client.services.BookServiceApi;

/**
 * Gets the store's info for a linked book whose chapter is not free and that has no local copy;
 * the loader's onResult (action 18) then reopens it as an online book.
 */
final class ResultHandler extends Handler {
	final OnlineBookLoader owner;

	ResultHandler(OnlineBookLoader loader) {
		super();
		owner = loader;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			BookServiceApi.getInstance().requestSimpleBookInfo(owner, (Book) message.obj);
		}
	}
}
