/*
 * Parses a chapter response into a ChapterResult returned inside an AHandledResult. With datastate
 * "1" it reads the book id, chapter id and isFree; the chapter text and navigation fields are read
 * only when isFree is 2 and c_content is present. Parse failures are printed and rethrown as
 * AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONObject;

public final class ChapterHandler
  implements AHandleable
{
  private final String bookIdKey = "b_id";
  private final String chapterIdKey = "c_id";
  private final String contentKey = "c_content";
  private final String isFreeKey = "b_isfree";
  private final String nameKey = "c_name";
  private final String nextIdKey = "c_nextid";
  private final String opNameKey = "b_opname";
  private final String prevIdKey = "c_previd";
  private final String priorityKey = "c_priority";
  private final String stateKey = "datastate";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null; the String overload does the work.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    ChapterResult result = new ChapterResult();
    try
    {
      JSONObject json = new JSONObject(content);
      result.state = json.getString("datastate");
      int success = 0;
      if (result.state != null)
      {
        boolean stateIsOne = result.state.equals("1");
        success = 0;
        if (stateIsOne)
          success = 1;
      }
      if (success != 0)
      {
        result.bookId = json.getString("b_id");
        result.chapterId = json.getString("c_id");
        result.isFree = json.getInt("b_isfree");
        // Any other isFree value, or a missing c_content, leaves content, name, prevId, nextId and
        // opName null and priority 0; once c_content exists, the five keys after it are required.
        if ((result.isFree == 2) && (json.has("c_content")))
        {
          result.content = json.getString("c_content");
          result.name = json.getString("c_name");
          result.prevId = json.getString("c_previd");
          result.nextId = json.getString("c_nextid");
          result.priority = json.getInt("c_priority");
          result.opName = json.getString("b_opname");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, result);
  }
}
