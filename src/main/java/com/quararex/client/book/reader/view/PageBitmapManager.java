/*
 * Renders reader pages into two full-size ARGB bitmaps and tracks which one is current. allocate
 * must run first, because it creates the PageDrawState whose size every later re-creation of a
 * buffer uses. drawPage clears a given bitmap, paints the theme background and draws the
 * controller's current text lines. It then records whether a bookmark falls on the page and lets
 * the optional layer and overlay painters draw on top. swapBuffers flips which bitmap counts as
 * current and which as back, so a turner can render the next page into the back buffer while the
 * current one is still shown.
 */
package com.quararex.client.book.reader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.alex.log.ALog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.book.Bookmark;
import com.quararex.client.book.ReaderController;

import java.util.Iterator;
import java.util.Vector;

/**
 * 数据加载后界面渲染，以及缓存管理：支持背景和文字层的绘制，并提供等上层扩展覆盖接口
 * 
 */
public final class PageBitmapManager {
	private Bitmap bufferA, bufferB;
	/**
	 * true means bufferA is the current page and bufferB the back buffer; false reverses the
	 * roles.
	 */
	private boolean useFirstBuffer;
	private PageDrawState pageState;
	private PageOverlayPainter overlayPainter;
	/**
	 * Replaced on every drawPage by the line list taken from ReaderController.
	 */
	private Vector lines;// 更新页面所需的
	private PageWidget pageWidget;
	public boolean hasBookmark;
	private PageLayerPainter layerPainter;

	public PageBitmapManager(PageWidget pageWidget) {
		useFirstBuffer = true;
		lines = new Vector();
		this.pageWidget = pageWidget;
	}

	public final Bitmap getCurrentBuffer() {
		if (useFirstBuffer) {
			// A missing or recycled buffer is rebuilt at the page size, so callers still get a
			// drawable bitmap after recycleBitmaps.
			if (bufferA == null || bufferA.isRecycled()) {
				bufferA = Bitmap.createBitmap(pageState.getWidth(),
						pageState.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return bufferA;
		} else {
			if (bufferB == null || bufferB.isRecycled()) {
				bufferB = Bitmap.createBitmap(pageState.getWidth(),
						pageState.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return bufferB;
		}
	}

	/**
	 * 初始化页面绘制状态，并分配 bitmap-buffer
	 */
	public final void allocate(int width, int height, float scale) {
		pageState = new PageDrawState(width, height, scale);
		pageState.prepare();
		try {
			bufferA = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bufferB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			this.recycleBitmaps();
			ALog.e("OutOfMemoryError");
			ImageLoader.getInstance().clearMemoryCache();
			System.gc();
			System.runFinalization();
			bufferA = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bufferB = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * 绘制页面：背景层，文字层，再加垫层和自定义覆盖层
	 */
	public final void drawPage(Bitmap buf) {
		Paint paint = pageState.getTextPaint();
		Canvas canvas = new Canvas(buf);
		Paint paint2 = new Paint();
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Clearing with CLEAR empties the reused bitmap to transparent, so nothing of the previous
		// page shows through.
		canvas.drawPaint(paint2);
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		if (pageState.getTileMode() == 1) {
			Bitmap b = pageState.getPageBitmap();
			// Ceiling division gives enough tiles to cover the edge: a 720 px wide page with a 256
			// px tile needs (720 + 255) / 256 = 3 columns, with the last one clipped.
			int widthCount = (pageState.getWidth() + b.getWidth() - 1)
					/ b.getWidth();
			int heightCount = (pageState.getHeight() + b.getHeight() - 1)
					/ b.getHeight();
			for (int j = 0; j < heightCount; j++) {
				for (int i = 0; i < widthCount; i++) {
					canvas.drawBitmap(b, b.getWidth() * i, b.getHeight() * j,
							null);
				}
			}
		} else {
			// 通过scale , 会节省一些内存,但是性能耗一些
			Bitmap b = pageState.getPageBitmap();
			// Each axis is scaled separately, so a background whose aspect ratio differs from the
			// page is stretched, not cropped.
			float sx = (float) pageState.getWidth() / b.getWidth();
			float sy = (float) pageState.getHeight() / b.getHeight();
			Matrix mat = new Matrix();
			mat.postScale(sx, sy);
			canvas.drawBitmap(b, mat, new Paint());
		}
		
		
		// 视图逻辑 文字层的视图
		StringBuffer content = new StringBuffer();
		this.hasBookmark = false;
		lines = ReaderController.getInstance().getChapterList();
		float y = pageState.getTextStartY();
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			String strLine = (String) iterator.next();
			// y advances before each line is drawn, so the first baseline sits one line spacing
			// below getTextStartY.
			y += pageState.getLineSpacing();
			content.append(strLine);
			canvas.drawText(strLine, pageState.getTextX(), y, paint);
		}

		// a bookmark inside the text range of this page marks the page
		final int curPos = ReaderController.getInstance().getBook().progress.offset;
		final Vector bms = ReaderController.getInstance().getBook().bookmarks;
		// Both ends of the range are inclusive. With progress at 100 and 300 characters drawn, any
		// bookmark at offset 100 through 400 in the same chapter sets hasBookmark.
		for (int i = 0; i < bms.size(); ++i) {
			if (((Bookmark) bms.get(i)).offset <= curPos 
					+ content.length()
					&& ((Bookmark) bms.get(i)).offset >= curPos
					&& ((Bookmark) bms.get(i)).chapterId.equals(ReaderController
								.getInstance().getBook().progress.chapter.chapterId)) {
				this.hasBookmark = true;
			} 
		}

		// The layer painter draws before the overlay, so the overlay ends up on top; either one
		// may be null and is then skipped.
		if (null != layerPainter) {// 垫层的视图
			layerPainter.draw(pageState, canvas);
		}

		if (overlayPainter != null) {
			overlayPainter.draw(pageState, canvas);
		}
		// postInvalidate queues a redraw so the view shows the new buffer contents, and it may be
		// called off the UI thread.
		pageWidget.postInvalidate();
	}

	public final void setPainters(PageLayerPainter layerPainter,
			PageOverlayPainter overlayPainter) {
		this.layerPainter = layerPainter;
		this.overlayPainter = overlayPainter;
	}

	/**
	 * Roles flip only when toNext is true; false leaves the current and back buffers as they were.
	 */
	final void swapBuffers(boolean toNext) {
		if (toNext)
			useFirstBuffer = !useFirstBuffer;
	}

	public final Bitmap getBackBuffer() {
		if (useFirstBuffer) {
			if (bufferB == null || bufferB.isRecycled()) {
				bufferB = Bitmap.createBitmap(pageState.getWidth(),
						pageState.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return bufferB;
		} else {
			if (bufferA == null || bufferA.isRecycled()) {
				bufferA = Bitmap.createBitmap(pageState.getWidth(),
						pageState.getHeight(), Bitmap.Config.ARGB_8888);
			}
			return bufferA;
		}
	}

	public final PageDrawState getPageState() {
		return this.pageState;
	}

	/**
	 * Also recycles the theme background held by the page state, so a new background bitmap has to
	 * be set before drawing again.
	 */
	public final void recycleBitmaps() {
		Bitmap b = pageState.getPageBitmap();
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
		if (bufferA != null && !bufferA.isRecycled()) {
			bufferA.recycle();
		}
		if (bufferB != null && !bufferB.isRecycled()) {
			bufferB.recycle();
		}
	}
}
