package com.quararex.client.activity.store;

/**
 * A recently read book, one row of tb_book_recentread (RecentBookDao).
 */
public final class RecentBook {

    /** Book serial (book_serial). */
    public String serial;
    /** Book name (book_name). */
    public String bookName;
    /** Author (book_auther). */
    public String author;
    /** Book state (book_state). */
    public String state;
    /** Cover (book_cover). */
    public String cover;
    /** Reading percentage 0..100 (book_percentage). */
    public int percentage;
    /** Serial of the chapter last read (book_chapter). */
    public String chapter;
    /** Last read time (book_lastread). */
    public long lastRead;
}
