/*
 * Parses a discovery JSON text into an ItemListResponse of Span entries. The String overload of
 * handle reads the datastate string. Only when it equals "1" does it walk the discovery array, in
 * array order, storing each element's integer r_id in start and its long r_createtime in end. Any
 * missing key or parse failure is printed and rethrown as AHttpException, so callers get either a
 * complete result or none.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiscoveryParser implements AHandleable {
    private final String dataStateKey;
    private final String discoveryKey;
    private final String createTimeKey;
    private final String idKey;

    public DiscoveryParser() {
        this.dataStateKey = "datastate";
        this.discoveryKey = "discovery";
        this.createTimeKey = "r_createtime";
        this.idKey = "r_id";
    }

    public final int getContentType() {
        return 1;
    }

    public final AHandledResult handle(long id, String content, Bundle params) throws AHttpException {
        ItemListResponse result = new ItemListResponse();
        try {
            JSONObject obj = new JSONObject(content);
            result.state = obj.getString("datastate");
            // Any other state still returns the result with state set but items empty, so callers
            // must check state before reading items.
            if (result.state != null && result.state.equals("1")) {
                JSONArray bookArray = obj.getJSONArray("discovery");
                for (int i = 0; i < bookArray.length(); i++) {
                    JSONObject bookObj = bookArray.getJSONObject(i);
                    Span span = new Span();
                    span.start = bookObj.getInt("r_id");
                    span.end = bookObj.getLong("r_createtime");
                    result.items.add(span);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new AHttpException();
        }
        return new AHandledResult(null, null, result);
    }

    public final AHandledResult handle(long id, InputStream inPutStream, Bundle params) {
        return null;
    }
}
