/*
 * Serializable holder whose raw Vector collects the BookItem objects that BookListParser creates.
 */
package com.quararex.client.book.model;

import java.io.Serializable;
import java.util.Vector;

public final class BookList implements Serializable {
    public Vector books;

    public BookList() {
        books = new Vector();
    }
}
