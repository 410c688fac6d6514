/*
 * Parses a JSON book-list response string into a BookListResult3 whose books list is filled with
 * one BookItem3 per array entry. Only the string overload of handle parses anything. When
 * datastate is not "1" the result carries just state and, if sent, total. Any JSON failure is
 * printed and rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookListHandler3 implements AHandleable{

	@Override
	public int getContentType() {
		return 1;
	}

	private final String dataStateKey = "datastate",  totalKey = "total",  booksKey = "books",
				 bookIdKey = "b_id",  opNameKey = "b_opname",  coverKey = "b_jpg",
				 bookNameKey = "b_name",  isFreeKey = "b_isfree",  infoKey = "b_info",  
				 authorKey = "b_author",  timesKey = "b_times",  bookStateKey = "b_state";
	@Override
	public AHandledResult handle(long id, InputStream stream,
			Bundle extras) {
		return null;
	}

	@Override
	public AHandledResult handle(long id, String content,
			Bundle extras) throws AHttpException {
		BookListResult3 result = new BookListResult3();
		try{
			JSONObject jobj = new JSONObject(content);
			result.state = jobj.getString(dataStateKey);
			// Read before the success check, so total is set even for a failed state; it stays 0
			// when the key is absent.
			if(jobj.has(totalKey))
				result.total = jobj.getInt(totalKey);
			boolean success = (result.state!=null&&result.state.equals("1"));
			if(success){
				JSONArray jarr = jobj.getJSONArray(booksKey);
				// An empty books array gives an empty list, not an error.
				for(int i=0; i<jarr.length(); i++){
					JSONObject item = jarr.getJSONObject(i);
					BookItem3 bookItem = new BookItem3();
					// b_id, b_opname, b_name and b_isfree are required here; if one entry lacks
					// any of them, the whole parse fails rather than skipping that book.
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.opName = item.getString(opNameKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.bookName = item.getString(bookNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(infoKey))
						bookItem.info = item.getString(infoKey);
					
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(timesKey))
						bookItem.times = item.getString(timesKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					result.books.add(bookItem);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new AHttpException();
		}
		return new AHandledResult(null, null, result);
	}

}
