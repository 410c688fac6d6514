/*
 * Builds a ChapterList from a JSON response: totalSize comes from a string field, and each
 * chapterList entry becomes a Chapter. A JSONException stops parsing and returns what was filled
 * so far. So totalSize may be set with fewer chapters than it states, or stay 0 with none.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterListParser extends TextResponseHandler {
    @Override
    public final Object parseContent(final int status, final String text) {
        ChapterList chapterList = new ChapterList();
        try {
            JSONObject json = new JSONObject(text);
            chapterList.totalSize = Integer.parseInt(json.getString("totalSize"));
            JSONArray items = json.getJSONArray("chapterList");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Chapter chapter = new Chapter();
                chapter.chapterId = item.getString("cid");
                chapter.chapterName = item.getString("chapterName");
                // A feeType of exactly "0" marks the chapter free; any other value, such as "1",
                // marks it paid.
                chapter.free = "0".equals(item.getString("feeType"));
                chapterList.chapters.add(chapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapterList;
    }
}
