/*
 * A frame that shows book tags as text chips placed left to right, wrapping to a new row when a
 * chip would pass the right edge. setTags rebuilds the chips from a vector of BookTag. onMeasure
 * adds up the row heights and onLayout places each chip with its margins. Every chip click goes
 * through this view to the listener stored by setOnClickListener.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alex.log.ALog;
import com.quararex.client.R;
import com.quararex.client.book.response.BookTag;

import java.util.Vector;

public class TagView extends FrameLayout implements View.OnClickListener {

	private OnClickListener clickListener;
	private int cursorX;
	private int rowOffset;
	private int rowsHeight;
	private int layoutWidth;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each element must be a BookTag, and the element itself is stored as the chip's tag so that a
	 * click handler can read it with getTag; an empty vector leaves no chips.
	 */
	public final void setTags(Vector tags) {
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					-2, -2);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.bottomMargin = 5;
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.topMargin = 5;
			view.setText(((BookTag) tags.get(i)).name);
			view.setTextSize(13.0F);
			view.setPadding(5, 5, 5, 5);
			view.setTextColor(getResources()
					.getColorStateList(R.color.white));
			view.setBackgroundResource(R.drawable.home_publish_round);
			// All chips share this one id, so handlers tell them apart by tag.
			view.setId(256);
			view.setOnClickListener(this);
			view.setTag(tags.get(i));

			addView(view, layoutParams);
			
		}

	}

	@Override
	public void onClick(View view) {
		// A listener must be set before chips are clicked, since the stored one is called
		// directly.
		clickListener.onClick(view);
	}

	/**
	 * With width 200, cursor 150 and a 60 px chip with 5 px margins, the chip would span 155 to
	 * 215, leaving the cursor at 220 > 200, so it moves to a new row at left 5, which starts chip
	 * height + 10 below.
	 */
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		cursorX = 0;
		rowOffset = 0;
		layoutWidth = getMeasuredWidth();
		for (int i = 0; i < getChildCount(); i++) {
			int left, right, top, bottom;
			View child = getChildAt(i);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child
					.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			left = cursorX + layoutParams.leftMargin;
			right = left + childWidth;
			top = rowOffset + layoutParams.topMargin;
			bottom = top + childHeight;
			cursorX = right + layoutParams.rightMargin;

			// A chip wider than the whole row is still placed from the left on a new row and
			// overflows there.
			if (cursorX > layoutWidth) {
				cursorX = 0;
				rowOffset += childHeight + layoutParams.bottomMargin
						+ layoutParams.topMargin;
				rowsHeight += childHeight;

				left = cursorX + layoutParams.leftMargin;
				right = left + childWidth;
				top = rowOffset + layoutParams.topMargin;
				bottom = top + childHeight;
				cursorX = right + layoutParams.rightMargin;
			}
			child.layout(left, top, right, bottom);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ALog.e("left:" + getLeft() + " top:" + getTop() + " right:"
				+ getRight() + "  bottom:" + getBottom());
		int childCount = getChildCount();

		int tempWidth = 0;
		int tempHeight = 0;

		for (int m = 0; m < childCount; m++) {
			TextView textView = ((TextView) getChildAt(m));
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView
					.getLayoutParams();
			if (textView.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(textView, widthMeasureSpec, heightMeasureSpec);
			ALog.e("maxHeight:" + tempHeight + "  height:"
					+ textView.getMeasuredHeight() + "   width:"
					+ textView.getMeasuredWidth());
			tempWidth = tempWidth + textView.getMeasuredWidth()
					+ layoutParams.leftMargin
					+ layoutParams.rightMargin;

			// The row ends when the next chip, measured here, would overflow; 100 px used plus a
			// 95 px chip plus 10 px of margins is 205 > 200, so this chip's height and vertical
			// margins are added.
			if (m + 1 < childCount) {
				View nextView = getChildAt(m + 1);

				measureChild(nextView, widthMeasureSpec, heightMeasureSpec);

				if (tempWidth + nextView.getMeasuredWidth()
						+ layoutParams.leftMargin
						+ layoutParams.rightMargin > MeasureSpec.getSize(widthMeasureSpec)) {
					tempHeight = textView.getMeasuredHeight()
							+ layoutParams.bottomMargin
							+ layoutParams.topMargin + tempHeight;
					ALog.e("=======================maxHeight:" + tempHeight);

					tempWidth = 0;
				}
			} else {
				// The last chip always closes its row, so it always adds its height.
				tempHeight = textView.getMeasuredHeight()
						+ layoutParams.bottomMargin
						+ layoutParams.topMargin + tempHeight;
			}
		}

		// The width is the size the spec offers, also when it is only an upper limit. The height is
		// the accumulated row heights, limited by the spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(tempHeight, heightMeasureSpec));
	}

	/**
	 * Replaces View's own setter, so the frame itself is not made clickable and the listener
	 * receives the clicked chip.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}
}
