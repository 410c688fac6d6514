package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterParser extends TextResponseHandler {
    @Override
    public final Object parseContent(int status, String text) {
        UpdateResult result = new UpdateResult();
        try {
            JSONObject json = new JSONObject(text);
            result.chapterUrl = json.optString("chapterUrl", null);
            result.chapterCount = json.optInt("chapterCount");
            result.chapterId = json.optString("chapterId", null);
            result.source = json.optString("source", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
