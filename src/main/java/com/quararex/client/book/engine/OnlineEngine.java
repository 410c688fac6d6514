package com.quararex.client.book.engine;

import com.quararex.client.book.BookDao;
import com.quararex.client.book.Chapter;
import com.quararex.client.book.ReadProgress;

import java.io.File;
import java.io.IOException;

/**
 * Server book (format 6). A chapter's text is the content the loader put in Chapter.title, or the
 * .sbn2 file that ChapterLoader / ChapterDownloader stored. Chapters are walked by previousId and
 * nextId; "", "0" and "-1" mean there is none.
 */
public final class OnlineEngine extends ReaderEngine {

	@Override
	protected String chapterText(Chapter chapter) {
		if (chapter.title != null && chapter.title.length() > 0) {
			return chapter.title;
		}
		if (chapter.filePath == null || !new File(chapter.filePath).isFile()) {
			return "";
		}
		try {
			return new String(TxtEngine.readBytes(chapter.filePath), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	private static boolean none(String id) {
		return id == null || "".equals(id) || "0".equals(id) || "-1".equals(id);
	}

	/** Moves progress to the previous chapter: the stored one, or one to be fetched. */
	@Override
	public void firstPage() {
		step(book.progress.chapter.previousId, -1);
	}

	/** Moves progress to the next chapter: the stored one, or one to be fetched. */
	@Override
	public boolean isAtStart() {
		step(book.progress.chapter.nextId, 1);
		return true;
	}

	private void step(String id, int delta) {
		ReadProgress p = book.progress;
		Chapter c = BookDao.getInstance().findChapter(book, id);
		if (c == null) {
			c = new Chapter();
			c.chapterId = id;
			c.bookId = book.title;
			c.index = p.chapterIndex + delta;
		}
		p.chapter = c;
		p.chapterId = id;
		p.chapterTitle = id;
		p.chapterIndex = c.index;
		p.offset = 0;
	}

	@Override
	protected boolean isFirstChapter() {
		return book.progress.chapter == null || none(book.progress.chapter.previousId);
	}

	@Override
	protected boolean isLastChapter() {
		return book.progress.chapter == null || none(book.progress.chapter.nextId);
	}

	/** Reading fraction of the current chapter. */
	@Override
	public float getFontSize() {
		Chapter c = book.progress.chapter;
		if (c == null || c.offset <= 0) {
			return 0f;
		}
		return Math.min(1f, (float) book.progress.offset / c.offset);
	}
}
