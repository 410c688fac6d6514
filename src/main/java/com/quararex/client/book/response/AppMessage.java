/*
 * One appMsgs entry filled by AppMessagesHandler; sign, bookId and opName stay null when their
 * keys are absent.
 */
package com.quararex.client.book.response;

public final class AppMessage
{
  public String bookId;
  public String desc;
  public String opName;
  public String sign;
  public int type;
}
