/*
 * Parses a JSON chapter-list response into a ChapterListResult, adding one Chapter per entry in
 * the "chapters" array. Parsing happens only when datastate is "1". Any JSON or number error is
 * printed and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.quararex.client.book.model.Chapter;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChapterListHandler2 implements AHandleable{

	
    private final String dataStateKey = "datastate";

	@Override
	public AHandledResult handle(long id, String content,
			Bundle extras) throws AHttpException {
		ChapterListResult result = new ChapterListResult();
		try{
			JSONObject jobj = new JSONObject(content);
			result.state = jobj.getString(dataStateKey);
			boolean success = (result.state!=null&&result.state.equals("1"));
			if(success){
				// The server sends total as a string, so it goes through parseInt; a non-numeric
				// value throws NumberFormatException, which the catch turns into AHttpException.
				result.chapterList.totalSize = Integer.parseInt(jobj.getString("total"));
				JSONArray jarr = jobj.getJSONArray("chapters");
				for(int i=0; i<jarr.length(); i++){
					JSONObject item = jarr.getJSONObject(i);
					Chapter chapter = new Chapter();
					chapter.chapterId = item.getString("c_id");
					chapter.chapterName = item.getString("c_name");
					// Only a c_feetype of "0" marks a chapter free; "1" or any other value gives
					// false.
					chapter.free = "0".equals(item.getString("c_feetype"));
					result.chapterList.chapters.add(chapter);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new AHttpException();
		}
		return new AHandledResult(null, null, result);
	}

	@Override
	public AHandledResult handle(long id, InputStream stream,
			Bundle extras) {
		return null;
	}

	@Override
	public int getContentType() {
		return 1;
	}

}
