/*
 * Animates the book store's tab cursor between four equal tab slots whenever the pager settles on
 * a new page. It reads the previously selected page and the quarter, half and three-quarter width
 * offsets from the activity, slides the cursor from the old offset to the new one, then stores the
 * new page as current.
 */
package com.quararex.client.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alex.log.ALog;

public final class BookStorePageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    public BookStorePageListener(BookStoreActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only logs the scroll state; it does not change the cursor.
     */
    public final void onPageScrollStateChanged(int state)
    {
        ALog.e("onPageScrollStateChanged");
    }

    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    /**
     * The start offset comes from activity.currentPage and the end offset from position. Page n
     * sits at n quarters of the width, from 0 up to threeQuarterWidth.
     */
    public final void onPageSelected(int position)
    {
        Animation animation = null;
        // Slide the cursor from the previous tab position to the selected one
        switch (position)
        {
        // For example, moving from page 3 to page 0 slides the cursor from threeQuarterWidth back
        // to 0.
        case 0:
            if (activity.currentPage == 1)
                animation = new TranslateAnimation(activity.quarterWidth, 0.0F, 0.0F, 0.0F);
            else
            if (activity.currentPage == 2)
                animation = new TranslateAnimation(activity.halfWidth, 0.0F, 0.0F, 0.0F);
            else
            if (activity.currentPage == 3)
                animation = new TranslateAnimation(activity.threeQuarterWidth, 0.0F, 0.0F, 0.0F);
            break;

        case 1:
            if (activity.currentPage == 0)
                animation = new TranslateAnimation(0.0F, activity.quarterWidth, 0.0F, 0.0F);
            else
            if (activity.currentPage == 2)
                animation = new TranslateAnimation(activity.halfWidth, activity.quarterWidth, 0.0F, 0.0F);
            else
            if (activity.currentPage == 3)
                animation = new TranslateAnimation(activity.threeQuarterWidth, activity.quarterWidth, 0.0F, 0.0F);
            break;

        case 2:
            // Moving from page 0 to page 2 slides the cursor from 0 to halfWidth, crossing two
            // slots in one 300 ms animation.
            if (activity.currentPage == 0)
                animation = new TranslateAnimation(0.0F, activity.halfWidth, 0.0F, 0.0F);
            else
            if (activity.currentPage == 1)
                animation = new TranslateAnimation(activity.quarterWidth, activity.halfWidth, 0.0F, 0.0F);
            else
            if (activity.currentPage == 3)
                animation = new TranslateAnimation(activity.threeQuarterWidth, activity.halfWidth, 0.0F, 0.0F);
            break;

        case 3:
            if (activity.currentPage == 0)
                animation = new TranslateAnimation(0.0F, activity.threeQuarterWidth, 0.0F, 0.0F);
            else
            if (activity.currentPage == 1)
                animation = new TranslateAnimation(activity.quarterWidth, activity.threeQuarterWidth, 0.0F, 0.0F);
            else
            if (activity.currentPage == 2)
                animation = new TranslateAnimation(activity.halfWidth, activity.threeQuarterWidth, 0.0F, 0.0F);
            break;

        default:
            break;
        }
        // currentPage must be updated here, because the next selection uses it as its start
        // offset.
        activity.currentPage = position;
        // A TranslateAnimation only moves the drawing, so setFillAfter keeps the cursor drawn at
        // its end offset once the animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        activity.cursor.startAnimation(animation);
    }

    final BookStoreActivity activity;
}
