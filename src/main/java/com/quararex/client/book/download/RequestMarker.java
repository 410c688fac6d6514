/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.quararex.client.book.download;

public interface RequestMarker {
}
