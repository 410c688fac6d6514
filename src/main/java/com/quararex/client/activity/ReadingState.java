/*
 * Mutable holder of page position, chapter counts and two chapter references, with no behaviour of
 * its own.
 */
package com.quararex.client.activity;

import com.quararex.client.book.model.Chapter;

public final class ReadingState
{

    public ReadingState()
    {
    }

    public int chaptersLeft;
    public int chapterStep;
    public int count;
    public Chapter currentChapter;
    public int firstPage;
    public int pageIndex;
    public Chapter selectedChapter;
}
