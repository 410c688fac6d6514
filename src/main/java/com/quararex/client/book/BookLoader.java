/*
 * Base for reader loaders: it holds the reading activity, the Handler that receives status
 * messages, and the current book. Subclasses override setBook to open the book and implement the
 * navigation callbacks.
 */
package com.quararex.client.book;

import android.os.Handler;

import com.quararex.client.activity.BaseReadActivity;

public abstract class BookLoader {
	protected BaseReadActivity activity;
	protected Handler handler;
	protected Book book;

	public BookLoader(BaseReadActivity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public final Book getBook() {
		return this.book;
	}

	/**
	 * status selects the action and chapterId the target; each subclass defines their meanings.
	 */
	public abstract void onStatus(int status,String chapterId);
	public void setBook(Book book) {
		this.book = book;
	}
	public abstract void onChapterSelected(Bookmark bookmark);
	public abstract void onChapterIndex(String chapterIndex);
	public abstract void onDetach();
	public abstract void onSearch(String key);
	public abstract void onContinue();
	public abstract void onPrevious();
	public abstract void onRefresh();
}
