/*
 * Serializable description of one chapter: its ids, its neighbours, its position and where its
 * text is stored.
 */
package com.quararex.client.book;

import java.io.Serializable;

public final class Chapter implements Serializable {
	public String cacheKey;
	public String previousId = "-1";
	public String nextId = "-1";
	public String name = "";
	public long size = 0;
	public String bookId = "";
	public int index = 0;
	public String sourceId = "";
	public String chapterId = "";
	public int pageCount = 0;
	public int offset = 0;
	public String title = "";
	public String filePath = "";
	public int volume = 0;
	public String label = "";
	public int lastPage = 0;
	public String hash = "";
	public String extra = "";
	public int status = 0;

	/**
	 * Resets previousId and nextId to empty, so a new chapter carries "" instead of the "-1"
	 * initial values.
	 */
	public Chapter() {
		previousId = "";
		cacheKey = "";
		nextId = "";
		name = "";
	}
}
