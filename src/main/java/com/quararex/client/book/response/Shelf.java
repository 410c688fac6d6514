/*
 * A titled group of books; the books list starts empty, so parsers append to it directly.
 */
package com.quararex.client.book.response;

import java.util.Vector;

public final class Shelf {
  public String sign;
  public String name;
  public int type;
  public int id;
  public int red;
  public Vector<BookItem2> books;
  public String url;
  public String line;

  public Shelf() {
    books = new Vector<BookItem2>();
  }
}
