package com.quararex.client.book.download;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Used when a POST task follows redirects: every 301/302/303/307 is followed (the default handler follows
 * 302 on GET only), and the cookies of each hop are kept.
 */
final class PostRedirectHandler extends DefaultRedirectHandler {
    private final BookRequest task;

    PostRedirectHandler(BookRequest task) {
        this.task = task;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        task.cookies.readCookies(response);
        int status = response.getStatusLine().getStatusCode();
        return status == 301 || status == 302 || status == 303 || status == 307;
    }
}
