/*
 * Parses a JSON category-page response into a ClassifyResult made of up to two banners and six
 * named sections, each a ClassifySection holding BookItem2 entries. Banners are filled first, then
 * the six sections in a fixed order, each from a required object that holds an id, a name and a
 * books array. Only the string overload of handle parses anything, and only when datastate is "1".
 * A missing section, banner field or required book key throws, and the catch turns it into
 * AHttpException, discarding everything parsed so far.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassifyListHandler implements AHandleable{
	@Override
	public int getContentType() {
		return 1;
	}

	 /**
	  * Top-level keys: each classify_ key names one section object, and classify_banner names the
	  * banner array.
	  */
	 private final String dataStateKey = "datastate";
	 private final String classifyJkcyKey = "classify_jkcy";
	 private final String classifyXdyqKey = "classify_xdyq";
	 private final String classifyWxxxKey = "classify_wxxx";
	 private final String classifyDsynKey = "classify_dsyn";
	 private final String classifyGdyqKey = "classify_gdyq";
	 private final String classifyXhqhKey = "classify_xhqh";
	 private final String classifyBannerKey = "classify_banner";
	 
	 /**
	  * Keys inside section and banner objects; id and name are read from each section, and url
	  * from each banner.
	  */
	 private final String signKey = "r_sign";
	 private final String iconKey = "r_icon";
	 private final String idKey = "r_id";
	 private final String typeKey = "r_type";
	 private final String nameKey = "r_name";
	 private final String urlKey = "r_url";
	 private final String booksKey = "books";
	 private final String bookIdKey = "b_id";
	 private final String bookNameKey = "b_name";
	 private final String bookStateKey = "b_state";
	 /**
	  * In this response a book's description comes from rb_desc and is stored in info, unlike the
	  * b_info key the other handlers read.
	  */
	 private final String descKey = "rb_desc";
	 private final String opNameKey = "b_opname";
	 private final String coverKey = "b_jpg";
	 private final String authorKey = "b_author";
	 private final String isFreeKey = "b_isfree";
	 private final String firstChapterIdKey = "b_fristchapterid";
	 
	/**
	 * Returns a ClassifyResult even on a failed state; its sections then keep their defaults:
	 * empty book vectors and null names.
	 */
	@Override
	public AHandledResult handle(long id, String content,
			Bundle extras) throws AHttpException {
		ClassifyResult classifyResult = new ClassifyResult();
		try{
			JSONObject jobj = new JSONObject(content);
			classifyResult.state = jobj.getString(dataStateKey);
			boolean success = (classifyResult.state!=null&&classifyResult.state.equals("1"));
			if(success){
				// The banner array is required when the state is "1", but it may be empty, in
				// which case both banners stay empty.
				JSONArray bannerArr = jobj.getJSONArray(classifyBannerKey);
				if(bannerArr.length()>0){
					JSONObject jobjFirst = bannerArr.getJSONObject(0);
					classifyResult.bannerFirst.url = jobjFirst.getString(urlKey);
					
					// Each banner takes only the first book of its books array, so a banner whose
					// books array is empty throws and fails the whole response.
					JSONObject item = bannerArr.getJSONObject(0).getJSONArray(booksKey).getJSONObject(0);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.opName = item.getString(opNameKey);
					// The first banner's book keeps only id and opName.
					classifyResult.bannerFirst.books.add(bookItem);
				}
				// Any banner entries after the second are ignored; with exactly one entry,
				// bannerSecond stays empty.
				if(bannerArr.length()>1){
					JSONObject jobjSecond = bannerArr.getJSONObject(1);
					classifyResult.bannerSecond.url = jobjSecond.getString(urlKey);
					
					JSONObject item = bannerArr.getJSONObject(1).getJSONArray(booksKey).getJSONObject(0);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					// Unlike the first banner, the second also keeps a cover URL, cleaned like the
					// others.
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.opName = item.getString(opNameKey);
					classifyResult.bannerSecond.books.add(bookItem);
				}
				// Each of the six sections below follows the same pattern: a fixed type tag, the
				// int id and name, then one BookItem2 per book with the same required and optional
				// keys.
				JSONObject classify_jkcy = jobj.getJSONObject(classifyJkcyKey);
				classifyResult.jkcySection.type = "jkcy";
				// getInt throws if r_id is missing or not numeric.
				classifyResult.jkcySection.id = classify_jkcy.getInt(idKey);
				classifyResult.jkcySection.name = classify_jkcy.getString(nameKey);
				JSONArray jarr = classify_jkcy.getJSONArray(booksKey);
				for(int i=0; i<jarr.length(); i++){
					JSONObject item = jarr.getJSONObject(i);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					// Here the book name goes into title, not bookName.
					bookItem.title = item.getString(bookNameKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					// rb_desc is required for every section book; an entry without it fails the
					// whole parse.
					bookItem.info = item.getString(descKey);
					bookItem.opName = item.getString(opNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(firstChapterIdKey))
						bookItem.firstChapterId = item.getString(firstChapterIdKey);
					classifyResult.jkcySection.books.add(bookItem);
				}
				
				JSONObject classify_xhqh = jobj.getJSONObject(classifyXhqhKey);
				// The type tag set here is a literal string, fixed by this code rather than taken
				// from the response.
				classifyResult.xhqhSection.type = "qhxh";
				classifyResult.xhqhSection.id = classify_xhqh.getInt(idKey);
				classifyResult.xhqhSection.name = classify_xhqh.getString(nameKey);
				JSONArray xhqharr = classify_xhqh.getJSONArray(booksKey);
				for(int i=0; i<xhqharr.length(); i++){
					JSONObject item = xhqharr.getJSONObject(i);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.title = item.getString(bookNameKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.info = item.getString(descKey);
					bookItem.opName = item.getString(opNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(firstChapterIdKey))
						bookItem.firstChapterId = item.getString(firstChapterIdKey);
					classifyResult.xhqhSection.books.add(bookItem);
				}
				
				// Parsed after the two sections above; a missing classify_wxxx object still loses
				// them, since the result is built only on success.
				JSONObject classify_wxxx = jobj.getJSONObject(classifyWxxxKey);
				classifyResult.wxxxSection.type = "wxxx";
				classifyResult.wxxxSection.id = classify_wxxx.getInt(idKey);
				classifyResult.wxxxSection.name = classify_wxxx.getString(nameKey);
				JSONArray wxxxarr = classify_wxxx.getJSONArray(booksKey);
				for(int i=0; i<wxxxarr.length(); i++){
					JSONObject item = wxxxarr.getJSONObject(i);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.title = item.getString(bookNameKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.info = item.getString(descKey);
					bookItem.opName = item.getString(opNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(firstChapterIdKey))
						bookItem.firstChapterId = item.getString(firstChapterIdKey);
					classifyResult.wxxxSection.books.add(bookItem);
				}
				
				// Same per-book handling as the sections above, stored in dsynSection.
				JSONObject classify_dsyn = jobj.getJSONObject(classifyDsynKey);
				classifyResult.dsynSection.type = "dsyn";
				classifyResult.dsynSection.id = classify_dsyn.getInt(idKey);
				classifyResult.dsynSection.name = classify_dsyn.getString(nameKey);
				JSONArray dsynarr = classify_dsyn.getJSONArray(booksKey);
				for(int i=0; i<dsynarr.length(); i++){
					JSONObject item = dsynarr.getJSONObject(i);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.title = item.getString(bookNameKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.info = item.getString(descKey);
					bookItem.opName = item.getString(opNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(firstChapterIdKey))
						bookItem.firstChapterId = item.getString(firstChapterIdKey);
					classifyResult.dsynSection.books.add(bookItem);
				}
				
				// Same per-book handling, stored in gdyqSection.
				JSONObject classify_gdyq = jobj.getJSONObject(classifyGdyqKey);
				classifyResult.gdyqSection.type = "gdyq";
				classifyResult.gdyqSection.id = classify_gdyq.getInt(idKey);
				classifyResult.gdyqSection.name = classify_gdyq.getString(nameKey);
				JSONArray gdyqarr = classify_gdyq.getJSONArray(booksKey);
				for(int i=0; i<gdyqarr.length(); i++){
					JSONObject item = gdyqarr.getJSONObject(i);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.title = item.getString(bookNameKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.info = item.getString(descKey);
					bookItem.opName = item.getString(opNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(firstChapterIdKey))
						bookItem.firstChapterId = item.getString(firstChapterIdKey);
					classifyResult.gdyqSection.books.add(bookItem);
				}
				
				// Last section; once it parses, the filled result is returned.
				JSONObject classify_xdyq = jobj.getJSONObject(classifyXdyqKey);
				classifyResult.xdyqSection.type = "xdyq";
				classifyResult.xdyqSection.id = classify_xdyq.getInt(idKey);
				classifyResult.xdyqSection.name = classify_xdyq.getString(nameKey);
				JSONArray xdyqarr = classify_xdyq.getJSONArray(booksKey);
				for(int i=0; i<xdyqarr.length(); i++){
					JSONObject item = xdyqarr.getJSONObject(i);
					BookItem2 bookItem = new BookItem2();
					bookItem.bookId = item.getString(bookIdKey);
					bookItem.title = item.getString(bookNameKey);
					if(item.has(bookStateKey))
						bookItem.bookState = item.getString(bookStateKey);
					if(item.has(authorKey))
						bookItem.author = item.getString(authorKey);
					if(item.has(coverKey))
						bookItem.cover = item.getString(coverKey).trim().replace("\n", "");
					bookItem.info = item.getString(descKey);
					bookItem.opName = item.getString(opNameKey);
					bookItem.isFree = item.getInt(isFreeKey);
					if(item.has(firstChapterIdKey))
						bookItem.firstChapterId = item.getString(firstChapterIdKey);
					classifyResult.xdyqSection.books.add(bookItem);
				}
				
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new AHttpException();
		}
		// The parsed object travels as the third argument of AHandledResult; the first two are
		// always null here.
		return new AHandledResult(null, null, classifyResult);
	}

	/**
	 * This handler reads only strings, so the stream overload produces no result.
	 */
	@Override
	public AHandledResult handle(long id, InputStream stream,
			Bundle extras) {
		return null;
	}

}
