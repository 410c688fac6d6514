package com.quararex.client.book.reader.view;

/**
 * Turn state of a PageTurner: idle, following the finger, or animating to the end of a turn.
 */
public enum ScrollState {
	NoScrolling, ManualScrolling, AutoScrolling
}
