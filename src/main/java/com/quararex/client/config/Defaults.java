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
}
