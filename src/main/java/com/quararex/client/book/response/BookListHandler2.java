/*
 * Parses a book list response into a BookListResult2 returned inside an AHandledResult. When
 * datastate is "1" it reads two flags from the nested listTable object and an optional total, then
 * builds BookItem3 entries from listBooks, but only when listTable's own state is 1. Failures are
 * printed and surfaced as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookListHandler2
  implements AHandleable
{
  private final String actionKey = "action";
  private final String authorKey = "b_author";
  private final String bookStateKey = "b_state";
  private final String idKey = "b_id";
  private final String infoKey = "b_info";
  private final String jpgKey = "b_jpg";
  private final String listKey = "listBooks";
  private final String listTableKey = "listTable";
  private final String nameKey = "b_name";
  private final String opNameKey = "b_opname";
  private final String resultStateKey = "state";
  private final String stateKey = "datastate";
  private final String totalKey = "total";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null; the String overload produces this handler's results.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    BookListResult2 result = new BookListResult2();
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
        // listTable is required once datastate is "1", because getJSONObject throws without it;
        // isActionZero is true only for action 0 and isStateOne only for state 1.
        result.isActionZero = (json.getJSONObject("listTable").getInt("action") == 0);
        result.isStateOne = (json.getJSONObject("listTable").getInt("state") == 1);
        if (json.has("total"))
          result.total = json.getInt("total");
        // With listTable.state of 0, books stays empty even when listBooks is present.
        if ((result.isStateOne) && (json.has("listBooks")))
        {
          JSONArray items = json.getJSONArray("listBooks");
          for (int j = 0; j < items.length(); j++)
          {
            JSONObject item = items.getJSONObject(j);
            BookItem3 book = new BookItem3();
            // b_id, b_opname, b_jpg and b_name are required per book and the cover is trimmed and
            // stripped of newlines; b_info, b_author and b_state stay null when absent.
            book.bookId = item.getString("b_id");
            book.opName = item.getString("b_opname");
            book.cover = item.getString("b_jpg").trim().replace("\n", "");
            book.bookName = item.getString("b_name");
            if (item.has("b_info"))
              book.info = item.getString("b_info");
            if (item.has("b_author"))
              book.author = item.getString("b_author");
            if (item.has("b_state"))
              book.bookState = item.getString("b_state");
            result.books.add(book);
          }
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
