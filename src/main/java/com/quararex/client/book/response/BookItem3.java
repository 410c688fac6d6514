package com.quararex.client.book.response;

import java.io.Serializable;

/**
 * A book of BookListHandler3 and BookListHandler2.
 */
public final class BookItem3 implements Serializable {
    public String bookId;
    public String opName;
    public String cover;
    public String bookName;
    public String info;
    public String author;
    public String bookState;
    public String times;
    public int isFree;
    /**
     * Read by BookListAdapter3 when it adds a book; no list answer carries it.
     */
    public String category;
}
