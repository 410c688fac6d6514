/*
 * Login data filled by LoginHandler; state3 holds the response's own state, apart from datastate
 * in state.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class UserInfo2 extends BaseResponse
{
  /**
   * Starts as an empty string so it is non-null when ac_name is absent.
   */
  public String acName = "";
  public List<AccountInfo> accounts = new ArrayList<AccountInfo>();
  public String msg;
  public String phone;
  public String pwd;
  public int score;
  public int state3;
  public String uicon;
  public String uid;
  public String uname;
}
