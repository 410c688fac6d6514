/*
 * Parses a generic response into a SimpleResult returned inside an AHandledResult, logging the raw
 * body before parsing. With datastate "1", msg and the integer state are both required; a missing
 * one throws and surfaces as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;

import java.io.InputStream;

import org.json.JSONObject;

public final class SimpleResultHandler
  implements AHandleable
{
  private final String msgKey = "msg";
  private final String resultStateKey = "state";
  private final String stateKey = "datastate";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null; the String overload does the parsing.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    SimpleResult result = new SimpleResult();
    ALog.e("paramString:" + content);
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
        result.msg = json.getString("msg");
        // The response's own state goes into state2, separate from datastate held in state.
        result.state2 = json.getInt("state");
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
