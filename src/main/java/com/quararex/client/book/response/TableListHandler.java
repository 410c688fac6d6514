package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a table-list reply into a TableListResult of TableItem entries.
 */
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

  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    TableListResult localTableListResult = new TableListResult();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localTableListResult.state = localJSONObject.getString("datastate");
      // This is read before the datastate check, so total is set even when datastate is not "1".
      // It stays 0 when absent.
      if (localJSONObject.has("total"))
        localTableListResult.total = localJSONObject.getInt("total");
      int i = 0;
      if (localTableListResult.state != null)
      {
        boolean bool = localTableListResult.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      // A missing listTables key is not an error; items then stays empty.
      if ((i != 0) && (localJSONObject.has("listTables")))
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("listTables");
        for (int j = 0; j < localJSONArray.length(); j++)
        {
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
          TableItem localTableItem = new TableItem();
          // l_title, l_id, l_info and l_author are required in each element; url and size are
          // optional and stay null.
          localTableItem.title = localJSONObject2.getString("l_title");
          localTableItem.id = localJSONObject2.getString("l_id");
          localTableItem.info = localJSONObject2.getString("l_info");
          localTableItem.author = localJSONObject2.getString("l_author");
          if (localJSONObject2.has("url"))
            localTableItem.url = localJSONObject2.getString("url");
          if (localJSONObject2.has("size"))
            localTableItem.size = localJSONObject2.getString("size");
          if (localJSONObject2.has("l_info"))
            localTableItem.info = localJSONObject2.getString("l_info");
          localTableListResult.items.add(localTableItem);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localTableListResult);
  }
}
