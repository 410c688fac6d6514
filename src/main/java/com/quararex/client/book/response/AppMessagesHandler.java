/*
 * Parses an app-messages JSON response into an AppMessagesResult wrapped in an AHandledResult. The
 * String overload of handle reads datastate first and reads the appMsgs array only when that value
 * is "1", turning each element into an AppMessage in array order. Any parse failure is printed and
 * rethrown as AHttpException, so the caller gets either a complete result or an exception.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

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
   * Returns null, so this handler's results come from the String overload.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    AppMessagesResult result = new AppMessagesResult();
    try
    {
      JSONObject json = new JSONObject(content);
      result.state = json.getString("datastate");
      int success = 0;
      // getString throws when datastate is absent, so a value exists here, and success becomes 1
      // only for exactly "1"; for example "0" returns the result with state "0" and an empty msgs
      // list.
      if (result.state != null)
      {
        boolean stateIsOne = result.state.equals("1");
        success = 0;
        if (stateIsOne)
          success = 1;
      }
      if (success != 0)
      {
        JSONArray items = json.getJSONArray("appMsgs");
        for (int j = 0; j < items.length(); j++)
        {
          JSONObject item = items.getJSONObject(j);
          AppMessage message = new AppMessage();
          // m_desc and m_type are required in every element, and a missing one fails the whole
          // response, while r_sign, b_id and b_opname are optional.
          message.desc = item.getString("m_desc");
          message.type = item.getInt("m_type");
          if (item.has("r_sign"))
            message.sign = item.getString("r_sign");
          if (item.has("b_id"))
            message.bookId = item.getString("b_id");
          if (item.has("b_opname"))
            message.opName = item.getString("b_opname");
          result.msgs.add(message);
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
