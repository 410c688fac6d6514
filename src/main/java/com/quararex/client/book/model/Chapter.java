/*
 * Serializable chapter entry; selected starts false, and ChapterListParser never sets it.
 */
package com.quararex.client.book.model;

import java.io.Serializable;

public final class Chapter implements Serializable {
    public String chapterId;
    public String chapterName;
    public boolean free;
    public boolean selected = false;
}
