/*
 * Parses a login response into a UserInfo2 returned inside an AHandledResult. The body is read
 * only when datastate is "1": the optional result state and message, the required user id, name,
 * icon and score, the optional account name, phone and password, and an optional acconts array of
 * AccountInfo entries. Exceptions are printed and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginHandler
  implements AHandleable
{
  private final String acNameKey = "ac_name";
  private final String accountsKey = "acconts";
  private final String idKey = "a_id";
  private final String msgKey = "msg";
  private final String phoneKey = "phone";
  private final String pwdKey = "pwd";
  private final String resultStateKey = "state";
  private final String scoreKey = "score";
  private final String stateKey = "datastate";
  private final String typeKey = "a_type";
  private final String uiconKey = "u_icon";
  private final String uidKey = "u_id";
  private final String unameKey = "u_name";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null; user data comes from the String overload.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
    throws AHttpException
  {
    UserInfo2 user = new UserInfo2();
    try
    {
      JSONObject json = new JSONObject(content);
      user.state = json.getString("datastate");
      int success = 0;
      if (user.state != null)
      {
        boolean stateIsOne = user.state.equals("1");
        success = 0;
        if (stateIsOne)
          success = 1;
      }
      if (success != 0)
      {
        // The response's own state value goes into state3, kept apart from datastate in state;
        // when absent, state3 stays 0.
        if (json.has("state"))
          user.state3 = json.getInt("state");
        if (json.has("msg"))
          user.msg = json.getString("msg");
        // These four keys are required, so a user response missing any of them fails as
        // AHttpException.
        user.uid = json.getString("u_id");
        user.uname = json.getString("u_name");
        user.uicon = json.getString("u_icon");
        user.score = json.getInt("score");
        // Without ac_name, acName keeps the empty-string default from UserInfo2.
        if (json.has("ac_name"))
          user.acName = json.getString("ac_name");
        // phone and pwd are sent only for a user with a bound phone.
        if (json.has("phone"))
          user.phone = json.getString("phone");
        if (json.has("pwd"))
          user.pwd = json.getString("pwd");
        if (json.has("acconts"))
        {
          // Each account needs a_id and a_type, and accounts are appended in array order.
          JSONArray items = json.getJSONArray("acconts");
          for (int j = 0; j < items.length(); j++)
          {
            JSONObject item = items.getJSONObject(j);
            AccountInfo account = new AccountInfo();
            account.id = item.getString("a_id");
            account.type = item.getString("a_type");
            user.accounts.add(account);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, user);
  }
}
