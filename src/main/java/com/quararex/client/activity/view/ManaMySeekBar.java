/*
 * A SeekBar that shows a text popup next to its thumb while touched. onTouchEvent opens the popup
 * on press and dismisses it on release or cancel. Each onDraw moves the popup to the thumb's
 * current position on screen. setPopupText sets the shown text, and setVerticalOffset moves the
 * popup down by 70 pixels per unit of the factor given.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quararex.client.R;

public class ManaMySeekBar extends SeekBar
{
    private int[] location;
    private final int horizontalPadding = 25;
    private float verticalOffset;
    private PopupWindow popup;
    private View popupView;
    private TextView popupText;
    private LayoutInflater inflater;

    public ManaMySeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.popup, null);
        popupText = (TextView) popupView.findViewById(R.id.popuptext);
        // popupView has not been laid out yet, so both sizes are 0 here; onDraw passes measured
        // sizes on every update.
        popup = new PopupWindow(popupView, popupView.getWidth(), popupView.getHeight(), true);
        location = new int[2];
    }

    public final void setVerticalOffset(float dy) {
        verticalOffset = dy;
    }

    public final void setPopupText(String text) {
        popupText.setText(text);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Skipped when max is 0 or less, which also avoids dividing by zero below.
        if (this.getMax() > 0)
        {
            // Track width without the padding and a fixed 25-pixel allowance.
            int seekWidth = this.getWidth() - horizontalPadding - this.getPaddingRight() - this.getPaddingLeft();

            // Thumb x in proportion to progress, multiplying before dividing. Example: progress 50
            // of max 100 on a 400-pixel track gives 200.
            int thumbLeft = this.getProgress() * seekWidth / this.getMax();

            int thumbTop = this.getHeight() / 2 + (int) (70 * verticalOffset);
            if (popup != null)
            {
                try
                {
                    getLocationOnScreen(location);
                    // Measuring with no limits gives the popup's natural size for the current
                    // text.
                    popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // Centres the popup on the thumb in screen coordinates. x is the thumb x plus
                    // the bar's screen x and left padding, minus half the popup width, plus 12. y
                    // is the bar's vertical centre on screen plus the scaled offset.
                    popup.update(thumbLeft + location[0] + getPaddingLeft() - popupView.getMeasuredWidth() / 2 + 12, thumbTop + location[1], popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
                    
                }
                catch (Exception ex)
                {
                    // 弹窗位置更新失败时忽略
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                getLocationOnScreen(location);
                // Opens below the bar, shifted sideways to the touch point; later onDraw calls
                // move it onto the thumb.
                popup.showAsDropDown(this, (int)event.getX() + getPaddingLeft(), location[1] + 30);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                popup.dismiss();
                break;
        }
        // The popup handling consumes nothing; the SeekBar still processes every touch.
        return super.onTouchEvent(event);
    }

}
