/*
 * Runs an account and password login as a chain of asynchronous BookRequests calls, reporting to
 * the caller's handler and to LoginStatistical. login sends message 1 and then either fetches
 * login data first or, when LoginData is already known, submits the credentials directly.
 * onResult2 chains the fetched data (requestId 16) into the submission and judges the submission
 * result (requestId 5). That result counts as success only on status 302: the session cookies are
 * saved and message 2 carries loginReason and source. Any other status sends message 3 with a
 * readable error text.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.quararex.client.R;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.services.LoginStatistical;

public final class LoginRequestController extends BaseDialogController implements TaskListener {
  /**
   * The request now in flight; it is replaced when the first step chains into the submission, so
   * cancel targets the latest step.
   */
  private BookRequest request;
  
  private String source;
  
  private String username;
  
  private String password;
  
  private String statData;
  
  public LoginRequestController(Activity activity, Handler handler, String data) {
    this.activity = activity;
    this.handler = handler;
    this.statData = data;
  }
  
  /**
   * A logout statistic is reported with the caller's data even when no request was ever started.
   */
  public final void cancel() {
    if (request != null) {
      request.cancel();
    }
    LoginStatistical.reportLogout(activity, statData);
  }
  
  /**
   * Any progress callback counts as a failure signal: the caller gets message 3, and the error
   * report uses maxprogress as its status code.
   */
  @Override
  public final void onProgress(int progress, int maxprogress) {
    handler.sendEmptyMessage(3);
    LoginStatistical.reportLoginError(activity, statData, "3", "statusCode:" + maxprogress);
  }
  
  @Override
  public final void onResult2(BookRequest client, int requestId, int statusCode, Object result) {
    if (requestId == 16) {
      // 取得登录数据后提交账号密码
      loginInfo = (LoginData) result;
      request = BookRequests.getInstance().submitOrderForm(loginInfo, username, password, this);
    } else if (5 == requestId) {
      // 登录（设置cookie）
      String msg = "";
      // Only status 302 counts as success. The result is then a SessionCookies, whose values are
      // saved before the caller is told.
      if (302 == statusCode) {
        SessionCookies cookies = (SessionCookies) result;
        AppConfig.saveSession(activity, cookies.getSessionId(), cookies.getVisitorId(), cookies.getPhone(),
            cookies.getPhoneToken(), cookies.getCaToken());
        Message msg2 = handler.obtainMessage();
        msg2.what = 2;
        msg2.arg1 = loginReason;
        msg2.obj = source;
        msg2.sendToTarget();
        LoginStatistical.reportLoginSuccess(activity, statData);
      } else {
        // On any other status the result is a ParseResult. The user sees errorMsg only when the
        // code is 3 and errorMsg is non-empty, and the generic login_failed text otherwise.
        // Example: code 3 with an empty errorMsg shows login_failed and reports getMessage() to
        // the statistics.
        ParseResult result2 = (ParseResult) result;
        Message msg2 = handler.obtainMessage();
        msg2.what = 3;
        if (result2.getCode() == 3) {
          LoginData info2 = (LoginData) result2.getData();
          if (!"".equals(info2.errorMsg)) {
            msg = info2.errorMsg;
            msg2.obj = msg;
          } else {
            msg2.obj = activity.getString(R.string.login_failed);
            msg = result2.getMessage();
          }
        } else {
          msg2.obj = activity.getString(R.string.login_failed);
          msg = result2.getMessage();
        }
        LoginStatistical.reportLoginError(activity, statData, "3", msg);
        msg2.sendToTarget();
      }
    }
  }
  
  /**
   * All four arguments are kept in fields because onResult2 needs them when the asynchronous steps
   * return. Message 1 goes out before the first request starts.
   */
  public final void login(String username, String password, LoginData loginInfo, String source) {
    this.username = username;
    this.password = password;
    this.loginInfo = loginInfo;
    this.source = source;
    handler.sendEmptyMessage(1);
    // A null loginInfo means the login data has to be fetched first; its result, requestId 16,
    // then triggers the same submitOrderForm call.
    if (this.loginInfo == null) {
      request = BookRequests.getInstance().requestLoginData(this);
    } else {
      request = BookRequests.getInstance().submitOrderForm(this.loginInfo, username, password, this);
    }
  }
}
