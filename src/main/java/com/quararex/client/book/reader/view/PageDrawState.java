package com.quararex.client.book.reader.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Size, paints, margins and theme of a drawn page. The text area is the screen less 20dp at the
 * sides and 25dp at top and bottom, the same area PageConfig pages the text for; the header and
 * footer lie in those margins.
 */
public final class PageDrawState {
	private final int width;
	private final int height;
	private final float density;
	private Paint textPaint;
	private Paint infoPaint;
	private Paint linePaint;
	private float textX;
	private float textStartY;
	private float lineSpacing;
	private int tileMode;
	private int backgroundColor;
	private Bitmap pageBitmap;

	public PageDrawState(int width, int height, float density) {
		this.width = width;
		this.height = height;
		this.density = density;
	}

	public final void prepare() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setTextSize(12 * density);
		linePaint = new Paint();
		linePaint.setStrokeWidth(density);
		updateBounds();
		recalc();
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final float getDensity() {
		return density;
	}

	public final Paint getTextPaint() {
		return textPaint;
	}

	final Paint getInfoPaint() {
		return infoPaint;
	}

	final Paint getLinePaint() {
		return linePaint;
	}

	public final float getTextX() {
		return textX;
	}

	public final float getTextStartY() {
		return textStartY;
	}

	/** Distance between baselines, the same as PageConfig's line height. */
	public final float getLineSpacing() {
		return lineSpacing;
	}

	public final int getTileMode() {
		return tileMode;
	}

	public final void setTileMode(int tileMode) {
		this.tileMode = tileMode;
	}

	public final Bitmap getPageBitmap() {
		return pageBitmap;
	}

	public final void setPageBitmap(Bitmap bitmap) {
		this.pageBitmap = bitmap;
	}

	/** fontSize is in dp, as ReaderController.setFontSize gets it times the density. */
	public final void setScale(float fontSize) {
		textPaint.setTextSize(fontSize * density);
	}

	public final void updateBounds() {
		textX = 20 * density;
		textStartY = 25 * density;
	}

	public final void recalc() {
		lineSpacing = (float) Math.ceil(textPaint.getFontSpacing());
	}

	public final void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setTextColor(int color) {
		textPaint.setColor(color);
		infoPaint.setColor(color);
	}

	public final void setLineColor(int color) {
		linePaint.setColor(color);
		linePaint.setAlpha(0x50);
	}
}
