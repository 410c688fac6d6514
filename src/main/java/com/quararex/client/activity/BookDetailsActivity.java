/*
 * Hosts BookDetailFragment in a window with no title bar and lets a rightward swipe act as Back.
 * onCreate copies the "book_serial" and "book_opname" extras into the fragment's arguments and
 * adds the fragment to fl_book_container. dispatchTouchEvent feeds every touch to a
 * GestureDetector, whose onFling callback checks the velocity, distance and drift limits declared
 * at the end of the class.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.home.BookDetailFragment;

public class BookDetailsActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * The empty override stores nothing and does not call super, so no instance state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches go to the detector before normal dispatch, so a swipe is seen even when a child
		// view consumes it.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_bookdetails);
		gestureDetector = new GestureDetector(this);
		TextView tv_title = (TextView) this.findViewById(R.id.tv_book_title);
		tv_title.setText("书籍详情");
		String authorName = this.getIntent().getStringExtra("book_opname");
		String wbooklibDomainName = this.getIntent().getStringExtra(
				"book_serial");
		BookDetailFragment fragment = new BookDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("book_serial", wbooklibDomainName);
		bundle.putSerializable("book_opname", authorName);
		fragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_book_container, fragment).commit();

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts as Back only if it is fast, long and flat: velocityX 500 > 300, x from
		// 100 to 200 (100 + 40 < 200) and a drift of 30 < 80 triggers onBackPressed; failing any
		// test returns true.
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

	protected GestureDetector gestureDetector;
	/**
	 * Limits for the back swipe, in pixels and, for the velocity, pixels per second as reported by
	 * GestureDetector.
	 */
	private int maxVerticalDrift = 80;
	private int minFlingVelocity = 300;
	private int minFlingDistance = 40;

	public void on_back(View v) {
		// Closes the screen directly rather than going through onBackPressed.
		finish();
	}

}
