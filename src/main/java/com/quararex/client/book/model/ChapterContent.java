/*
 * Data for one loaded chapter, filled by ResponseParser, with chapterSort parsed from text.
 */
package com.quararex.client.book.model;

public final class ChapterContent {
    public String name;
    public int chapterSort;
    public String content;
    public String preChapterId;
    public String nextChapterId;
    public String consumePrice;
}
