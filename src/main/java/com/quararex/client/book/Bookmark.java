package com.quararex.client.book;

import java.io.Serializable;

/**
 * A saved reading position inside a book, stored in tb_bookmark by BookDao.
 */
public final class Bookmark implements Serializable {
	public int id;
	public String bookTitle;
	public String bookName;
	public String chapterId;
	public String chapterTitle;
	public String excerpt;
	public int offset;
	public long createTime;
}
