/*
 * Parses the JSON text of a message page into a MessagePage. The String overload of handle reads
 * datastate, no and total first. Only when datastate is "1" and total is positive does it turn
 * each element of b_allmsgs into a CommentItem, appended in array order. Any parse error becomes
 * an AHttpException, so no partly filled page is returned.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageParser implements AHandleable {
  private final String stateKey;
  private final String totalKey;
  private final String noKey;
  private final String allMsgsKey;
  private final String uIdKey;
  private final String bIdKey;
  private final String bNameKey;
  private final String bOpnameKey;
  private final String uNameKey;
  private final String contentKey;
  private final String flowerKey;
  private final String timeKey;

  public MessageParser() {
    stateKey = "datastate";
    totalKey = "total";
    noKey = "no";
    allMsgsKey = "b_allmsgs";
    uIdKey = "u_id";
    bIdKey = "b_id";
    bNameKey = "b_name";
    bOpnameKey = "b_opname";
    uNameKey = "u_name";
    contentKey = "m_content";
    flowerKey = "m_flower";
    timeKey = "createtime";
  }

  @Override
  public AHandledResult handle(long requestId, InputStream in, Bundle bundle) {
    return null;
  }

  @Override
  public int getContentType() {
    return 1;
  }

  @Override
  public AHandledResult handle(final long requestId, final String content, final Bundle bundle)
                                                                     throws AHttpException {
    MessagePage responses;

    responses = new MessagePage();
    try {
      JSONObject json = new JSONObject(content);

      // datastate, no and total are read before the success test, so a failure response missing
      // any of them throws instead of returning its state.
      responses.state = json.getString(stateKey);
      responses.pageNo = json.getInt(noKey);
      responses.total = json.getInt(totalKey);
      boolean success = responses.state != null && responses.state.equals("1");
      // total gates the list: with total 0, b_allmsgs is not read even if present, and with total
      // 3 but two array elements, messages holds two items.
      if (success && responses.total > 0) {
        JSONArray instance = json.getJSONArray(allMsgsKey);
        for (int i = 0; i < instance.length(); ++i) {
          JSONObject obj = instance.getJSONObject(i);
          CommentItem item = new CommentItem();
          // u_id must be numeric (a numeric string such as "7" also parses); the remaining fields
          // are read as strings, and all are required.
          item.userId = obj.getInt(uIdKey);
          item.bookId = obj.getString(bIdKey);
          item.userName = obj.getString(uNameKey);
          item.bookOpName = obj.getString(bOpnameKey);
          item.bookName = obj.getString(bNameKey);
          item.content = obj.getString(contentKey);
          item.flower = obj.getString(flowerKey);
          item.createTime = obj.getString(timeKey);
          responses.messages.add(item);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new AHttpException();
    }
    return new AHandledResult(null, null, responses);
  }
}
