package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a book-detail reply into a BookDetail with its messages, tags and related books.
 */
public final class BookDetailHandler
  implements AHandleable
{
  private final String authorKey = "b_author";
  private final String bookStateKey = "b_state";
  private final String contentKey = "m_content";
  private final String firstChapterIdKey = "b_fristchapterid";
  private final String flowerKey = "m_flower";
  private final String idKey = "b_id";
  private final String infoKey = "b_info";
  private final String isFreeKey = "b_isfree";
  private final String jpgKey = "b_jpg";
  private final String lastChapterIdKey = "b_lastchapterid";
  private final String lastChapterNameKey = "b_lastchaptername";
  private final String msgsKey = "b_msgs";
  private final String nameKey = "b_name";
  private final String opNameKey = "b_opname";
  private final String otherBooksKey = "other_books";
  private final String perKey = "b_per";
  private final String sizeKey = "b_size";
  private final String stateKey = "datastate";
  private final String tagNameKey = "tag_name";
  private final String tagUrlKey = "tag_url";
  private final String tagsKey = "b_tags";
  private final String timesKey = "b_times";
  private final String totalKey = "b_totle";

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
    BookDetail localBookDetail = new BookDetail();
    try
    {
      JSONObject localJSONObject1 = new JSONObject(paramString);
      localBookDetail.state = localJSONObject1.getString("datastate");
      int i = 0;
      if (localBookDetail.state != null)
      {
        boolean bool = localBookDetail.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      if (i != 0)
      {
        // Every top-level field from b_id to b_size is required once datastate is "1". One missing
        // or mistyped key fails the whole reply with AHttpException.
        localBookDetail.id = localJSONObject1.getString("b_id");
        localBookDetail.name = localJSONObject1.getString("b_name");
        localBookDetail.bookState = localJSONObject1.getString("b_state");
        localBookDetail.author = localJSONObject1.getString("b_author");
        // Trimmed first, then every "\n" is removed, the same way BookListHandler2 cleans covers:
        // " a\nb.jpg " becomes "ab.jpg".
        localBookDetail.jpg = localJSONObject1.getString("b_jpg").trim().replace("\n", "");
        localBookDetail.info = localJSONObject1.getString("b_info");
        localBookDetail.opName = localJSONObject1.getString("b_opname");
        localBookDetail.isFree = localJSONObject1.getInt("b_isfree");
        localBookDetail.firstChapterId = localJSONObject1.getString("b_fristchapterid");
        localBookDetail.lastChapterId = localJSONObject1.getString("b_lastchapterid");
        localBookDetail.lastChapterName = localJSONObject1.getString("b_lastchaptername");
        localBookDetail.per = localJSONObject1.getInt("b_per");
        localBookDetail.times = localJSONObject1.getString("b_times");
        // b_size arrives as a string and is parsed here. "1024" gives 1024, while "", "1.5" or
        // "1,024" throw NumberFormatException and fail the reply.
        localBookDetail.size = Integer.parseInt(localJSONObject1.getString("b_size"));
        if (localJSONObject1.has("b_totle"))
          localBookDetail.total = localJSONObject1.getInt("b_totle");
        // b_msgs, b_tags and other_books are each optional, but when one is present every element
        // needs all of its keys.
        if (localJSONObject1.has("b_msgs"))
        {
          JSONArray localJSONArray3 = localJSONObject1.getJSONArray("b_msgs");
          for (int m = 0; m < localJSONArray3.length(); m++)
          {
            JSONObject localJSONObject4 = localJSONArray3.getJSONObject(m);
            BookMessage localBookMessage = new BookMessage();
            localBookMessage.content = localJSONObject4.getString("m_content");
            localBookMessage.flower = localJSONObject4.getInt("m_flower");
            localBookDetail.msgs.add(localBookMessage);
          }
        }
        if (localJSONObject1.has("b_tags"))
        {
          JSONArray localJSONArray2 = localJSONObject1.getJSONArray("b_tags");
          for (int k = 0; k < localJSONArray2.length(); k++)
          {
            JSONObject localJSONObject3 = localJSONArray2.getJSONObject(k);
            BookTag localBookTag = new BookTag();
            // index is the zero-based position in b_tags, so the reply's tag order is kept.
            localBookTag.index = k;
            localBookTag.name = localJSONObject3.getString("tag_name");
            localBookTag.url = localJSONObject3.getString("tag_url");
            localBookDetail.tags.add(localBookTag);
          }
        }
        if (localJSONObject1.has("other_books"))
        {
          JSONArray localJSONArray1 = localJSONObject1.getJSONArray("other_books");
          for (int j = 0; j < localJSONArray1.length(); j++)
          {
            JSONObject localJSONObject2 = localJSONArray1.getJSONObject(j);
            RelatedBook localRelatedBook = new RelatedBook();
            localRelatedBook.name = localJSONObject2.getString("b_name");
            localRelatedBook.opName = localJSONObject2.getString("b_opname");
            localRelatedBook.id = localJSONObject2.getString("b_id");
            localRelatedBook.times = localJSONObject2.getString("b_times");
            localBookDetail.otherBooks.add(localRelatedBook);
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localBookDetail);
  }
}
