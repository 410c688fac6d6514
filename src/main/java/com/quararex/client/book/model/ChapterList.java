/*
 * Chapter total reported by the server plus the Chapter objects actually received.
 */
package com.quararex.client.book.model;

import java.util.Vector;

public final class ChapterList {
    public int totalSize;
    public Vector chapters;

    public ChapterList() {
        chapters = new Vector();
    }
}
