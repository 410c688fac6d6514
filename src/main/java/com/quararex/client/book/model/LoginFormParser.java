/*
 * Reads a login form description from JSON into LoginData. Nothing is filled unless loginSubmitUrl
 * is present. When it is, the submit URL is extended with fixed client, redirect and response-type
 * parameters. Each optional field is then copied only when its key exists, and absent ones keep
 * whatever LoginData starts with. A JSONException stops the copying and returns the object as
 * filled so far.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginFormParser extends TextResponseHandler {
    @Override
    public final Object parseContent(int status, String text) {
        LoginData login = new LoginData();
        try {
            JSONObject json = new JSONObject(text);
            // ResponseParser sends a response here only after finding this same key, so on that
            // path this branch is always taken.
            if (json.has("loginSubmitUrl")) {
                // 用户登录的地址
                login.loginSubmitUrl = json.getString("loginSubmitUrl")
                        + "&client_id=cmread-wap"
                        + "&redirect_uri=http://wap.cmread.com"
                        + "&response_type=token";
                // 用户名、密码在网页中的表单域名称
                if (json.has("usernameField")) login.usernameField = json.getString("usernameField");
                if (json.has("passwordField")) login.passwordField = json.getString("passwordField");
                if (json.has("rememberField")) login.rememberField = json.getString("rememberField");
                if (json.has("smsTo")) login.smsTo = json.getString("smsTo");
                if (json.has("cmccContent")) login.cmccContent = json.getString("cmccContent");
                if (json.has("cmccRm")) login.cmccRm = json.getString("cmccRm");
                // 电信用户的短信发送号码，取两个字段之一
                String smsTo1 = "CTCCSmsto";
                String smsTo2 = "dxSmsto";
                // CTCCSmsto wins when both keys are present; dxSmsto is read only when CTCCSmsto
                // is absent. If neither exists, ctccSmsto is left untouched.
                if (json.has(smsTo1)) login.ctccSmsto = json.getString(smsTo1);
                else if (json.has(smsTo2)) login.ctccSmsto = json.getString(smsTo2);
                if (json.has("ltSmsto")) login.ltSmsto = json.getString("ltSmsto");
                if (json.has("noCmccSmsto")) login.noCmccSmsto = json.getString("noCmccSmsto");
                if (json.has("noCmccContent")) login.noCmccContent = json.getString("noCmccContent");
                if (json.has("noCmccRm")) login.noCmccRm = json.getString("noCmccRm");
                // 出错的返回信息
                if (json.has("errorMsg")) login.errorMsg = json.getString("errorMsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login;
    }
}
