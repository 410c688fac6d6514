/*
 * A vertical layout that keeps an inflated header above its content, hidden by a negative top
 * margin equal to the header's height, and adds an inflated footer after the XML children.
 * onInterceptTouchEvent takes over downward drags once the scrolling child is at its top and sets
 * pullDirection to 1. onTouchEvent then moves the header through moveHeader, updates headerState
 * or footerState, and on release either pins or hides the header. The header's top margin is the
 * only record of the pull position, and startY is shared by both touch methods.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alex.log.ALog;
import com.quararex.client.R;
import com.umeng.analytics.MobclickAgent;

public class PullToSearchView extends LinearLayout {
	private View headerView;
	private View footerView;

	private ImageView arrowImage;
	private TextView statusText;
	private ProgressBar progressBar;

	/**
	 * Turns the footer arrow from 0 to -180 degrees around its centre, and fillAfter keeps the
	 * final angle once it ends; arrowDownAnimation turns it back the same way.
	 */
	private RotateAnimation arrowUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
			0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
	private RotateAnimation arrowDownAnimation;

	private static final int HEADER_ARROW_UP = 2;
	private static final int HEADER_REFRESHING = 3;
	private static final int HEADER_COMPLETE = 4;

	private static final int FOOTER_ARROW_UP = 2;
	private static final int FOOTER_SEARCHING = 3;

	private LayoutInflater inflater;

	private ScrollView scrollView;
	private AdapterView adapterView;
	/**
	 * Measured once in the constructor; -headerHeight is the margin that hides the header.
	 */
	private int headerHeight;
	private int footerHeight;
	/**
	 * Raw screen Y of the last handled event; onTouchEvent resets it on each move, so every delta
	 * covers one step only.
	 */
	private int startY;
	/**
	 * Set to 1 by onInterceptTouchEvent; 0 is the field's initial value and selects the footer
	 * branches.
	 */
	private int pullDirection;
	private int headerState;
	private int footerState;

	private boolean disabled;

	private ItemMarker footerListener;
	private ListItemMarker headerListener;

	/**
	 * The header is inflated against this layout without attaching it, so it gets layout params,
	 * then measured and added first with a top margin of minus its height; a 60 px header starts
	 * at margin -60, just above the visible area.
	 */
	public PullToSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250L);
		arrowUpAnimation.setFillAfter(true);

		arrowDownAnimation = new RotateAnimation(-180, 0.0f,
				Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(250L);
		arrowDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		headerView = inflater.inflate(R.layout.pull_to_search_head_view, this, false);
		measureView(headerView);

		headerHeight = headerView.getMeasuredHeight();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, headerHeight);
		layoutParams.topMargin = (-headerHeight);
		addView(headerView, layoutParams);
	}

	// Shifts the header's top margin by 30% of the drag distance, unless it is already at its limit
	private int moveHeader(int d) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.headerView
				.getLayoutParams();
		// Example: d = 20 moves the margin 6 px, so -60 becomes -54.
		float topMargin = params.topMargin + d * 0.3f;

		// An empty branch leaves the margin unchanged. With pullDirection 1, an upward step at
		// margin -60 and headerHeight 60 stops the header going above its hidden position.
		if (d > 0 && pullDirection == 0 && Math.abs(params.topMargin) <= headerHeight) {
		} else if (d < 0 && pullDirection == 1 && Math.abs(params.topMargin) >= headerHeight) {
		} else {
			params.topMargin = ((int) topMargin);
			this.headerView.setLayoutParams(params);
			invalidate();
		}
		// Callers use the returned margin as the current pull position.
		return params.topMargin;
	}

	/**
	 * Expects at least three children (header, XML content, footer) and scans every child except
	 * the last one, the footer, keeping the last AdapterView and the last ScrollView it finds.
	 */
	private void findScrollChild() {
		int count = getChildCount();
		if (count < 3) {
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int i = 0; i < count - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView) {
				adapterView = (AdapterView) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Measures a view that has not been laid out: width under an unspecified spec, and height
	 * exact if the params fix it, otherwise unspecified, so the result is the content's natural
	 * height.
	 */
	private static void measureView(View view) {
		ViewGroup.LayoutParams param = view.getLayoutParams();
		if (param == null) {
			param = new ViewGroup.LayoutParams(-1, -2);
		}
		int mWidth = ViewGroup.getChildMeasureSpec(0, 0, param.width);
		int height = param.height;
		int mHeight;
		if (height > 0)
			mHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		else {
			mHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(mWidth, mHeight);
	}

	/**
	 * Runs after the XML children are added, so the footer goes last; findScrollChild must follow
	 * addView because its count check includes the footer.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		footerView = inflater.inflate(R.layout.footer, this, false);

		arrowImage = (ImageView) footerView.findViewById(R.id.footer_arrow);
		statusText = (TextView) footerView.findViewById(R.id.footer_status);
		progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress);

		measureView(footerView);

		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				footerHeight);
		addView(footerView, params);
		findScrollChild();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		// Raw coordinates are used so that moving the header, which shifts this layout's content,
		// does not change the measured delta.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - this.startY;
			if (adapterView != null) {
				if (deltaY > 0) {
					View view = adapterView.getChildAt(0);
					if (view == null) {
						return false;
					} else {
						// Intercepts when the first item is at position 0 and its top is at 0, or
						// within 8 px of the top padding; padding 10 and top 14 give 4, so the
						// drag is taken.
						if (adapterView.getFirstVisiblePosition() == 0) {
							if (view.getTop() == 0) {
								isIntercept = true;
								pullDirection = 1;
							}
						}
						int top = view.getTop();
						int padding = adapterView.getPaddingTop();
						if ((adapterView.getFirstVisiblePosition() == 0)
								&& (Math.abs(top - padding) <= 8)) {
							isIntercept = true;
							pullDirection = 1;
						}
					}
				} else if (deltaY < -10 && ((LinearLayout.LayoutParams) this.headerView
						.getLayoutParams()).topMargin != -this.headerHeight) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerView
							.getLayoutParams();
					layoutParams.topMargin = -this.headerHeight;
					this.headerView.setLayoutParams(layoutParams);
					invalidate();

					this.headerState = HEADER_ARROW_UP;
					MobclickAgent.onEvent(getContext(), "onHeaderRefreshComplete");
				}
			}

			if (scrollView != null) {
				scrollView.getChildAt(0);
				if (deltaY > 0) {
					int scrollY = scrollView.getScrollY();
					if (scrollY == 0) {
						isIntercept = true;
						pullDirection = 1;
					}
				}
			}

			// Returning true sends the rest of the gesture to onTouchEvent.
			if (isIntercept) {
				ALog.e("deltaY" + deltaY);
				return true;
			}
			break;
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, every event is consumed and nothing moves.
		if (disabled) {
			return true;
		}
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = ((LinearLayout.LayoutParams) headerView
					.getLayoutParams()).topMargin;
			if (this.pullDirection == 1) {
				// The header is fully revealed only at margin 0 or above; it is then pinned at 0,
				// and any smaller pull hides it again.
				if (topMargin >= 0) {
					this.headerState = HEADER_COMPLETE;
					LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) this.headerView
							.getLayoutParams();
					params1.topMargin = 0;
					this.headerView.setLayoutParams(params1);
					invalidate();
					if (headerListener != null) {
						ListItemMarker listener = headerListener;
					}
				} else {
					LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.headerView
							.getLayoutParams();
					params2.topMargin = (-headerHeight);
					headerView.setLayoutParams(params2);
					invalidate();
				}
			} else if (pullDirection == 0) {
				// Here the header has been pushed up by headerHeight + footerHeight or more, e.g.
				// 60 + 50 = 110 px; the layout holds there and the footer swaps its arrow for the
				// progress bar.
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					this.footerState = 4;
					LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.headerView
							.getLayoutParams();
					params3.topMargin = (-(headerHeight + footerHeight));
					headerView.setLayoutParams(params3);
					invalidate();
					arrowImage.setVisibility(View.GONE);
					arrowImage.clearAnimation();
					arrowImage.setImageDrawable(null);
					progressBar.setVisibility(View.VISIBLE);
					statusText.setText(R.string.load_loadmore_loading);
					if (footerListener != null) {
						ItemMarker listener = footerListener;
					}
				} else {
					LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) this.headerView
							.getLayoutParams();
					params4.topMargin = (-headerHeight);
					headerView.setLayoutParams(params4);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - this.startY;
			if (this.pullDirection == 1) {
				int moveY = moveHeader(deltaY);
				if ((moveY >= 0)
						&& (this.headerState != HEADER_REFRESHING)) {
					this.headerState = HEADER_REFRESHING;
				} else if ((moveY < 0)
						&& (moveY > -headerHeight)) {
					this.headerState = HEADER_ARROW_UP;

				}

			} else if (this.pullDirection == 0) {
				int moveY = moveHeader(deltaY);
				// Crossing the same 110 px threshold flips the arrow up. Falling back below it
				// plays the down animation only when coming from FOOTER_SEARCHING, and the state
				// checks keep either animation from restarting on every move.
				if ((Math.abs(moveY) >= headerHeight + footerHeight)
						&& (this.footerState != FOOTER_SEARCHING)) {
					this.statusText.setText(R.string.load_loadmore_pull_to_release);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(arrowUpAnimation);
					this.footerState = FOOTER_SEARCHING;

				} else if ((Math.abs(moveY) < headerHeight + footerHeight)
						&& (this.footerState != FOOTER_ARROW_UP)) {
					arrowImage.clearAnimation();
					if (this.footerState == FOOTER_SEARCHING) {
						arrowImage.startAnimation(arrowDownAnimation);
					}
					statusText.setText(R.string.load_loadmore_pull_to_refresh);
					this.footerState = FOOTER_ARROW_UP;

				}

			}
			this.startY = y;
			break;
		}
		return super.onTouchEvent(ev);
	}

}
