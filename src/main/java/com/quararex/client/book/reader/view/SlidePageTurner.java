package com.quararex.client.book.reader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Slide turn (mode 3): going forward the old page slides off to the left over the new one; going
 * back the new page slides in from the left over the old one. The current buffer holds the old
 * page and the back buffer the new one. scrollX is the left edge of the moving page.
 */
class SlidePageTurner extends PageTurner {
	/** Direction of the turn being drawn; direction itself is reset when the finger lifts. */
	protected int turnDir = DIRECTION_NONE;

	SlidePageTurner(PageWidget pageWidget, PageBitmapManager renderer) {
		super(pageWidget, renderer);
	}

	@Override
	public void startDrag(int viewx, int viewy) {
		startX = viewx;
		startY = viewy;
		scrollX = 0;
		direction = DIRECTION_NONE;
		turnDir = DIRECTION_NONE;
	}

	@Override
	public void moveDragX(int viewx) {
		if (direction == DIRECTION_NONE && viewx != startX) {
			direction = viewx < startX ? DIRECTION_NEXT : DIRECTION_PREV;
			turnDir = direction;
			animating = true;
		}
		follow(viewx);
	}

	@Override
	public void onManualMove(int viewx, int viewy) {
		follow(viewx);
	}

	private void follow(int viewx) {
		int dx = viewx - startX;
		if (turnDir == DIRECTION_NEXT) {
			scrollX = Math.max(-viewWidth, Math.min(0, dx));
		} else if (turnDir == DIRECTION_PREV) {
			scrollX = Math.max(-viewWidth, Math.min(0, dx - viewWidth));
		}
		pageWidget.postInvalidate();
	}

	@Override
	public void stopDrag() {
		autoScroll();
	}

	@Override
	public void onDragRelease(int viewx, int viewy) {
		boolean turned;
		if (viewx < (viewWidth >> 1)) {
			direction = DIRECTION_PREV;
			turned = tryTurnBack();
		} else {
			direction = DIRECTION_NEXT;
			turned = tryTurnForward();
		}
		turnDir = direction;
		if (turned) {
			scrollX = turnDir == DIRECTION_NEXT ? 0 : -viewWidth;
			autoScroll();
		}
	}

	/** Animates from scrollX to the end of the turn. */
	private void autoScroll() {
		if (turnDir == DIRECTION_NONE) {
			scrollState = ScrollState.NoScrolling;
			return;
		}
		int target = turnDir == DIRECTION_NEXT ? -viewWidth : 0;
		int dx = target - scrollX;
		scroller.startScroll(scrollX, 0, dx, 0, Math.max(100, Math.abs(dx) * 400 / Math.max(1, viewWidth)));
		scrollState = ScrollState.AutoScrolling;
		pageWidget.postInvalidate();
	}

	@Override
	protected void drawPage(Canvas canvas) {
		if (scrollState == ScrollState.AutoScrolling && scroller.isFinished()) {
			scrollState = ScrollState.NoScrolling;
		}
		if (scrollState == ScrollState.NoScrolling || turnDir == DIRECTION_NONE) {
			drawBackground(canvas);
			return;
		}
		drawTurn(canvas, renderer.getCurrentBuffer(), renderer.getBackBuffer());
	}

	protected void drawTurn(Canvas canvas, Bitmap oldPage, Bitmap newPage) {
		if (turnDir == DIRECTION_NEXT) {
			canvas.drawBitmap(newPage, 0, 0, null);
			canvas.drawBitmap(oldPage, scrollX, 0, null);
		} else {
			canvas.drawBitmap(oldPage, 0, 0, null);
			canvas.drawBitmap(newPage, scrollX, 0, null);
		}
	}

	/** Volume down: an animated forward turn. */
	@Override
	public void startAnimation() {
		onTouchDown(viewWidth, viewHeight);
		onTouchUp(viewWidth, viewHeight);
	}

	/** Volume up: an animated backward turn. */
	@Override
	public void stopAnimation() {
		onTouchDown(0, viewHeight);
		onTouchUp(0, viewHeight);
	}
}
