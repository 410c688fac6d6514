/*
 * Base for the page-turn animations: it turns touch input into buffer swaps, page redraws and menu
 * events on the PageWidget callback. A touch goes through onTouchDown, onTouchMove and then
 * onTouchUp or onTouchCancel. These call the abstract startDrag, moveDragX, onDragRelease and
 * stopDrag, which a subclass supplies along with drawing and animation. tryTurnBack and
 * tryTurnForward ask ReaderController whether a page exists in that direction, and either render
 * it into the back buffer or report the boundary and end scrolling. scrollState, animating and
 * direction are shared state between these calls and the subclass.
 */
package com.quararex.client.book.reader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.Scroller;

import com.quararex.client.book.BookDao;
import com.quararex.client.book.ReaderController;

/**
 * 提供页面切换的基本功能，包括根据触屏点移动页面，自动平滑移动页面等
 */
abstract class PageTurner {
	/**
	 * The direction codes are instance fields with values 1, 2 and 3. direction starts at none,
	 * and onTouchCancel resets it there.
	 */
	public int DIRECTION_PREV = 1;
	public int DIRECTION_NEXT = 2;
	public int DIRECTION_NONE = 3;
	public int direction = DIRECTION_NONE;

	public PageWidget pageWidget;
	public PageBitmapManager renderer;
	public boolean autoFlip;

	protected boolean animating;
	protected Scroller scroller;
	public int viewWidth, viewHeight;
	/**
	 * Set false by PageWidget.startAutoTurn and restored to true by the next tryTurnBack that
	 * reaches its not-loaded branch.
	 */
	public boolean initialized = true;
	protected int startX, startY;
	protected int scrollX, scrollY;
	public ScrollState scrollState = ScrollState.NoScrolling;

	public PageTurner(PageWidget pageWidget, PageBitmapManager renderer) {
		this.pageWidget = pageWidget;
		this.renderer = renderer;
		scroller = new Scroller(this.pageWidget.getContext());
	}

	public abstract void stopDrag();

	public abstract void moveDragX(int viewx);

	public void setSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}

	final void draw(Canvas canvas) {
		drawPage(canvas);
	}

	public abstract void startDrag(int viewx, int viewy);

	/**
	 * Used by PageWidget.onDraw when no turn is in progress. It paints the theme background the
	 * same way PageBitmapManager.drawPage does, tiled for tileMode 1 and stretched otherwise, then
	 * draws the back buffer over it at the origin.
	 */
	public void drawBackground(Canvas canvas) {

		if (renderer.getPageState().getTileMode() == 1) {
			Bitmap b = renderer.getPageState().getPageBitmap();
			int widthCount = (renderer.getPageState().getWidth() + b.getWidth() - 1)
					/ b.getWidth();
			int heightCount = (renderer.getPageState().getHeight()
					+ b.getHeight() - 1)
					/ b.getHeight();
			for (int j = 0; j < heightCount; j++) {
				for (int i = 0; i < widthCount; i++) {
					canvas.drawBitmap(b, b.getWidth() * i, b.getHeight() * j,
							null);
				}
			}
		} else {
			// 通过scale , 会节省一些内存,但是性能耗一些
			Bitmap b = renderer.getPageState().getPageBitmap();
			float sx = (float) renderer.getPageState().getWidth()
					/ b.getWidth();
			float sy = (float) renderer.getPageState().getHeight()
					/ b.getHeight();
			Matrix mat = new Matrix();
			mat.postScale(sx, sy);
			canvas.drawBitmap(b, mat, new Paint());
		}
		canvas.drawBitmap(renderer.getBackBuffer(), 0, 0, null);
	}

	/**
	 * Returns false and stops scrolling when there is nothing to show: it sends event 16 when
	 * hasContent is true, or event 20 for a format 6 book whose previous chapter id BookDao does
	 * not find. When isLoaded is true otherwise, it sends event 18 and returns true without
	 * drawing. In the remaining case it renders into the back buffer and returns true.
	 */
	public boolean tryTurnBack() {
		boolean writeOK = true;
		if (ReaderController.getInstance().hasContent()) {
			this.pageWidget.getCallback().onMenuEvent(16);
			animating = false;
			scrollState = ScrollState.NoScrolling;
			writeOK = false;
		} else {
			if (ReaderController.getInstance().isLoaded()) {
				if (ReaderController.getInstance().getBook().format == 6) {
					String id = ReaderController.getInstance().getBook().progress.chapter.previousId;
					if (BookDao.getInstance().findChapter(ReaderController
							.getInstance().getBook(), id) == null) {
						pageWidget.getCallback().onMenuEvent(20);
						// the buffers were swapped for a page that is not there yet: show the current one
						renderer.drawPage(renderer.getBackBuffer());
						animating = false;
						scrollState = ScrollState.NoScrolling;
						return false;
					}
				}
				this.pageWidget.getCallback().onMenuEvent(18);
			} else {
				// the first call after a reset skips moving back
				if (initialized) {
					ReaderController.getInstance().isAtEnd();
				} else {
					this.initialized = true;
				}

				this.renderer.drawPage(renderer.getBackBuffer());// 预加载背景
			}
		}
		return writeOK;
	}

	public abstract void onManualMove(int viewx, int viewy);

	protected abstract void drawPage(Canvas canvas);

	/**
	 * Mirrors tryTurnBack going forward. isEmpty sends event 17, and a format 6 book with no
	 * stored next chapter sends 21; both return false. Any other isFinished case sends 19, and
	 * otherwise isBookmarked is called and the back buffer is redrawn.
	 */
	public boolean tryTurnForward() {
		boolean writeOK = true;
		if (ReaderController.getInstance().isEmpty()) {
			pageWidget.getCallback().onMenuEvent(17);
			animating = false;
			scrollState = ScrollState.NoScrolling;
			writeOK = false;
		} else {
			if (ReaderController.getInstance().isFinished()) {
				if (ReaderController.getInstance().getBook().format == 6) {
					String nextChapterId = ReaderController.getInstance()
							.getBook().progress.chapter.nextId;
					if (BookDao.getInstance().findChapter(ReaderController
							.getInstance().getBook(), nextChapterId) == null) {
						pageWidget.getCallback().onMenuEvent(21);
						// the buffers were swapped for a page that is not there yet: show the current one
						renderer.drawPage(renderer.getBackBuffer());
						animating = false;
						scrollState = ScrollState.NoScrolling;
						return false;
					}
				}
				this.pageWidget.getCallback().onMenuEvent(19);
			} else {
				ReaderController.getInstance().isBookmarked();

				this.renderer.drawPage(renderer.getBackBuffer());// 预加载背景
			}
		}
		return writeOK;
	}

	public void finishPageTurn() {
		ReaderController.getInstance().clearSelection();
		renderer.drawPage(renderer.getBackBuffer());
	}

	/**
	 * The arguments are not used. While the Scroller is still running, its position is copied into
	 * scrollX and scrollY and a redraw is posted; PageWidget.computeScroll calls this on each
	 * draw, so the loop lasts until the scroll ends.
	 */
	public void updateScroll(int viewx, int viewy) {
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
			scrollY = scroller.getCurrY();
			pageWidget.postInvalidate();
		}
	}

	public abstract void stopAnimation();

	public abstract void onDragRelease(int viewx, int viewy);

	public abstract void startAnimation();

	public void onTouchUp(int viewx, int viewy) {
		scrollState = ScrollState.ManualScrolling;
		// The view is split at quarters: for 720 by 1280 the tap area is x from 180 to 540 and y
		// from 320 to 960, both ends exclusive. A touch there sends event 0 and turns nothing.
		final int left = viewWidth >> 2;
		final int right = viewWidth * 3 / 4;
		final int top = viewHeight >> 2;
		final int bottom = viewHeight * 3 / 4;
		// 点击鼠标的事件
		if (viewx < right && viewx > left && top < viewy && bottom > viewy) {
			pageWidget.getCallback().onMenuEvent(0);
		} else {// 拖动start
			scroller.abortAnimation();
			// 根据相对方向判断是否是拖动到首页，点击章节首尾页无动画
			boolean toNext = true;
			// A touch exactly on the vertical center line matches neither test, so toNext stays
			// true.
			if (viewx < (viewWidth >> 1)
					&& ReaderController.getInstance().hasContent()) {
				toNext = false;
			} else if (viewx > (viewWidth >> 1)
					&& ReaderController.getInstance().isEmpty()) {
				toNext = false;
			}
			renderer.swapBuffers(toNext);
			onDragRelease(viewx, viewy);
		}
	}

	public void onTouchMove(int viewx, int viewy) {
		if (scrollState == ScrollState.ManualScrolling) {
			moveDragX(viewx);
			// During an animation the scroller is cancelled. With autoFlip, the turn in the
			// current direction is tried and the method returns if it fails; without it, the
			// buffers are swapped by direction. The next test calls tryTurnBack for PREV or
			// tryTurnForward for NEXT, treats NONE as success, and clears animating on success.
			if (animating) {
				scroller.abortAnimation();
				if (autoFlip) {
					if (direction == DIRECTION_PREV && !tryTurnBack()
							|| direction == DIRECTION_NEXT && !tryTurnForward()) {
						return;
					}
				} else {
					boolean toNext = true;
					if (direction == DIRECTION_PREV
							&& ReaderController.getInstance().hasContent()) {
						toNext = false;
					} else if (direction == DIRECTION_NEXT
							&& ReaderController.getInstance().isEmpty()) {
						toNext = false;
					}
					renderer.swapBuffers(toNext);
				}
				if (direction == DIRECTION_PREV ? tryTurnBack()
						: direction != DIRECTION_NEXT || tryTurnForward()) {
					animating = false;
				}
			} else if (scrollState == ScrollState.ManualScrolling) {
				onManualMove(viewx, viewy);
			}
		}
	}

	/**
	 * Any state other than NoScrolling counts, so a touch that has only set ManualScrolling
	 * already switches PageWidget.onDraw to the turner's draw path.
	 */
	public boolean isTurning() {
		return scrollState != ScrollState.NoScrolling;
	}

	public void onTouchDown(int viewx, int viewy) {
		autoFlip = false;
		animating = false;
		scrollState = ScrollState.ManualScrolling;

		startDrag(viewx, viewy);
		
	}

	/**
	 * stopDrag runs only if a manual drag was under way; direction is reset either way.
	 */
	public void onTouchCancel(int x, int y) {
		animating = false;
		if (scrollState == ScrollState.ManualScrolling) {
			this.stopDrag();
		}
		direction = DIRECTION_NONE;
	}
}
