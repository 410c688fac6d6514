package com.quararex.client.book.download;

/**
 * Server addresses of the two stacks: the WAP site of BookRequests (relative links in its answers are
 * resolved against BASE_URL) and the book API of BookServiceApi.
 */
public final class ServerUrls {
    public static final String BASE_URL = "http://wap.cmread.com";
    public static final String TEMPLATE_URL = BASE_URL + "/r/p/template.jsp?vt=9&tid=RRRRMMMM&url=";
    public static final String API_URL = "http://www.reader.example:8096/4GReadAPP/";
    public static final String PUBLIC_URL = "http://books.example:8095/ReadPublic/";

    private ServerUrls() {
    }
}
