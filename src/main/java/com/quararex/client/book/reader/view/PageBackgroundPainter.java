package com.quararex.client.book.reader.view;

import android.graphics.Canvas;

/**
 * Rules off the header and footer from the text area in the theme's line colour.
 */
public final class PageBackgroundPainter implements PageLayerPainter {
	@Override
	public void draw(PageDrawState state, Canvas canvas) {
		float d = state.getDensity();
		float top = state.getTextStartY() - 2 * d;
		float bottom = state.getHeight() - 20 * d;
		canvas.drawLine(state.getTextX(), top, state.getWidth() - state.getTextX(), top, state.getLinePaint());
		canvas.drawLine(state.getTextX(), bottom, state.getWidth() - state.getTextX(), bottom, state.getLinePaint());
	}
}
