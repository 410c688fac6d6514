/*
 * Custom view hosting the reader page: it owns a PageBitmapManager that renders pages into bitmaps
 * and a PageTurner, chosen by page mode, that animates between them. initialize must run before
 * setPageMode, because the turner is built with the renderer and size stored there. setPageMode
 * must run before the first draw, because onDraw and computeScroll use the turner without checks.
 * Touches are ignored until onContentReady marks the view initialized; after that, onTouchEvent
 * separates taps from drags by the touch slop and forwards them to the turner. Other public
 * methods redraw both buffers when content, theme or bookmarks change, and toggleBookmark updates
 * the book's bookmark list and BookDao together.
 */
package com.quararex.client.book.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alex.log.ALog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.Bookmark;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.reader.PageInfo;
import com.quararex.client.book.reader.ReaderCallback;

import java.lang.reflect.Method;
import java.util.Iterator;

public class PageWidget extends View {
	private int viewWidth;
	private int viewHeight;
	private float zoom;
	private boolean initialized;
	PageBitmapManager renderer;
	/**
	 * Static, so the last mode set is shared by every PageWidget; it is 3 (slide) until
	 * setPageMode runs.
	 */
	private static int pageMode = 3;
	private boolean contentReady;
	private PageTurner pageTurner;

	private ReaderCallback callback;

	public PageWidget(Context context, AttributeSet atts) {
		super(context, atts);
		
		// switch to a software layer through reflection
		try {
			// Where View has no setLayerType, getMethod throws NoSuchMethodException and the empty
			// catch keeps the default layer. The argument 1 is View.LAYER_TYPE_SOFTWARE.
			Class<?> viewClass = Class.forName("android.view.View");
			Method setLayerType = viewClass.getMethod("setLayerType",
					int.class, Paint.class);
			if (setLayerType != null) {
				setLayerType.invoke(this,
						1,
						null);
			}

		} catch (Exception e) {

		}
	}
	
	public PageWidget(Context context, AttributeSet atts, int i) {
		super(context, atts, i);
		
		// switch to a software layer through reflection
		try {
			// Same reflective lookup and fallback as the two-argument constructor.
			Class<?> viewClass = Class.forName("android.view.View");
			Method setLayerType = viewClass.getMethod("setLayerType",
					int.class, Paint.class);
			if (setLayerType != null) {
				setLayerType.invoke(this,
						1,
						null);
			}

		} catch (Exception e) {

		}
		
	}

	public final ReaderCallback getCallback() {
		return callback;
	}

	public final void applyScale(float scale) {// 用来设置当前的字体大小
		// The controller gets the base zoom times the new scale, so zoom 1.5 with scale 1.2 gives
		// 1.8. The page state then updates in order: scale, then bounds, then recalc.
		ReaderController.getInstance().setFontSize(zoom * scale);
		PageDrawState state = renderer.getPageState();
		state.setScale(scale);
		state.updateBounds();
		state.recalc();
	}

	/**
	 * 翻页方式
	 */
	public final void setPageMode(int mode) {
		// An unknown mode is still stored in pageMode, but the previous turner stays in place.
		pageMode = mode;
		switch (mode) {
		case 1:// 拖动
			pageTurner = new DragPageTurner(this, this.renderer);
			pageTurner.setSize(viewWidth, viewHeight);
			break;
		case 3:// 滑动
			pageTurner = new SlidePageTurner(this, this.renderer);
			pageTurner.setSize(viewWidth, viewHeight);
			break;
		case 5:// 仿真翻页
			pageTurner = new SimulatePageTurner(this, this.renderer);
			pageTurner.setSize(viewWidth, viewHeight);
			break;
		default:
			break;
		}
	}

	/**
	 * 关键的的初始化函数，装载进pageBitmap中
	 */
	public final void initialize(int width, int height, float zoom) {
		// Stays false until onContentReady, so onTouchEvent ignores input while the first page
		// loads.
		initialized = false;
		viewWidth = width;
		viewHeight = height;
		this.zoom = zoom;
		renderer = new PageBitmapManager(this);
		// PageBackgroundPainter goes in the layer slot and PageTextPainter in the overlay slot, so
		// the text painter draws last on each page.
		renderer.setPainters(new PageBackgroundPainter(), new PageTextPainter());
		renderer.allocate(width, height, zoom);
		setFocusableInTouchMode(true);
		setDrawingCacheEnabled(false);
	}

	public final void setCallback(ReaderCallback callback) {
		this.callback = callback;
	}

	public final void applyTheme(PageInfo theme) {
		// The casts expect Integer values in icon and value, as every ReaderPresets theme has.
		// value becomes the background, text and line color together.
		int themeRes = (Integer) theme.icon;
		int textColor = (Integer) theme.value;
		PageDrawState state = this.renderer.getPageState();
		try {
			Bitmap oldBitmap = state.getPageBitmap();
			if (oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
			// If decoding runs out of memory, the image loader cache is cleared and the decode is
			// retried once. The old bitmap has already been recycled at that point, and a second
			// failure propagates.
			state.setPageBitmap(BitmapFactory.decodeResource(getContext().getResources(), themeRes));
			state.setTileMode(theme.tileMode);
			state.setBackgroundColor(textColor);
			state.setTextColor(textColor);
			state.setLineColor(textColor);
		} catch (OutOfMemoryError e) {
			ImageLoader.getInstance().clearMemoryCache();
			state.setPageBitmap(BitmapFactory.decodeResource(getContext().getResources(), themeRes));
			state.setBackgroundColor(textColor);
			state.setTileMode(theme.tileMode);
			state.setTextColor(textColor);
			state.setLineColor(textColor);
		}

	}

	/**
	 * Redraws the back buffer, then the current one, without posting an invalidate, unlike
	 * refreshPages.
	 */
	public final void reloadPages() {
		ReaderController.getInstance().hasBookmark();
		renderer.drawPage(renderer.getBackBuffer());
		renderer.drawPage(renderer.getCurrentBuffer());
	}

	public final synchronized void abortTurning() {
		pageTurner.stopAnimation();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		pageTurner.updateScroll(0, 0);
	}

	public final synchronized void startAutoTurn() {
		pageTurner.initialized = false;
		// Simulates a touch at x 1, y viewHeight. y is not below three quarters of the height, so
		// onTouchUp takes the drag path on the left half, toward the previous page.
		pageTurner.onTouchDown(1, viewHeight);
		pageTurner.onTouchUp(1, viewHeight);
	}

	public final synchronized void endTurning() {
		pageTurner.startAnimation();
	}

	public final synchronized void restartTurn() {
		// Touches the bottom-right corner, outside the central menu area, so onTouchUp takes the
		// drag path on the right half.
		pageTurner.onTouchDown(viewWidth, viewHeight);
		pageTurner.onTouchUp(viewWidth, viewHeight);
	}

	/**
	 * Enables touch handling first, then renders both buffers so either one can be shown
	 * immediately.
	 */
	public final synchronized void onContentReady() {
		contentReady = true;
		initialized = true;
		ALog.e("onFirst");
		ReaderController.getInstance().isBookmarked();
		renderer.drawPage(renderer.getBackBuffer());
		renderer.drawPage(renderer.getCurrentBuffer());
		postInvalidate();
	}

	public final synchronized void onContentLoading() {
		contentReady = false;
		pageTurner.tryTurnForward();
	}

	public final synchronized void finishTurn() {
		pageTurner.finishPageTurn();
	}

	public final synchronized void refreshPages() {
		renderer.drawPage(renderer.getBackBuffer());
		renderer.drawPage(renderer.getCurrentBuffer());
		postInvalidate();
	}

	public final void toggleBookmark() {
		Book book = ReaderController.getInstance().getBook();
		Bookmark findBookmark = null;
		for (Iterator iterator = book.bookmarks.iterator(); iterator.hasNext();) {
			Bookmark bm = (Bookmark) iterator.next();
			// A bookmark matches only at the exact current offset in the current chapter. Only the
			// first match is removed.
			if (bm.offset == book.progress.offset
					&& bm.chapterId.equals(ReaderController.getInstance()
							.getBook().progress.chapter.chapterId)) {
				findBookmark = bm;
				break;
			}
		}
		if (findBookmark != null) {
			book.bookmarks.removeElement(findBookmark);
			BookDao.getInstance();
			BookDao.deleteBookmark(findBookmark);
			ToastUtil.showToast(getContext(), 2131230806);
			refreshPages();
		} else {
			Bookmark bookmark = new Bookmark();
			bookmark.bookTitle = book.title;
			if (ReaderController.getInstance().getChapterList().size() > 0) {
				StringBuffer bf = new StringBuffer();
				// The break comes after the append, so the excerpt holds at most seven lines,
				// indexes 0 through 6.
				for (int i = 0; i < ReaderController.getInstance()
						.getChapterList().size(); i++) {
					bf.append((String) ReaderController.getInstance().getChapterList()
							.get(i));
					if (i > 5) {
						break;
					}
				}
				bookmark.excerpt = bf.toString();
			}
			bookmark.chapterTitle = book.progress.chapter.sourceId;
			bookmark.offset = book.progress.offset;
			bookmark.chapterId = book.progress.chapter.chapterId;
			bookmark.createTime = System.currentTimeMillis();
			BookDao.getInstance();
			// The DAO result is narrowed to an int id. The bookmark is then added at the front of
			// the list, so the newest comes first.
			bookmark.id = (int) BookDao.insertBookmark(bookmark);
			ToastUtil.showToast(getContext(), 2131230803);
			book.bookmarks.add(0, bookmark);
			refreshPages();
		}
	}

	public final boolean hasBookmark() {
		return renderer.hasBookmark;
	}

	/**
	 * 回收图片资源
	 */
	public final void recycleBitmaps() {
		renderer.recycleBitmaps();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pageTurner.isTurning()) {//手动、自动
			pageTurner.draw(canvas);
		} else {
			pageTurner.drawBackground(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ALog.e("w" + w + "  h:" + h + "  oldw:" + oldw + "   oldh:" + oldh);
	}
	
	/*
	 * 不移动时是一次down事件加一次up事件；
	 * 移动时是一次down事件，多次move事件，一次up事件。
	 * 移动超出 touch slop 后才按拖动处理。
	 */
	
	int downX;
	/**
	 * downX and downY hold the position of the last ACTION_DOWN, compared with each move to tell a
	 * tap from a drag.
	 */
	int downY; 
	/**
	 * True from ACTION_DOWN until a move leaves the slop; while it is true, moves are not
	 * forwarded to the turner.
	 */
	boolean touching;

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		
		if ( this.initialized) 
		{
			
			// Any touch event, including a plain tap, clears contentReady.
			contentReady = false;
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touching = true;
					downX = x;
					downY = y;
					
				// Mode 5 delays onTouchDown until the first move past the slop, so the turn starts
				// from the point where the drag was detected.
				if(pageMode != 5)
					pageTurner.onTouchDown(x, y);
				break;
				case MotionEvent.ACTION_UP:
					// Still touching means no drag happened, so the release goes to onTouchUp as a
					// tap; after a drag, onTouchCancel ends the gesture instead.
					if (touching) {
						pageTurner.onTouchUp(x, y);
					} else {
						pageTurner.onTouchCancel(x, y);
					}
				touching = false;
				break;
				case MotionEvent.ACTION_MOVE:
					
						ViewConfiguration vc = ViewConfiguration.get(getContext());
						int scaledTouchSlop = vc.getScaledTouchSlop();
					
					// A move counts as a tap only while it stays within the slop on both axes.
					// With a slop of 16, moving 10 px across and 20 px down starts a drag, because
					// 20 exceeds 16.
					boolean clickEventEnable = Math.abs(downX - x) <= scaledTouchSlop && Math.abs(downY - y) <= scaledTouchSlop;
					if (touching && !clickEventEnable) 
					{
						touching = false;
						if(pageMode == 5)
							pageTurner.onTouchDown(x, y);
					}
					
					if (!touching) {
						pageTurner.onTouchMove(x, y);
					}
				break;
			}
		}
		// Every event is consumed, including those ignored before initialization.
		return true;
		
	}

}
