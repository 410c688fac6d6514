/*
 * Loader for books stored on the device. setBook opens the book through ReaderController, makes
 * sure its chapters exist in BookDao and posts 17 to the activity's Handler. Choosing a chapter by
 * bookmark or by list position updates book.progress and posts 17 again. Search, continue,
 * previous and detach do nothing here.
 */
package com.quararex.client.book;

import android.os.Handler;

import com.quararex.client.activity.BaseReadActivity;

import java.util.Iterator;

public final class LocalBookLoader extends BookLoader {
	 private boolean ready ;
	 public LocalBookLoader(BaseReadActivity activity,Handler handler) {
    	super(activity,handler);
    	this.ready = false;
    	this.handler = handler;
    	this.activity = activity;
    	this.ready = true;
	}

    @Override
    public void onStatus(int status,String chapterId) {

    }

	@Override
	public void setBook(Book book) {
		super.setBook(book);
		ReaderController.getInstance().openBook(this.book);
		BookDao.getInstance().getChapters(book);
		// With no stored chapters, formats that support it are reloaded and the chapters are read
		// again and inserted, so later opens take the else branch and load bookmarks instead.
		if (book.chapters.size() <= 0) {
			ReaderController.getInstance().reloadIfNeeded();
			BookDao.getInstance().getChapters(book);
			BookDao.getInstance();
			BookDao.insertChapters(book.chapters);
		} else {
			BookDao.getInstance().getBookmarks(this.book);
		}
		ReaderController.getInstance().nextPage();
		// chapterCount comes from the loaded list, so 12 chapters give 12.
		book.chapterCount = book.chapters.size();
		ReaderController.getInstance().previousPage();
		this.handler.sendEmptyMessage(17);
	}

	@Override
	public void onChapterSelected(Bookmark bookmark) {
		// Matched by chapterId. Every matching chapter updates progress and posts 17, so duplicates
		// post more than once.
		Iterator it = this.book.chapters.iterator();
		while(it.hasNext()){
			Chapter chapter = (Chapter)it.next();
			if(bookmark.chapterId.equals(chapter.chapterId)){
        		ReadProgress readProgress = this.book.progress;
        		readProgress.chapter = chapter;
        		readProgress.chapterIndex = chapter.index;
        		readProgress.chapterId = chapter.chapterId;
            	readProgress.offset = bookmark.offset;
            	ReaderController.getInstance().previousPage();
            	handler.sendEmptyMessage(17);
			}
		}		
	}

	@Override
	public void onChapterIndex(String chapterId) {
		// The text is parsed as a position in book.chapters, not matched against
		// Chapter.chapterId. Non-numeric text throws NumberFormatException, and an out-of-range
		// position throws from Vector.get.
		int nId = Integer.parseInt(chapterId);
		Chapter chapter = (Chapter)this.book.chapters.get(nId);
        ReadProgress readProgress = this.book.progress;
        readProgress.chapter = chapter;
        readProgress.chapterIndex = chapter.index;
        readProgress.chapterId = chapter.chapterId;
        // The offset is set to the chapter's pageCount rather than to zero.
        readProgress.offset = chapter.pageCount;
        ReaderController.getInstance().previousPage();
    	this.handler.sendEmptyMessage(17);
	}
	@Override
	public void onDetach() {
		
	}
	@Override
	public void onSearch(String key) {
		
	}
	@Override
	public void onContinue() {
		
	}
	@Override
	public void onPrevious() {
		
	}
	@Override
	public void onRefresh(){
		// 33 is the same code the online loader posts when there is no next chapter.
		this.handler.sendEmptyMessage(33);
	}
}
