/*
 * Handles the chapter reply for one pending book of UpdateBookService, comparing the server's
 * chapter count with the stored book and collecting changed books so the service can notify after
 * its last pending reply.
 */
package com.quararex.client.services;

import android.content.Intent;

import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.UpdateResult;

final class UpdateCallback implements TaskListener {
	final UpdateBookService service;
	private UpdateBook book;

	public UpdateCallback(UpdateBookService service, UpdateBook ubook) {
		super();
		this.service = service;
		this.book = ubook;
	}

	@Override
	public final void onProgress(int count, int total) {
		// A progress report also counts as this book's answer, so the service may stop here
		// without any broadcast or notification.
		service.pendingBooks.remove(book.serial);
		if (service.pendingBooks.size() <= 0) {
			service.stopSelf();

		}
	}

	@Override
	public final void onResult2(BookRequest bookreq, int opType, int state,
			Object result) {
		try {
			UpdateResult ur = (UpdateResult) result;

			Book cbook = BookDao.getInstance().findBookBySerial(
					book.serial);
			if (cbook != null) {
				// A stored count of zero is filled in silently. Otherwise, for a stored 120 and a
				// server 123, the count becomes 123, syncState becomes 1 and the book joins
				// updatedBooks, while an equal count changes nothing.
				if (cbook.chapterCount == 0) {
					cbook.chapterCount = ur.chapterCount;
					BookDao.getInstance().updateBook(
							cbook);
				} else if (ur.chapterCount != cbook.chapterCount) {
					cbook.chapterCount = ur.chapterCount;
					cbook.syncState = 1; // 更新
					BookDao.getInstance().updateBook(
							cbook);

					// Use the book held by this callback, which stays set after any remove.
					service.updatedBooks.add(book);

				}
			}

			service.pendingBooks.remove(book.serial);
			if (service.pendingBooks.size() <= 0) {

				if (service.updatedBooks.size() > 0) {
					// 发送broadcast
					Intent intent = new Intent("qd.cb.action.updatebook");
					service.sendBroadcast(intent);
					service.showNotification();

				}
				service.stopSelf();

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a result that is not an UpdateResult, stops the whole service
			// even if other books are still pending.
			service.stopSelf();

		}
	}
}
