/*
 * Parses a JSON book-detail response string into one BookItem2 and wraps it in an AHandledResult.
 * Only the string overload of handle does any work; the stream overload returns null. Fields other
 * than datastate are read only when datastate is "1". Any JSON error, including a missing required
 * key, is printed and rethrown as AHttpException, so no partial item escapes.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONObject;

public final class BookDetailHandler2 implements AHandleable{

	 private final String dataStateKey = "datastate";
	 private final String bookIdKey = "b_id";
	 private final String bookNameKey = "b_name";
	 private final String bookStateKey = "b_state";
	 private final String bookInfoKey = "b_info";
	 private final String opNameKey = "b_opname";
	 private final String coverKey = "b_jpg";
	 private final String authorKey = "b_author";
	 private final String isFreeKey = "b_isfree";
	 private final String firstChapterIdKey = "b_fristchapterid";
	 private final String totalKey = "b_totle";
	@Override
	public AHandledResult handle(long id, String content,
			Bundle extras) throws AHttpException {
		BookItem2 item = new BookItem2();
		try{
			JSONObject jobj = new JSONObject(content);
			item.state = jobj.getString(dataStateKey);
			// With any other state the item is still returned, holding only state, so callers must
			// check state before reading the other fields.
			boolean success = (item.state!=null&&item.state.equals("1"));
			if(success){
				item.serialNo = jobj.getString(bookIdKey);
				item.bookName = jobj.getString(bookNameKey);
				if(jobj.has(bookStateKey))
					item.bookState = jobj.getString(bookStateKey);
				if(jobj.has(authorKey))
					item.author = jobj.getString(authorKey);
				if(jobj.has(coverKey))
					item.coverUrl = jobj.getString(coverKey).trim().replace("\n", "");
				item.info = jobj.getString(bookInfoKey);
				item.opName = jobj.getString(opNameKey);
				// getInt throws when b_isfree is absent or not numeric, which aborts the whole
				// parse through the catch below.
				item.isFree = jobj.getInt(isFreeKey);
				if(jobj.has(totalKey))
					item.chapterCount = jobj.getInt(totalKey);
				if(jobj.has(firstChapterIdKey))
					item.firstChapterId = jobj.getString(firstChapterIdKey);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new AHttpException();
		}
		return new AHandledResult(null, null, item);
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
