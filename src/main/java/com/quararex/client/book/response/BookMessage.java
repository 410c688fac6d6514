/*
 * One b_msgs entry: the message text and its m_flower count.
 */
package com.quararex.client.book.response;

public final class BookMessage
{
  public String content;
  public int flower;
}
