/*
 * Reading position of a book. Online loading keeps the requested chapter id in chapterTitle.
 */
package com.quararex.client.book;

import java.io.Serializable;

public final class ReadProgress implements Serializable {
	public Chapter chapter;
    public String chapterTitle;
	public int chapterIndex;
	public String chapterId;
	public int offset;
	public int pendingOffset;
}
