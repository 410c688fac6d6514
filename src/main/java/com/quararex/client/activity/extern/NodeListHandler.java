/*
 * Parses a JSON reply into a NodeListResult: the top-level datastate and key strings, plus one
 * NodeItem for each entry of the nodes array. A missing field or a wrong type ends parsing, and
 * null is returned instead of a partial result.
 */
package com.quararex.client.activity.extern;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NodeListHandler implements AHandleable {

    private final String dataStateKey = "datastate";

    public final int getContentType() {
        return 1;
    }

    public final AHandledResult handle(long serialNum, InputStream inputStream, Bundle bundle) {
        return null;
    }

    public final AHandledResult handle(long serialNum, String jsonResponse, Bundle bundle) {

        NodeListResult data = new NodeListResult();
        try {
            // Expected shape: {"datastate":"…","key":"…","nodes":[{"id":"…","name":"…"}]}.
            // getString, getJSONArray and getJSONObject throw JSONException when a key is absent
            // or its type differs.
            JSONObject jsonOuter = new JSONObject(jsonResponse);
            data.state = jsonOuter.getString(dataStateKey);
            data.key = jsonOuter.getString("key");
            JSONArray nodes = jsonOuter.getJSONArray("nodes");
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject task = nodes.getJSONObject(i);
                NodeItem item = new NodeItem();
                item.id = task.getString("id");
                item.name = task.getString("name");
                data.nodes.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // The parsed data goes in as the third constructor argument, with the first two null.
        return new AHandledResult(null, null, data);
    }
}
