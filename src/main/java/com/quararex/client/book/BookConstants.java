package com.quararex.client.book;

import java.util.HashMap;
import java.util.Map;

/**
 * Book format by lower-case file extension. Online books are format 6 and are never looked up.
 */
public final class BookConstants {
	public static Map formatMap = new HashMap();
	static {
		formatMap.put("epub", Integer.valueOf(2));
		formatMap.put("txt", Integer.valueOf(3));
		formatMap.put("pdf", Integer.valueOf(4));
		formatMap.put("umd", Integer.valueOf(5));
	}
}
