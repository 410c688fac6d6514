/*
 * Classifies a JSON response by the first matching key and wraps the parsed object in a
 * ParseResult with a kind code. content gives 7 with a ChapterContent, showName gives 2 via
 * OrderInfoParser, loginSubmitUrl gives 3 via LoginFormParser, and verifyCodePicUrl gives 8 with
 * no data. The checks run in that order, so a response holding several of these keys takes the
 * first match. With none of them, the code stays 0.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import com.quararex.client.book.util.TextDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser extends TextResponseHandler {
    @Override
    public final Object parseContent(int status, String text) {
        ParseResult result = new ParseResult();
        // The raw text is kept as the message, so callers still have the response when no kind
        // matches or parsing fails.
        result.setMessage(text);
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("content")) {
                ChapterContent chapterContent = new ChapterContent();
                chapterContent.name = json.getString("name");
                // Thousands separators are stripped first, so "1,024" yields 1024. A non-numeric
                // value throws NumberFormatException, which is caught below and leaves the code at
                // 0.
                chapterContent.chapterSort = Integer.valueOf(json.getString("chapterSort").replace(",", ""));
                chapterContent.content = TextDecoder.decode(json.getString("content"));
                chapterContent.preChapterId = json.getString("preChapterId");
                chapterContent.nextChapterId = json.getString("nextChapterId");
                chapterContent.consumePrice = json.getString("consumePrice");
                result.setResult(7, chapterContent);
            } else if (json.has("showName")) {
                OrderInfoParser orderInfoParser = new OrderInfoParser();
                result.setResult(2, orderInfoParser.parseContent(status, text));
            } else if (json.has("loginSubmitUrl")) {
                LoginFormParser loginFormParser = new LoginFormParser();
                result.setResult(3, loginFormParser.parseContent(status, text));
            } else if (json.has("verifyCodePicUrl")) {
                result.setResult(8, null);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
