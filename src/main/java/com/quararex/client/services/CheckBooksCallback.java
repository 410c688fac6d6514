/*
 * Handles the reply to one book request made for CheckBooksService; on success it compares the
 * returned free flag with the book's stored source type and, when they differ, saves the book and
 * broadcasts its id.
 */
package com.quararex.client.services;

import android.content.Intent;
import android.os.Bundle;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.response.BookItem2;

/**
 * One listener per book request. Both outcomes remove the book from booksById and
 * stop the service when the map is empty.
 */
public final class CheckBooksCallback implements AHttpListener {
	final CheckBooksService service;
	public Book book;

	public CheckBooksCallback(CheckBooksService service, Book book) {
		super();
		this.service = service;
		this.book = book;
	}

	@Override
	public final void onError(long errorCode, Bundle params) {
		// Removal uses the book's title as the key and does nothing if that key is already gone.
		service.booksById.remove(book.title);
		if (service.booksById.size() <= 0)
			service.stopSelf();

	}

	@Override
	public final void onResult(long errorCode, Bundle params,
			AHandledResult result) {
		// The entry is removed before the cast below, so it is gone even if the result is not a
		// BookItem2 and the stop check is never reached.
		service.booksById.remove(book.title);
		BookItem2 bookItem = (BookItem2) result.mObj;
		// Only a state of exactly "1" counts; a null state or any other value, such as "0", leaves
		// the book untouched.
		boolean isFree = bookItem.state!=null && bookItem.state.equals("1");
		if (isFree && bookItem.isFree != book.sourceType) {
			book.sourceType = bookItem.isFree;
			BookDao.getInstance()
				.updateBook(book);

			Intent intent = new Intent("qd.cb.action.checkfree");
			intent.putExtra("bookserial", book.bookId);
			service.sendBroadcast(intent);

		}
		if (service.booksById.size() <= 0)
			service.stopSelf();

	}

}
