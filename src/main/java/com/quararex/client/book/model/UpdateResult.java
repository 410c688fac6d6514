package com.quararex.client.book.model;

/**
 * A book's state from viewdata.jsp, filled by ChapterParser.
 */
public final class UpdateResult {
    public String chapterUrl;
    public int chapterCount;
    public String chapterId;
    public String source;
}
