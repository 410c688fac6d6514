package com.quararex.client.book.engine;

import android.graphics.Paint;

/**
 * Text area the engines lay pages out in: the paint, the extra line spacing and the size in px.
 * apply() and relayout() derive the line height and the lines per page from them.
 */
public final class PageConfig {
	public Paint paint;
	public int spacing;
	public int width;
	public int height;
	int lineHeight;
	int linesPerPage;

	public final void apply() {
		relayout();
	}

	/**
	 * Called again after the paint's text size changes.
	 */
	public final void relayout() {
		lineHeight = (int) Math.ceil(paint.getFontSpacing()) + spacing;
		if (lineHeight < 1) {
			lineHeight = 1;
		}
		linesPerPage = Math.max(1, height / lineHeight);
	}
}
