package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a login reply into a UserInfo2, including its linked accounts.
 */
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

  public AHandledResult handle(long paramLong, InputStream paramInputStream, Bundle paramBundle)
  {
    return null;
  }

  public AHandledResult handle(long paramLong, String paramString, Bundle paramBundle)
    throws AHttpException
  {
    UserInfo2 localUserInfo2 = new UserInfo2();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localUserInfo2.state = localJSONObject.getString("datastate");
      int i = 0;
      if (localUserInfo2.state != null)
      {
        boolean bool = localUserInfo2.state.equals("1");
        i = 0;
        if (bool)
          i = 1;
      }
      if (i != 0)
      {
        // state and msg are optional; when absent, state3 stays 0 and msg stays null.
        if (localJSONObject.has("state"))
          localUserInfo2.state3 = localJSONObject.getInt("state");
        if (localJSONObject.has("msg"))
          localUserInfo2.msg = localJSONObject.getString("msg");
        // u_id, u_name, u_icon and score are required once datastate is "1"; a missing one fails
        // the whole login reply.
        localUserInfo2.uid = localJSONObject.getString("u_id");
        localUserInfo2.uname = localJSONObject.getString("u_name");
        localUserInfo2.uicon = localJSONObject.getString("u_icon");
        localUserInfo2.score = localJSONObject.getInt("score");
        // When ac_name is absent, acName keeps its default of "".
        if (localJSONObject.has("ac_name"))
          localUserInfo2.acName = localJSONObject.getString("ac_name");
        // phone and pwd are sent only for a user with a bound phone.
        if (localJSONObject.has("phone"))
          localUserInfo2.phone = localJSONObject.getString("phone");
        if (localJSONObject.has("pwd"))
          localUserInfo2.pwd = localJSONObject.getString("pwd");
        // acconts is optional, but each of its elements needs both a_id and a_type.
        if (localJSONObject.has("acconts"))
        {
          JSONArray localJSONArray = localJSONObject.getJSONArray("acconts");
          for (int j = 0; j < localJSONArray.length(); j++)
          {
            JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
            AccountInfo localAccountInfo = new AccountInfo();
            localAccountInfo.id = localJSONObject2.getString("a_id");
            localAccountInfo.type = localJSONObject2.getString("a_type");
            localUserInfo2.accounts.add(localAccountInfo);
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, localUserInfo2);
  }
}
