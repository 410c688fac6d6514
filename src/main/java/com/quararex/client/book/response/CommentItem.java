package com.quararex.client.book.response;

/**
 * One message of MessageParser: a user's comment on a book.
 */
public final class CommentItem {
    public int userId;
    public String bookId;
    public String userName;
    public String bookOpName;
    public String bookName;
    public String content;
    public String flower;
    public String createTime;
}
