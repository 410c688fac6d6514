package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a book-list reply into a BookListResult2 of BookItem3 entries.
 */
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

  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    BookListResult2 localBookListResult2 = new BookListResult2();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localBookListResult2.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localBookListResult2.state != null)
      {
        boolean bool = localBookListResult2.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      if (i != 0)
      {
        // listTable is required once datastate is "1", and it must carry integer action and state
        // keys.
        localBookListResult2.isActionZero = (localJSONObject.getJSONObject("listTable").getInt("action") == 0);
        localBookListResult2.isStateOne = (localJSONObject.getJSONObject("listTable").getInt("state") == 1);
        // total is optional and stays 0 when absent.
        if (localJSONObject.has("total"))
          localBookListResult2.total = localJSONObject.getInt("total");
        // Books are read only when listTable.state is 1. Otherwise the list stays empty even if
        // listBooks is sent.
        if ((localBookListResult2.isStateOne) && (localJSONObject.has("listBooks")))
        {
          JSONArray localJSONArray = localJSONObject.getJSONArray("listBooks");
          for (int j = 0; j < localJSONArray.length(); j++)
          {
            JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
            BookItem3 localBookItem3 = new BookItem3();
            localBookItem3.bookId = localJSONObject2.getString("b_id");
            localBookItem3.opName = localJSONObject2.getString("b_opname");
            // Surrounding whitespace is trimmed first, then every "\n" is removed, inner ones
            // included: " a\nb.jpg\n" becomes "ab.jpg".
            localBookItem3.cover = localJSONObject2.getString("b_jpg").trim().replace("\n", "");
            localBookItem3.bookName = localJSONObject2.getString("b_name");
            // b_info, b_author and b_state are optional; b_id, b_opname, b_jpg and b_name are
            // required for each book.
            if (localJSONObject2.has("b_info"))
              localBookItem3.info = localJSONObject2.getString("b_info");
            if (localJSONObject2.has("b_author"))
              localBookItem3.author = localJSONObject2.getString("b_author");
            if (localJSONObject2.has("b_state"))
              localBookItem3.bookState = localJSONObject2.getString("b_state");
            localBookListResult2.books.add(localBookItem3);
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localBookListResult2);
  }
}
