package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the appOas JSON reply into an AppOasResult of AppInfo entries.
 */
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
   * This stream overload yields no result; only the string body is parsed.
   */
  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    AppOasResult localAppOasResult = new AppOasResult();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localAppOasResult.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localAppOasResult.state != null)
      {
        boolean bool = localAppOasResult.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      // A datastate other than "1" leaves oas empty; otherwise the appOas array is required.
      if (i != 0)
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("appOas");
        for (int j = 0; j < localJSONArray.length(); j++)
        {
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
          AppInfo localAppInfo = new AppInfo();
          // All four app_ keys are required in each element; one missing key fails the whole reply
          // with AHttpException.
          localAppInfo.title = localJSONObject2.getString("app_title");
          localAppInfo.icon = localJSONObject2.getString("app_icon");
          localAppInfo.desc = localJSONObject2.getString("app_desc");
          localAppInfo.downloadUrl = localJSONObject2.getString("app_download");
          localAppOasResult.oas.add(localAppInfo);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localAppOasResult);
  }
}
