/*
 * Pair of long positions, end and start, each zero by default.
 */
package com.quararex.client.book.response;

public final class Span {
    public long end;
    public long start;
}
