/*
 * One other_books entry of a book detail response, filled by BookDetailHandler.
 */
package com.quararex.client.book.response;

public final class RelatedBook
{
  public String id;
  public String name;
  public String opName;
  public String times;
}
