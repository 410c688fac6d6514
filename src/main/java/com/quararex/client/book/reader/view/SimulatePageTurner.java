package com.quararex.client.book.reader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Simulated turn (mode 5): the slide turn with a shadow cast by the moving page's edge.
 */
final class SimulatePageTurner extends SlidePageTurner {
	private final Paint shadow = new Paint();

	SimulatePageTurner(PageWidget pageWidget, PageBitmapManager renderer) {
		super(pageWidget, renderer);
	}

	@Override
	protected void drawTurn(Canvas canvas, Bitmap oldPage, Bitmap newPage) {
		super.drawTurn(canvas, oldPage, newPage);
		float edge = scrollX + viewWidth;
		float w = viewWidth / 20f + 1;
		shadow.setShader(new LinearGradient(edge, 0, edge + w, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
		canvas.drawRect(edge, 0, edge + w, viewHeight, shadow);
	}
}
