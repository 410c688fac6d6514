package com.quararex.client.book.reader.view;

import android.graphics.Canvas;

/**
 * Draws on a page last, over everything else.
 */
public interface PageOverlayPainter {
	void draw(PageDrawState state, Canvas canvas);
}
