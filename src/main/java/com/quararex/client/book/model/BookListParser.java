/*
 * Turns a JSON response into a BookList by reading each object of the NodeBookList array into a
 * BookItem. Every field is read with getString, so a missing key throws JSONException and ends the
 * loop. Books added before that point stay in the returned list.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookListParser extends TextResponseHandler {

    @Override
    public final Object parseContent(int status, String text) {
        BookList bookList = new BookList();
        try {
            JSONObject json = new JSONObject(text);
            JSONArray items = json.getJSONArray("NodeBookList");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                BookItem book = new BookItem();
                book.bookId = item.getString("BookId");
                book.bookName = item.getString("BookName");
                String icon = item.getString("BookCoverLogo");
                // 相对地址补全为站点地址
                book.bookCoverLogo = icon.startsWith("http") ? icon : "http://wap.cmread.com" + icon;
                book.bookAuthor = item.getString("BookAuthor");
                book.bookStatus = item.getString("BookStatus");
                book.bookCategory = item.getString("BookCategory");
                book.bookBrief = item.getString("BookBrief");
                bookList.books.add(book);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookList;
    }
}
