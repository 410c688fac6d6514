/*
 * Plain data holder for a book's author, cover, intro, name, status and url strings.
 */
package com.quararex.client.activity;

public final class BookInfo
{

    public BookInfo()
    {
    }

    public String author;
    public String cover;
    public String intro;
    public String name;
    public String status;
    public String url;
}
