package com.quararex.client.book.response;

import java.util.Vector;

/**
 * A book's detail page, filled by BookDetailHandler. msgs holds BookMessage, tags BookTag and
 * otherBooks RelatedBook entries.
 */
public final class BookDetail extends BaseResponse {
    public String id;
    public String name;
    public String bookState;
    public String author;
    public String jpg;
    public String info;
    public String opName;
    public String firstChapterId;
    public String lastChapterId;
    public String lastChapterName;
    public String times;
    public int isFree;
    public int per;
    public int size;
    /**
     * Number of chapters (b_totle, optional).
     */
    public int total;
    public Vector<BookMessage> msgs = new Vector<BookMessage>();
    public Vector<BookTag> tags = new Vector<BookTag>();
    public Vector<RelatedBook> otherBooks = new Vector<RelatedBook>();
}
