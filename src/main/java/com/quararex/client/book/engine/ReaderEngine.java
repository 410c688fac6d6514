package com.quararex.client.book.engine;

import android.graphics.Paint;

import com.quararex.client.book.Book;
import com.quararex.client.book.Chapter;
import com.quararex.client.book.ReadProgress;
import com.quararex.client.book.ReaderController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Pages one chapter at a time with the PageConfig held by ReaderController. The methods carry the
 * names ReaderController calls them by; each says what it does. Offsets (ReadProgress.offset,
 * Bookmark.offset) count chars from Chapter.pageCount, the chapter's begin in the book (0 but for
 * EPUB, whose offsets count from the book's start), and Chapter.offset holds the chapter's length.
 * The base class walks book.chapters by position; OnlineEngine walks by the chapters' previous and
 * next ids instead.
 */
public abstract class ReaderEngine {
	public Book book;
	/** Vector of pages, each a Vector of the String lines drawn on it. */
	private Vector pages = new Vector();
	/** First char of each page. */
	private int[] starts = new int[] { 0 };
	private int current;
	/** A freshly loaded chapter waits here until the page holding progress.offset is shown. */
	private boolean pending;

	/** Text of the chapter, "" when it cannot be read. */
	protected abstract String chapterText(Chapter chapter);

	/** All bytes of the stream, which is closed after. */
	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public void open(Book book) {
		this.book = book;
	}

	/** Appends a chapter of the book to book.chapters, numbered by its place there. */
	protected Chapter addChapter(String title, String filePath) {
		Chapter c = new Chapter();
		c.index = book.chapters.size();
		c.chapterId = String.valueOf(c.index);
		c.sourceId = title;
		c.bookId = book.title;
		c.filePath = filePath;
		book.chapters.add(c);
		return c;
	}

	/** Builds book.chapters for the formats whose list is stored (EPUB). */
	public void reload() {
	}

	/** Restores the position: the chapter saved as progress.chapterId, else chapterIndex, else the first. */
	public void nextPage() {
		ReadProgress p = book.progress;
		if (book.chapters.isEmpty()) {
			return;
		}
		Chapter c = null;
		for (int i = 0; i < book.chapters.size() && c == null; i++) {
			Chapter ch = (Chapter) book.chapters.get(i);
			if (p.chapterId != null && p.chapterId.equals(ch.chapterId)) {
				c = ch;
			}
		}
		if (c == null) {
			c = (Chapter) book.chapters.get(p.chapterIndex > 0 && p.chapterIndex < book.chapters.size() ? p.chapterIndex : 0);
		}
		p.chapter = c;
		p.chapterIndex = c.index;
		p.chapterId = c.chapterId;
	}

	/** Loads and pages progress.chapter; the page holding progress.offset is shown at the next isBookmarked(). */
	public void previousPage() {
		layout(book.progress.chapter);
		pending = true;
	}

	public void gotoChapter(Chapter chapter, int pos) {
		ReadProgress p = book.progress;
		p.chapter = chapter;
		p.chapterIndex = chapter.index;
		p.chapterId = chapter.chapterId;
		p.offset = pos;
		previousPage();
	}

	/** Next page; right after a load, the page holding progress.offset instead. */
	public boolean isBookmarked() {
		if (pending) {
			current = pageAt(book.progress.offset);
			pending = false;
		} else if (current < starts.length - 1) {
			current++;
		}
		book.progress.offset = begin() + starts[current];
		return true;
	}

	/** Previous page; right after a load, the page holding progress.offset instead. */
	public boolean isAtEnd() {
		if (pending) {
			current = pageAt(book.progress.offset);
			pending = false;
		} else if (current > 0) {
			current--;
		}
		book.progress.offset = begin() + starts[current];
		return true;
	}

	/** Last page of the loaded chapter. */
	public void clearSelection() {
		pending = false;
		current = starts.length - 1;
		book.progress.offset = begin() + starts[current];
	}

	/** Pages the current chapter again (after a font change), staying at progress.offset. */
	public boolean hasBookmark() {
		layout(book.progress.chapter);
		pending = false;
		current = pageAt(book.progress.offset);
		book.progress.offset = begin() + starts[current];
		return true;
	}

	/** Moves progress to the start of the previous chapter. */
	public void firstPage() {
		moveTo(book.progress.chapter.index - 1);
	}

	/** Moves progress to the start of the next chapter. */
	public boolean isAtStart() {
		return moveTo(book.progress.chapter.index + 1);
	}

	private boolean moveTo(int index) {
		if (index < 0 || index >= book.chapters.size()) {
			return false;
		}
		Chapter c = (Chapter) book.chapters.get(index);
		ReadProgress p = book.progress;
		p.chapter = c;
		p.chapterIndex = c.index;
		p.chapterId = c.chapterId;
		p.offset = c.pageCount;
		return true;
	}

	protected boolean isFirstChapter() {
		return book.progress.chapter == null || book.progress.chapter.index <= 0;
	}

	protected boolean isLastChapter() {
		return book.progress.chapter == null || book.progress.chapter.index >= book.chapters.size() - 1;
	}

	/** At the first page of the book. */
	public boolean hasContent() {
		return !pending && current == 0 && isFirstChapter();
	}

	/** At the last page of the book. */
	public boolean isEmpty() {
		return !pending && current == starts.length - 1 && isLastChapter();
	}

	/** At the first page of the chapter. */
	public boolean isLoaded() {
		return !pending && current == 0;
	}

	/** At the last page of the chapter. */
	public boolean isFinished() {
		return !pending && current == starts.length - 1;
	}

	/** Lines of the page shown. */
	public Vector getChapterList() {
		if (pending) {
			return (Vector) pages.get(pageAt(book.progress.offset));
		}
		book.progress.offset = begin() + starts[current];
		return (Vector) pages.get(current);
	}

	/** Reading fraction 0..1 of the book. */
	public float getFontSize() {
		ReadProgress p = book.progress;
		if (p.chapter == null || book.chapters.isEmpty()) {
			return 0f;
		}
		float in = p.chapter.offset > 0 ? (float) (p.offset - p.chapter.pageCount) / p.chapter.offset : 0f;
		return Math.min(1f, (p.chapter.index + in) / book.chapters.size());
	}

	/** Where the chapter shown begins in the book's offsets. */
	private int begin() {
		return book.progress.chapter == null ? 0 : book.progress.chapter.pageCount;
	}

	private int pageAt(int offset) {
		int i = starts.length - 1;
		while (i > 0 && starts[i] > offset - begin()) {
			i--;
		}
		return i;
	}

	/** Breaks the chapter's text into lines by measured width and the lines into pages. */
	private void layout(Chapter chapter) {
		String text = chapter == null ? "" : chapterText(chapter);
		if (chapter != null) {
			chapter.offset = text.length();
		}
		PageConfig cfg = ReaderController.getInstance().getReader();
		Paint paint = cfg.paint;
		Vector newPages = new Vector();
		Vector pageStarts = new Vector();
		Vector page = new Vector();
		int pos = 0;
		int n = text.length();
		while (pos < n) {
			int nl = text.indexOf('\n', pos);
			if (nl < 0) {
				nl = n;
			}
			int end = nl;
			if (end > pos && text.charAt(end - 1) == '\r') {
				end--;
			}
			do {
				int count = end > pos ? paint.breakText(text.substring(pos, Math.min(end, pos + 400)), true, cfg.width, null) : 0;
				if (count < 1 && end > pos) {
					count = 1;
				}
				if (page.size() >= cfg.linesPerPage) {
					newPages.add(page);
					page = new Vector();
				}
				// a blank line is dropped at the top of a page
				if (count > 0 || !page.isEmpty()) {
					if (page.isEmpty()) {
						pageStarts.add(new Integer(pos));
					}
					page.add(text.substring(pos, pos + count));
				}
				pos += count;
			} while (pos < end);
			pos = nl + 1;
		}
		if (!page.isEmpty() || newPages.isEmpty()) {
			if (page.isEmpty()) {
				pageStarts.add(new Integer(0));
			}
			newPages.add(page);
		}
		int[] s = new int[pageStarts.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ((Integer) pageStarts.get(i)).intValue();
		}
		pages = newPages;
		starts = s;
		current = 0;
	}
}
