package com.quararex.client.book.response;

import java.io.Serializable;

/**
 * A free book of BookListHandler; qdId and qdRpId are the book's ids at the partner store.
 */
public final class BookItem implements Serializable {
    public String id;
    public String opName;
    public String cover;
    public String name;
    public String info;
    public String author;
    public String state;
    public String qdId;
    public String remark;
    public String qdRpId;
}
