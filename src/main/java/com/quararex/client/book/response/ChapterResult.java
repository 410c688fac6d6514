/*
 * Holds one chapter from ChapterHandler; content, name, prevId, nextId, opName and priority are
 * filled only when isFree is 2.
 */
package com.quararex.client.book.response;

public final class ChapterResult extends BaseResponse
{
  public String bookId;
  public String chapterId;
  public String content;
  public int isFree;
  public String name;
  public String nextId;
  public String opName;
  public int priority;
  public String prevId;
}
