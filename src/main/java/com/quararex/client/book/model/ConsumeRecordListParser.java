/*
 * Converts a JSON response into a ConsumeRecordList, one ConsumeRecord per recordList entry, in
 * array order. It looks up keys through the names held in the fields below. On a JSONException the
 * records already added are kept, and the partial list is returned.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumeRecordListParser extends TextResponseHandler {

    /**
     * JSON key names for the record array and for each record's fields; changing one changes which
     * key parseContent reads.
     */
    private String recordListKey = "recordList";
    private String contentNameKey = "contentName";
    private String payModeKey = "payMode";
    private String feeKey = "fee";
    private String chargeTimeKey = "chargeTime";

    @Override
    public final Object parseContent(int status, String text) {
        ConsumeRecordList consume = new ConsumeRecordList();
        try {
            JSONObject json = new JSONObject(text);
            JSONArray recordList = json.getJSONArray(recordListKey);
            for (int i = 0; i < recordList.length(); i++) {
                JSONObject record = recordList.getJSONObject(i);
                ConsumeRecord item = new ConsumeRecord();
                item.contentName = record.getString(contentNameKey);
                item.chargeTime = record.getString(chargeTimeKey);
                item.fee = record.getString(feeKey);
                item.payMode = record.getString(payModeKey);
                consume.items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return consume;
    }
}
