/*
 * Process-wide singleton that picks a ReaderEngine for each opened book and forwards page and
 * state calls to it. It also holds the PageConfig set through setReader, which is used for layout.
 * openBook must run before any forwarding method, since each one dereferences the current engine,
 * and setFontSize needs setReader first. Several boolean results are constants rather than engine
 * outcomes, so callers learn nothing from them.
 */
package com.quararex.client.book;

import com.quararex.client.book.engine.EpubEngine;
import com.quararex.client.book.engine.OnlineEngine;
import com.quararex.client.book.engine.PageConfig;
import com.quararex.client.book.engine.PdfEngine;
import com.quararex.client.book.engine.ReaderEngine;
import com.quararex.client.book.engine.TxtEngine;
import com.quararex.client.book.engine.UmdEngine;

import java.util.Vector;

public final class ReaderController {
	private ReaderEngine engine;
	private PageConfig reader;
  	private static ReaderController instance;

	private ReaderController() {
	}

	/**
	 * Creates the instance on the first call; later calls return the same one.
	 */
	public static ReaderController getInstance() {
		if (instance == null) {
			instance = new ReaderController();
		}
		return instance;
	}

  	public final void setFontSize(float fontSize) {
  		this.reader.paint.setTextSize(fontSize);
  		this.reader.relayout();
  	}
 
  	public final boolean setReader(PageConfig config) {
  		this.reader = config;
  		return true;
   	}
 
  	public final boolean openBook(Book book) {
  		// Derive the format from the file extension when it is not known yet
  		if (book.format == 0) {
  			// The extension is looked up lowercased, so novel.EPUB gives epub. A name with no dot
  			// makes lastIndexOf return -1, so the whole name is looked up. An extension missing
  			// from formatMap leaves format 0, which falls to the default case.
  			String filePath = book.fileName;
  			int ps = filePath.lastIndexOf(".");
  			String fileExt = filePath.substring(ps + 1);
  			Integer fmt = (Integer) BookConstants.formatMap.get(fileExt.toLowerCase());
  			if (fmt != null) {
  				book.format = fmt.intValue();
  			}
  		}
  		// A format with no case here (an unknown extension) is read as plain text.
  		switch (book.format) {
  			case 2:
  				this.engine = new EpubEngine();
  				break;
  			case 3:
  				this.engine = new TxtEngine();
  				break;
  			case 4:
  				this.engine = new PdfEngine();
        		break;
  			case 5:
  				this.engine = new UmdEngine();
  				break;
  			case 6:
  				this.engine = new OnlineEngine();
  				break;
  			default:
  				this.engine = new TxtEngine();
  				break;
  		}
  		// A new engine is created on every call, replacing the previous one. The result is always
  		// false.
  		this.engine.open(book);
  		return false;
  	}
 
  	public final boolean gotoChapter(Chapter chapter, int pos) {
  		this.engine.gotoChapter(chapter,pos);
  		return false;
  	}
 
  	public final PageConfig getReader() {
  		return this.reader;
  	}
 
  	public final Book getBook() {
  		return this.engine.book;
  	}
 
  	/**
  	 * Always returns true, whatever the engine does. previousPage, firstPage and gotoChapter
  	 * likewise always return false, and clearSelection always returns true.
  	 */
  	public final boolean nextPage() {
  		this.engine.nextPage();
  		return true;
  	}

  	public final boolean reloadIfNeeded() {
  		// Only formats 2 (EPUB) and 5 (UMD) are reloaded; every other format is left as it is.
  		if((this.engine.book.format == 2) || (this.engine.book.format == 5)){
  			this.engine.reload();
  		}
  		return false;
  	}

  	public final boolean previousPage() {
  		this.engine.previousPage();
  		return false;
  	}

  	public final boolean firstPage() {
  		this.engine.firstPage();
  		return false;
  	}

  	public final boolean isAtStart() {
  		return this.engine.isAtStart();
  	}
  	public final boolean isAtEnd() {
  		return this.engine.isAtEnd();
  	}
  	public final boolean isBookmarked() {
  		return this.engine.isBookmarked();
  	}

  	public final boolean clearSelection() {
  		this.engine.clearSelection();
  		return true;
  	}

  	public final boolean hasBookmark() {
  		return this.engine.hasBookmark();
  	}

  	public final boolean isEmpty() {
  		return this.engine.isEmpty();
  	}
 
  	public final boolean hasContent() {
  		return this.engine.hasContent();
  	}

  	public final boolean isLoaded() {
  		return this.engine.isLoaded();
  	}
 
  	public final boolean isFinished() {
  		return this.engine.isFinished();
  	}
 
  	public final Vector getChapterList() {
  		return this.engine.getChapterList();
  	}

	public final float getFontSize() {
		return this.engine.getFontSize();
	}
}
