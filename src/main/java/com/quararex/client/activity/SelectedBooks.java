package com.quararex.client.activity;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The books picked across screens: the books chosen for a new book list (BookInfo.name to
 * BookInfo, in the order they were added) and the free-book picks (BookItem id to BookItem).
 * ConfigureApp hands out the same two maps as its activity registry and session cache.
 */
public final class SelectedBooks {

	private static final Map<String, BookInfo> books = new LinkedHashMap<String, BookInfo>();
	private static final Hashtable selected = new Hashtable();

	private SelectedBooks() {
	}

	public static Map<String, BookInfo> getBooks() {
		return books;
	}

	public static Hashtable getSelected() {
		return selected;
	}

	public static void clear() {
		books.clear();
	}
}
