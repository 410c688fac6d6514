/*
 * One b_tags entry; index records its position in that array.
 */
package com.quararex.client.book.response;

public final class BookTag
{
  public int index;
  public String name;
  public String url;
}
