package com.quararex.client.activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.sw.ui.R;

/**
 * Base of the screens with a back button in their title bar. The title bar's back button calls
 * on_back through android:onClick, and a rightward fling goes back once a subclass has created
 * gestureDetector. setTitle also writes the title into the bar's title_text view.
 */
public class BaseWithBackActivity extends Activity implements
		GestureDetector.OnGestureListener {

	protected GestureDetector gestureDetector;
	/** The title bar's extra button of a screen that has one (null where there is none). */
	protected View titleButton;
	private int maxVerticalDrift = 80;
	private int minFlingVelocity = 300;
	private int minFlingDistance = 40;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first, but its result is ignored, so dispatch always
		// continues to the views.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		View view = findViewById(R.id.title_text);
		if (view instanceof TextView) {
			((TextView) view).setText(title);
		}
	}

	public void on_back(View v) {
		finish();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		// 右滑
		if (velocityX > minFlingVelocity) {
			if ((e1.getX() + minFlingDistance) < e2.getX()) {
				if (Math.abs(e2.getY() - e1.getY()) < maxVerticalDrift) {
					onBackPressed();
					ret = false;
				} else {
					ret = true;
				}
			} else {
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
