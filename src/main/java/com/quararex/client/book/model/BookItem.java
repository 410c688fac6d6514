package com.quararex.client.book.model;

import java.io.Serializable;

/**
 * A book of the WAP site's monthly list, filled by BookListParser.
 */
public final class BookItem implements Serializable {
    public String bookId;
    public String bookName;
    public String bookCoverLogo;
    public String bookAuthor;
    public String bookStatus;
    public String bookCategory;
    public String bookBrief;
}
