package com.quararex.client.book.reader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Drag turn (mode 1): the old and the new page move side by side.
 */
final class DragPageTurner extends SlidePageTurner {
	DragPageTurner(PageWidget pageWidget, PageBitmapManager renderer) {
		super(pageWidget, renderer);
	}

	@Override
	protected void drawTurn(Canvas canvas, Bitmap oldPage, Bitmap newPage) {
		if (turnDir == DIRECTION_NEXT) {
			canvas.drawBitmap(oldPage, scrollX, 0, null);
			canvas.drawBitmap(newPage, scrollX + viewWidth, 0, null);
		} else {
			canvas.drawBitmap(newPage, scrollX, 0, null);
			canvas.drawBitmap(oldPage, scrollX + viewWidth, 0, null);
		}
	}
}
