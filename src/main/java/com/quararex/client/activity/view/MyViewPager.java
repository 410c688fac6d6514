/*
 * A ViewPager that, during a drag with more than one child, asks its parent not to intercept the
 * touch, so the gesture stays with the pager. A release less than 5 pixels from the press point
 * counts as a tap and is consumed before ViewPager sees it.
 */
package com.quararex.client.activity.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    ViewMarker listener;
	PointF downPoint = new PointF();
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
    	boolean flag = true;
    	switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if(this.getChildCount() > 1){
				getParent().requestDisallowInterceptTouchEvent(true); 				
			}
			break;
		case MotionEvent.ACTION_UP:
			// Returning true here skips super.onTouchEvent, so ViewPager never receives this
			// ACTION_UP.
			if (PointF.length(ev.getX()-downPoint.x, ev.getY()-downPoint.y) < 5.0F) {
				if(listener!=null){
					ViewMarker marker = listener;
				}
				return true;				
			}
			break;
		default:
			break;
		}  
    	flag = super.onTouchEvent(ev);
		return flag;
    }
}
