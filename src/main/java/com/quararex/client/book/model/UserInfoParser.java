/*
 * Fills a UserInfo2 from a JSON profile response, reading every field as a string. Keys are read
 * in order, so the first missing one throws JSONException. That field and all later ones stay
 * unset, while earlier ones are kept in the returned object.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser extends TextResponseHandler {
    @Override
    public final Object parseContent(int status, String text) {
        UserInfo2 user = new UserInfo2();
        try {
            JSONObject json = new JSONObject(text);
            user.nickName = json.getString("nickName");
            user.grade = json.getString("grade");
            user.score = json.getString("score");
            user.exchangeUrl = json.getString("exchangeUrl");
            user.attendNum = json.getString("attendNum");
            user.honor = json.getString("honor");
            user.fanNum = json.getString("fanNum");
            user.ticketBalance = json.getString("ticketBalance");
            user.transferUrl = json.getString("transferUrl");
            user.medaNum = json.getString("medaNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }
}
