package com.quararex.client.book.reader;

/**
 * One entry of the ReaderPresets lists (read mode, font size, theme, flip way). label holds a name
 * or, for font sizes, the size as an Integer; value holds an Integer (colour or flip mode).
 */
public final class PageInfo {
	public int id;
	public String key;
	public Object label;
	public int labelResId;
	public Object value;
	public int icon;
	public int tileMode;
}
