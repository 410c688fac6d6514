/*
 * Parses a chapter-list JSON reply into a ChapterListResult. On a "1" datastate it reads the total
 * size and builds one Chapter per entry in the chapters array. Any parse failure, including a
 * non-numeric c_size, is logged and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;
import com.quararex.client.book.model.Chapter;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节列表
 *
 */
public final class ChapterListHandler implements AHandleable {
	private final String dataStateKey = "datastate";
	private final String chapterSizeKey = "c_size";/*章节总数*/
	private final String chaptersKey = "chapters";
	private final String chapterIdKey = "c_id";/*章节ID*/
	private final String chapterNameKey = "c_name";/*章节名*/

	@Override
	public AHandledResult handle(long requestId, InputStream inputstream, Bundle extras) {
		return null;
	}

	@Override
	public AHandledResult handle(long requestId, String content, Bundle bundle) throws AHttpException {
		ALog.e("paramString:" + content);
		ChapterListResult chapterListResponse = new ChapterListResult();

		try {
			JSONObject jsonObject = new JSONObject(content);
			chapterListResponse.state = jsonObject.getString(dataStateKey);

			boolean // 是否成功
				success = (chapterListResponse.state != null && chapterListResponse.state.equals("1") == true);

			if(success == true){

				// c_size arrives as a JSON string and is converted with parseInt, so a value like
				// "12a" raises NumberFormatException and the whole parse fails.
				chapterListResponse.chapterList.totalSize = Integer.parseInt(jsonObject.getString(chapterSizeKey));
				// totalSize is taken from c_size, not from the array length, so the two can
				// differ.
				JSONArray jsonArray = jsonObject.getJSONArray(chaptersKey);

				for(int i = 0; i < jsonArray.length(); i++) {
					JSONObject chapter = jsonArray.getJSONObject(i);
					
					Chapter c = new Chapter();

					c.chapterId = chapter.getString(chapterIdKey);
					// Newlines are removed from chapter names, e.g. "Part\nOne" becomes "PartOne".
					c.chapterName = chapter.getString(chapterNameKey).replace("\n","");
					// Every parsed chapter is marked free, whatever the reply says.
					c.free = true;

					chapterListResponse.chapterList.chapters.add(c);
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
			throw new AHttpException();
		}
		return new AHandledResult(null, null, chapterListResponse);
	}

	@Override
	public int getContentType() {
		return 1;
	}
}
