/*
 * Parses a sign-in response into a SignInResult returned inside an AHandledResult, logging the raw
 * body first. When datastate is "1" it reads totle, line and isSingin, all required; otherwise
 * only state is set. Failures are printed and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;

import java.io.InputStream;

import org.json.JSONObject;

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

  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    // Logs the whole body at error level before parsing, so even malformed input gets logged.
    ALog.e("paramString:" + content);
    SignInResult result = new SignInResult();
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
        result.total = json.getInt("totle");
        result.line = json.getInt("line");
        // signedIn is true only when isSingin is 1; 0 or 2 both give false.
        result.signedIn = (json.getInt("isSingin") == 1);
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
