/*
 * Arranges one tag-like TextView button per Shelf in rows that wrap, like a flow layout.
 * addButtons builds the buttons. onMeasure estimates the total height by summing widths from left
 * to right and closing a row when the next button would not fit. onLayout places each child along
 * the current row and moves it to a new row when it runs past the view's width. Clicks on any
 * button go to the one listener set with setOnClickListener, and the clicked Shelf is the view's
 * tag.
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
import com.quararex.client.book.response.Shelf;

import java.util.Vector;

public class HotView extends FrameLayout implements View.OnClickListener {

    private int maxWidth;
    private int contentHeight;
    private int lineX;
    private int lineY;

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the old buttons first, so each call replaces the whole set. A Shelf with red == 1
     * gets white text on the red background; every other Shelf gets the theme colour on the blue
     * one.
     */
    public final void addButtons(Vector<Shelf> buttons) {
        removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.bottomMargin = 5;
            params.topMargin = 5;
            params.leftMargin = 10;
            params.rightMargin = 10;
            button.setText(buttons.get(i).name);
            button.setTextSize(15);
            button.setPadding(20, 5, 20, 5);
            if (buttons.get(i).red == 1) {
                button.setTextColor(this.getResources().getColorStateList(R.color.white));
                button.setBackgroundResource(R.drawable.hot_red);
            } else {
                button.setTextColor(this.getResources().getColorStateList(R.color.themecolor));
                button.setBackgroundResource(R.drawable.hot_blue);
            }
            // Every button shares id 256, so a listener tells them apart by the Shelf in the tag,
            // not by id.
            button.setId(256);
            button.setOnClickListener(this);
            button.setTag(buttons.get(i));
            addView(button, params);
        }
    }

    private View.OnClickListener listener;

    /**
     * Forwards to the listener stored by setOnClickListener; with none stored, a click throws
     * NullPointerException.
     */
    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // lineX is the next free x and lineY the top of the current row; both restart at 0 on each
        // layout pass.
        lineX = 0;
        lineY = 0;
        maxWidth = getMeasuredWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            int width = view.getMeasuredWidth();
            ALog.e("width:" + width);
            int height = view.getMeasuredHeight();
            int child_left = lineX + params.leftMargin;
            int child_right = child_left + width;
            int child_top = lineY + params.topMargin;
            int child_bottom = child_top + height;
            lineX = child_right + params.rightMargin;
            // A child whose right edge plus right margin passes the width moves to a new row,
            // which lies lower by the child's height and vertical margins. Example: width 300,
            // lineX 200, child 120 wide with margins 10: lineX would be 340 > 300, so the child
            // goes to left 10, right 130, and lineX becomes 140.
            if (lineX > maxWidth) {
                lineX = 0;
                lineY += height + params.bottomMargin + params.topMargin;
                contentHeight += height;
                child_left = lineX + params.leftMargin;
                child_right = child_left + width;
                child_top = lineY + params.topMargin;
                child_bottom = child_top + height;
                lineX = child_right + params.rightMargin;
            }
            view.layout(child_left, child_top, child_right, child_bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ALog.e("left:" + getLeft() + " top:" + getTop() + " right:" + getRight() + "  bottom:" + getBottom());
        // Each child is cast to TextView, so every child must be one.
        int count = getChildCount();
        int width = 0;
        int maxHeight = 0;
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            ALog.e("maxHeight:" + maxHeight + "  height:" + view.getMeasuredHeight() + "   width:" + view.getMeasuredWidth());
            width += view.getMeasuredWidth() + params.leftMargin + params.rightMargin;

            // After this child is added, the next child is measured. If the running width plus
            // that child's width plus this child's horizontal margins exceeds the available width,
            // the row closes: its height and vertical margins are added and the width restarts at
            // 0. Example: available 300, running 140, next child 200, margins 20: 360 > 300 closes
            // the row. The last child always adds its row's height.
            if (i + 1 < count) {
                View childView = getChildAt(i + 1);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                if (width + childView.getMeasuredWidth() + params.leftMargin + params.rightMargin > MeasureSpec.getSize(widthMeasureSpec)) {
                    maxHeight += view.getMeasuredHeight() + params.bottomMargin + params.topMargin;
                    ALog.e("=======================maxHeight:" + maxHeight);
                    width = 0;
                }
            } else {
                maxHeight += view.getMeasuredHeight() + params.bottomMargin + params.topMargin;
            }
        }
        // Width is the full size from the spec; height is maxHeight, fitted to the parent's limits
        // by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
        ALog.e("90   width:" + getMeasuredWidth() + "   height:" + getMeasuredHeight());
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
