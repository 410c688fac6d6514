/*
 * One category section or banner: an id, a type tag, a name, a url and its books.
 */
package com.quararex.client.book.response;

import java.util.Vector;

public final class ClassifySection {
	public int id;
	public String type;
	public String name;
	public String url;
	public Vector<BookItem2> books = new Vector<BookItem2>();
}
