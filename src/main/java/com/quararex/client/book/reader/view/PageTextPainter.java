package com.quararex.client.book.reader.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quararex.client.book.Book;
import com.quararex.client.book.ReaderController;
import com.quararex.client.book.reader.BatteryBroadcast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Header and footer of a page: the chapter name at the top, the reading percent at the bottom left,
 * the time and the battery level at the bottom right.
 */
public final class PageTextPainter implements PageOverlayPainter {
	@Override
	public void draw(PageDrawState state, Canvas canvas) {
		Book book = ReaderController.getInstance().getBook();
		Paint paint = state.getInfoPaint();
		float d = state.getDensity();
		float left = state.getTextX();
		float right = state.getWidth() - state.getTextX();
		String title = book.progress.chapter != null && book.progress.chapter.sourceId != null
				? book.progress.chapter.sourceId : book.author;
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(title == null ? "" : title, left, 17 * d, paint);
		float y = state.getHeight() - 7 * d;
		canvas.drawText(new DecimalFormat("0.0%").format(ReaderController.getInstance().getFontSize()), left, y, paint);
		String info = new SimpleDateFormat("HH:mm").format(new Date());
		if (BatteryBroadcast.level >= 0) {
			info = info + "  " + BatteryBroadcast.level + "%";
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(info, right, y, paint);
	}
}
