/*
 * Serializable record of one book: its stored metadata, its reading state in progress, and the
 * chapter and bookmark lists that loaders fill. Identity rests on bookId alone.
 */
package com.quararex.client.book;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public final class Book implements Serializable {
	/**
	 * Stays -1 until the book is stored, so two unstored books compare equal.
	 */
	public long bookId = -1;
	public String title = "";
	public String author = "";
	public String coverUrl = "";
	public String filePath = "";
	public String sourceUrl = "";
	public String fileName = "";
	public String description = "";
	public int type = 0;
	public String category = "";
	public String source = "未知";
	public long updateTime = 0;
	public int format = 0;
	public String charset = "utf-8";
	public int version = 0;
	public long size = 0;
	public String thumbnail = "";
	public String chapterUrl = "";
	public int syncState = 0;
	public int sourceType = 0;
	public String sourceMode = "mobile";
    public int errorCode = 0;
	public String token = "";
	public String ticket = "";
	public Vector chapters = new Vector();
	public Vector bookmarks = new Vector();
	public int position;
	public int chapterCount;
	public ReadProgress progress = new ReadProgress();
	/** The latest chapter known for a store book (set by the store pages; not stored). */
	public String lastChapterId;
	public String syncChapterId;
	public HashMap extras = new HashMap();

	/**
	 * True only for a non-null, non-empty token.
	 */
	public final boolean hasToken() {
		return this.token != null && !"".equals(this.token);
	}

	@Override
	public final boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof Book) {
			ret = this.bookId == ((Book) obj).bookId ? true : this == obj;
		}
		return ret;
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit id into 32 bits by xor-ing its two halves, so id 5 gives 5. Equal ids
		// always give equal hashes, which matches equals.
		return (int) (this.bookId ^ (this.bookId >>> 32));
	}
}
