package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Parses a single chapter reply into a ChapterResult.
 */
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

  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    ChapterResult localChapterResult = new ChapterResult();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localChapterResult.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localChapterResult.state != null)
      {
        boolean bool = localChapterResult.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      if (i != 0)
      {
        // b_id, c_id and b_isfree are required once datastate is "1".
        localChapterResult.bookId = localJSONObject.getString("b_id");
        localChapterResult.chapterId = localJSONObject.getString("c_id");
        localChapterResult.isFree = localJSONObject.getInt("b_isfree");
        // Text and navigation fields are read only when b_isfree is 2 and c_content is present.
        // Otherwise content, name, prevId, nextId and opName stay null and priority stays 0.
        if ((localChapterResult.isFree == 2) && (localJSONObject.has("c_content")))
        {
          localChapterResult.content = localJSONObject.getString("c_content");
          // With c_content present, these five keys become required; any one of them missing fails
          // the whole reply.
          localChapterResult.name = localJSONObject.getString("c_name");
          localChapterResult.prevId = localJSONObject.getString("c_previd");
          localChapterResult.nextId = localJSONObject.getString("c_nextid");
          localChapterResult.priority = localJSONObject.getInt("c_priority");
          localChapterResult.opName = localJSONObject.getString("b_opname");
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localChapterResult);
  }
}
