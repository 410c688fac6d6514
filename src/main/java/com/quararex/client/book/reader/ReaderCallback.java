package com.quararex.client.book.reader;

/**
 * Reader events raised by the page widget and its turners: 0 open the menu, 16/17 first/last page
 * of the book, 18/19 previous/next chapter to be loaded, 20/21 online previous/next chapter not
 * stored, 24 previous chapter from the menu.
 */
public interface ReaderCallback {
	void onMenuEvent(int event);
}
