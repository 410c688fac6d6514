package com.quararex.client.book.reader.view;

import android.graphics.Canvas;

/**
 * Draws on a page after its background and text.
 */
public interface PageLayerPainter {
	void draw(PageDrawState state, Canvas canvas);
}
