package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the app-messages JSON reply into an AppMessagesResult whose msgs list holds AppMessage
 * entries.
 */
public final class AppMessagesHandler
  implements AHandleable
{
  private final String appMsgsKey = "appMsgs";
  private final String bookIdKey = "b_id";
  private final String datetimeKey = "m_datetime";
  private final String descKey = "m_desc";
  private final String infoKey = "m_info";
  private final String noValue = "no";
  private final String opNameKey = "b_opname";
  private final String signKey = "r_sign";
  private final String stateKey = "datastate";
  private final String titleKey = "m_title";
  private final String totalKey = "totle";
  private final String typeKey = "m_type";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Only the string body is parsed; this stream overload returns null.
   */
  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    AppMessagesResult localAppMessagesResult = new AppMessagesResult();
    try
    {
      // A JSON error, a missing required key or a wrong type lands in the catch below and is
      // rethrown as AHttpException, so no partial result is returned.
      JSONObject localJSONObject = new JSONObject(paramString);
      localAppMessagesResult.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localAppMessagesResult.state != null)
      {
        boolean bool = localAppMessagesResult.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      // For any datastate other than "1", the result carries only state and an empty msgs list.
      if (i != 0)
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("appMsgs");
        for (int j = 0; j < localJSONArray.length(); j++)
        {
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
          AppMessage localAppMessage = new AppMessage();
          localAppMessage.desc = localJSONObject2.getString("m_desc");
          localAppMessage.type = localJSONObject2.getInt("m_type");
          // r_sign, b_id and b_opname are optional and stay null when absent; m_desc and m_type
          // are required in every element.
          if (localJSONObject2.has("r_sign"))
            localAppMessage.sign = localJSONObject2.getString("r_sign");
          if (localJSONObject2.has("b_id"))
            localAppMessage.bookId = localJSONObject2.getString("b_id");
          if (localJSONObject2.has("b_opname"))
            localAppMessage.opName = localJSONObject2.getString("b_opname");
          localAppMessagesResult.msgs.add(localAppMessage);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localAppMessagesResult);
  }
}
