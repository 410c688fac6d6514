package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Parses a reply carrying a message and an integer state into a SimpleResult.
 */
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

  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    SimpleResult localSimpleResult = new SimpleResult();
    // The full body is logged at error level on every call, before parsing.
    ALog.e("paramString:" + paramString);
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localSimpleResult.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localSimpleResult.state != null)
      {
        boolean bool = localSimpleResult.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      if (i != 0)
      {
        localSimpleResult.msg = localJSONObject.getString("msg");
        // This goes into state2 because state already holds the datastate string. Both msg and
        // state are required once datastate is "1".
        localSimpleResult.state2 = localJSONObject.getInt("state");
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localSimpleResult);
  }
}
