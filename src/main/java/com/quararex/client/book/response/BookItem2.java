package com.quararex.client.book.response;

import java.io.Serializable;

/**
 * A book of the store's sections and of a book's short info. The parsers name the same keys
 * differently: b_id is bookId (ClassifyListHandler, ShelfResponseParser), id (HomeParser) or serialNo
 * (BookDetailHandler2); b_name is title (ClassifyListHandler), name (HomeParser, ShelfResponseParser) or
 * bookName (BookDetailHandler2); b_jpg is cover, jpg or coverUrl. categoryName/chapterInfo hold
 * c_name/c_info, nextId/nextName/nextOpName the rb_next_b_* keys of the free-day shelf. BookDetailHandler2
 * also fills the inherited state with datastate; the other parsers put b_state there.
 */
public final class BookItem2 extends BaseResponse implements Serializable {
    public String bookId;
    public String id;
    public String serialNo;
    public String title;
    public String name;
    public String bookName;
    public String bookState;
    public String author;
    public String cover;
    public String coverUrl;
    public String jpg;
    public String info;
    public String desc;
    public String opName;
    public String firstChapterId;
    public String categoryName;
    public String chapterInfo;
    public String times;
    public String nextId;
    public String nextName;
    public String nextOpName;
    public int isFree;
    public int chapterCount;
    /**
     * The chapter the store page asks to open (set by JavaScriptInterface).
     */
    public String chapter;
    /**
     * Read by JavaScriptInterface when it adds the book; no answer of the book API carries them.
     */
    public String lastChapterId;
    public long updateTime;
}
