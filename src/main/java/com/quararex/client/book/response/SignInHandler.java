package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Parses a sign-in reply into a SignInResult.
 */
public final class SignInHandler
  implements AHandleable
{
  private final String isSinginKey = "isSingin";
  private final String lineKey = "line";
  private final String stateKey = "datastate";
  private final String totleKey = "totle";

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
    // The full body is logged at error level before parsing.
    ALog.e("paramString:" + paramString);
    SignInResult localSignInResult = new SignInResult();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localSignInResult.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localSignInResult.state != null)
      {
        boolean bool = localSignInResult.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      if (i != 0)
      {
        // totle, line and isSingin are all required once datastate is "1". signedIn is true only
        // when isSingin is exactly 1.
        localSignInResult.total = localJSONObject.getInt("totle");
        localSignInResult.line = localJSONObject.getInt("line");
        localSignInResult.signedIn = (localJSONObject.getInt("isSingin") == 1);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localSignInResult);
  }
}
