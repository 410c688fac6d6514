/*
 * Looks up bitmaps by file path in a static map of soft references, and decodes the file with
 * BitmapFactory when the path has no entry. getInstance hands out a single shared instance.
 */
package com.quararex.client.book.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BitmapCache{
	public BitmapCache() {
		bitmapCache = new HashMap();
	}

	public static Bitmap loadBitmap(String s) {
		Bitmap bitmap;
		if (bitmapCache.containsKey(s)) {
			bitmap = (Bitmap) ((SoftReference) bitmapCache.get(s)).get();
			if (bitmap == null)
				bitmap = null;
		} else {
			bitmap = BitmapFactory.decodeFile(s);
		}
		return bitmap;
	}

	public static BitmapCache getInstance() {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	private static BitmapCache instance;
	private static HashMap bitmapCache = new HashMap();
}
