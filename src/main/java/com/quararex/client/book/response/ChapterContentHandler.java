/*
 * Parses a chapter-content JSON reply into a ChapterContentResult. Only when datastate is "1" does
 * it read b_isfree, and chapter details are read only when that value is 2 and c_content is
 * present. Otherwise the result carries just state and isFree. Missing required keys or malformed
 * JSON are logged and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;

import java.io.InputStream;

import org.json.JSONObject;

// 章节内容
public final class ChapterContentHandler implements AHandleable {

	private final String dataStateKey = "datastate";
	private final String chapterIdKey = "c_id";/*章节ID*/
	private final String chapterNameKey = "c_name";/*章节名*/
	private final String contentKey = "c_content";/*内容*/
	private final String prevIdKey = "previd";/*上一章节ID*/
	private final String nextIdKey = "nextid";/*下一章节ID*/
	private final String bookIdKey = "b_id";
	private final String priorityKey = "priority";/*优先级*/
	private final String bookOpNameKey = "b_opname";
	private final String isFreeKey = "b_isfree";

	@Override
	public AHandledResult handle(long requestId, InputStream inputStream, Bundle extras) {
		return null;
	}

	@Override
	public AHandledResult handle(long requestId, String content, Bundle bundle) throws AHttpException {
		// Logs the full raw reply at error level before parsing, so chapter text appears in the
		// log.
		ALog.e("paramString:" + content);
		ChapterContentResult chapterContentResponse = new ChapterContentResult();

		try {
			JSONObject jsonObject = new JSONObject(content);
			chapterContentResponse.state = jsonObject.getString(dataStateKey);

			boolean success = (chapterContentResponse.state != null && chapterContentResponse.state.equals("1") == true);
			if(success == true) {
				// On success b_isfree is required; getInt throws if it is absent, failing the
				// parse instead of defaulting to 0.
				chapterContentResponse.isFree = jsonObject.getInt(isFreeKey);

				// 仅当 b_isfree 为 2 且返回了内容时才读取章节信息
				if(chapterContentResponse.isFree == 2 && jsonObject.has(contentKey)) {
					// Once c_content is present, the id, name, previd, nextid and priority keys
					// must all exist, or the parse throws and no partial result is returned.
					chapterContentResponse.chapterId = jsonObject.getString(chapterIdKey);
					chapterContentResponse.content = jsonObject.getString(contentKey);
					chapterContentResponse.chapterName = jsonObject.getString(chapterNameKey);
					chapterContentResponse.prevId = jsonObject.getString(prevIdKey);
					chapterContentResponse.nextId = jsonObject.getString(nextIdKey);
					chapterContentResponse.priority = jsonObject.getInt(priorityKey);
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			throw new AHttpException();
		}
		// Returned even when no chapter fields were read, so callers must check state and isFree
		// before using content.
		return new AHandledResult(null, null, chapterContentResponse);
	}

	@Override
	public int getContentType() {
		return 1;
	}
}
