/*
 * Bundles a book, a serial string and a count, assigned together by setFields; only the count has
 * a public getter.
 */
package com.quararex.client.services;

import com.quararex.client.book.Book;

import java.io.Serializable;

public final class BookRecord implements Serializable {

	public final void setFields(Book book, String s, int i) {
		this.book = book;
		serial = s;
		this.count = i;
	}

	Book book;
	String serial;
	int count;

	public final int getCount() {
		return count;

	}
}
