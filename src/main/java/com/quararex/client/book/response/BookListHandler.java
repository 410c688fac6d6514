/*
 * Turns a JSON book-list reply into a BookListResult. It reads datastate and the optional total,
 * and it reads the books array into BookItem entries only when state is "1". Any parse error,
 * including a missing required key, is logged and rethrown as AHttpException, so a caller gets
 * either a result or that exception. The InputStream overload returns null, so only the String
 * overload yields a result.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书籍列表
 *
 */
public final class BookListHandler implements AHandleable {
    private final String dataStateKey/*状态*/ = "datastate";
    private final String totalKey/*书籍总数*/ = "total";
    private final String booksKey/*书籍集合*/ = "books";
    private final String bookIdKey/*书籍ID*/ = "b_id";
    private final String bookOpNameKey = "b_opname";
    private final String bookCoverKey/*书籍封面*/ = "b_jpg";
    private final String bookNameKey/*书籍名字*/ = "b_name";
    private final String bookInfoKey/*书籍简介*/ = "b_info";
    private final String bookAuthorKey/*作者*/ = "b_author";
    private final String bookTimesKey = "b_times";
    private final String bookStateKey = "b_state";
    private final String qdIdKey = "qdid";
    private final String qdRpIdKey = "qdrpid";
    private final String firstChapterIdKey/*第一章ID*/ = "b_fristchapterid";

    @Override
    public AHandledResult handle(long requestId, InputStream inputStream, Bundle bundle) {
        return null;
    }

    @Override
    public AHandledResult handle(long requestId, String content, Bundle bundle) throws AHttpException {
        // Filled step by step, so on a non-success state only state (and total, if sent) are set
        // and books stays empty.
        BookListResult bookListResponse = new BookListResult();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws when datastate is absent, which fails the whole parse rather than
            // leaving state null.
            bookListResponse.state = jsonObject.getString(dataStateKey);

            // total is optional; when absent it stays 0, so it can differ from the number of
            // parsed books.
            if (jsonObject.has(totalKey)) {
                bookListResponse.total = jsonObject.getInt(totalKey);
            }
            // Only the exact string "1" counts as success; "01" or " 1" do not.
            boolean // 是否成功
            success = (bookListResponse.state != null && bookListResponse.state.equals("1") == true);

            if (success == true)
            {
                // On success the books array is required; getJSONArray throws if it is missing,
                // aborting the parse.
                JSONArray jsonArray = jsonObject.getJSONArray(booksKey);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject book = jsonArray.getJSONObject(i);
                    BookItem item = new BookItem();

                    item.id = book.getString(bookIdKey);         //ID
                    item.opName = book.getString(bookOpNameKey);
                    // The cover value is trimmed and has embedded newlines removed, e.g. "
                    // a.jpg\n" becomes "a.jpg".
                    item.cover = book.getString(bookCoverKey).trim().replace("\n", "");        //封面
                    item.name = book.getString(bookNameKey);     //名字
                    // Info, author and state are optional per book and stay at their defaults when
                    // absent, while id, opname, cover, name, qdid and qdrpid must be present or
                    // the whole list fails.
                    if (book.has(bookInfoKey)) {
                        item.info = book.getString(bookInfoKey);     //简介
                    }
                    if (book.has(bookAuthorKey)) {
                        item.author = book.getString(bookAuthorKey); //作者
                    }
                    if (book.has(bookStateKey)) {
                        item.state = book.getString(bookStateKey);
                    }
                    item.qdId = book.getString(qdIdKey);
                    // remark is always reset to an empty string, since the reply carries no such
                    // field.
                    item.remark = "";
                    item.qdRpId = book.getString(qdRpIdKey);
                    bookListResponse.books.add(item);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            throw new AHttpException();
        }
        // The parsed result is the third argument; the first two are passed as null.
        return new AHandledResult(null, null, bookListResponse);
    }

    @Override
    public int getContentType() {
        return 1;
    }
}
