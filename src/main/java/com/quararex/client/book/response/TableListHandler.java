/*
 * Parses a table list response into a TableListResult of TableItem entries inside an
 * AHandledResult. The optional total is read before the datastate check, so it is filled even when
 * datastate isn't "1". Items are built only when datastate is "1" and listTables exists, and any
 * failure is printed and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TableListHandler
  implements AHandleable
{
  private final String authorKey = "l_author";
  private final String idKey = "l_id";
  private final String infoKey = "l_info";
  private final String listKey = "listTables";
  private final String sizeKey = "size";
  private final String stateKey = "datastate";
  private final String titleKey = "l_title";
  private final String totalKey = "total";
  private final String urlKey = "url";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null; results come from the String overload.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    TableListResult result = new TableListResult();
    try
    {
      JSONObject json = new JSONObject(content);
      result.state = json.getString("datastate");
      // Read before the state check: a body with datastate "0" and total 5 returns total 5 and no
      // items.
      if (json.has("total"))
        result.total = json.getInt("total");
      int success = 0;
      if (result.state != null)
      {
        boolean stateIsOne = result.state.equals("1");
        success = 0;
        if (stateIsOne)
          success = 1;
      }
      // A successful response without listTables yields an empty items list rather than an error.
      if ((success != 0) && (json.has("listTables")))
      {
        JSONArray items = json.getJSONArray("listTables");
        for (int j = 0; j < items.length(); j++)
        {
          JSONObject item = items.getJSONObject(j);
          TableItem table = new TableItem();
          // l_title, l_id, l_info and l_author are required in each item; url and size are
          // optional.
          table.title = item.getString("l_title");
          table.id = item.getString("l_id");
          table.info = item.getString("l_info");
          table.author = item.getString("l_author");
          if (item.has("url"))
            table.url = item.getString("url");
          if (item.has("size"))
            table.size = item.getString("size");
          if (item.has("l_info"))
            table.info = item.getString("l_info");
          result.items.add(table);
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
