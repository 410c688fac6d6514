package com.quararex.client.config;

public final class Defaults
{
    public static int firstPage = 1;
    
    public static int secondPage = 2;
    
    public static int smallPageSize = 10;
    
    /**
     * Sent as the page size of list requests and used as the divisor when working out the next
     * page.
     */
    public static int pageSize = 30;
    
    /** Page size of the consume-record list; only used as the divisor for the next page. */
    public static int pageSizeC = 10;
    
    /** Page size sent by the book-list, rank and free-book screens and used as their divisor. */
    public static int pageSizeD = 20;
    
    /** List type sent with the my-comments and my-praise requests. */
    public static String listType = "1";
}
