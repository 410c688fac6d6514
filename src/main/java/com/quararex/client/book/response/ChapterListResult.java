/*
 * Wraps the parsed chapter list together with the response state.
 */
package com.quararex.client.book.response;

import com.quararex.client.book.model.ChapterList;

public final class ChapterListResult extends BaseResponse{
	public ChapterList chapterList = new ChapterList(); 
}
