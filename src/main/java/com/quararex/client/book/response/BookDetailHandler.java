/*
 * Parses a book detail response into a BookDetail returned inside an AHandledResult. After
 * confirming datastate is "1" it reads the book's scalar fields, then three optional arrays:
 * reader messages from b_msgs, tags from b_tags and related books from other_books, appending each
 * to the detail's lists in array order. Any JSON or number-format failure is printed and rethrown
 * as AHttpException, so a partly filled detail is never returned.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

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

  /**
   * Returns null unconditionally; the String overload does the parsing.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    BookDetail detail = new BookDetail();
    try
    {
      JSONObject json = new JSONObject(content);
      detail.state = json.getString("datastate");
      int success = 0;
      if (detail.state != null)
      {
        boolean stateIsOne = detail.state.equals("1");
        success = 0;
        if (stateIsOne)
          success = 1;
      }
      // With any datastate other than "1", the returned detail has only state set.
      if (success != 0)
      {
        // The keys from b_id through b_size are required: each getString or getInt throws when its
        // key is missing.
        detail.id = json.getString("b_id");
        detail.name = json.getString("b_name");
        detail.bookState = json.getString("b_state");
        detail.author = json.getString("b_author");
        // trim strips surrounding whitespace and replace drops embedded newlines; for example "
        // a\nb.jpg\n" trims to "a\nb.jpg" and then becomes "ab.jpg".
        detail.jpg = json.getString("b_jpg").trim().replace("\n", "");
        detail.info = json.getString("b_info");
        detail.opName = json.getString("b_opname");
        detail.isFree = json.getInt("b_isfree");
        detail.firstChapterId = json.getString("b_fristchapterid");
        detail.lastChapterId = json.getString("b_lastchapterid");
        detail.lastChapterName = json.getString("b_lastchaptername");
        detail.per = json.getInt("b_per");
        detail.times = json.getString("b_times");
        // b_size is read as a string and parsed, so "2048" gives 2048, while a non-numeric value
        // throws NumberFormatException and the whole response fails.
        detail.size = Integer.parseInt(json.getString("b_size"));
        // b_totle is optional; when absent, total keeps whatever value BookDetail starts it with.
        if (json.has("b_totle"))
          detail.total = json.getInt("b_totle");
        if (json.has("b_msgs"))
        {
          JSONArray msgItems = json.getJSONArray("b_msgs");
          for (int m = 0; m < msgItems.length(); m++)
          {
            JSONObject msgItem = msgItems.getJSONObject(m);
            BookMessage message = new BookMessage();
            // Both keys are required for every message, and m_flower must be an integer.
            message.content = msgItem.getString("m_content");
            message.flower = msgItem.getInt("m_flower");
            detail.msgs.add(message);
          }
        }
        if (json.has("b_tags"))
        {
          JSONArray tagItems = json.getJSONArray("b_tags");
          for (int k = 0; k < tagItems.length(); k++)
          {
            JSONObject tagItem = tagItems.getJSONObject(k);
            BookTag tag = new BookTag();
            // index records the tag's position in b_tags, so the first tag gets 0 and the third
            // gets 2.
            tag.index = k;
            tag.name = tagItem.getString("tag_name");
            tag.url = tagItem.getString("tag_url");
            detail.tags.add(tag);
          }
        }
        if (json.has("other_books"))
        {
          JSONArray otherBookItems = json.getJSONArray("other_books");
          for (int j = 0; j < otherBookItems.length(); j++)
          {
            JSONObject otherBookItem = otherBookItems.getJSONObject(j);
            RelatedBook relatedBook = new RelatedBook();
            // Every related book needs all four keys; b_times is kept as a string here.
            relatedBook.name = otherBookItem.getString("b_name");
            relatedBook.opName = otherBookItem.getString("b_opname");
            relatedBook.id = otherBookItem.getString("b_id");
            relatedBook.times = otherBookItem.getString("b_times");
            detail.otherBooks.add(relatedBook);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, detail);
  }
}
