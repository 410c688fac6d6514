/*
 * Parses an app list response into an AppOasResult of AppInfo entries, returned inside an
 * AHandledResult. The appOas array is read only when datastate is "1"; any other value returns the
 * result with just state set and an empty list. Any exception is printed and turned into
 * AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppOasHandler
  implements AHandleable
{
  private final String appOasKey = "appOas";
  private final String descKey = "app_desc";
  private final String downloadKey = "app_download";
  private final String iconKey = "app_icon";
  private final String stateKey = "datastate";
  private final String titleKey = "app_title";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null unconditionally; results come from the String overload.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    AppOasResult result = new AppOasResult();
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
        JSONArray items = json.getJSONArray("appOas");
        for (int j = 0; j < items.length(); j++)
        {
          JSONObject item = items.getJSONObject(j);
          AppInfo app = new AppInfo();
          // All four keys are required in each element; a missing one throws, and the entries
          // parsed before it are dropped because the handler then throws AHttpException instead of
          // returning.
          app.title = item.getString("app_title");
          app.icon = item.getString("app_icon");
          app.desc = item.getString("app_desc");
          app.downloadUrl = item.getString("app_download");
          result.oas.add(app);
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
