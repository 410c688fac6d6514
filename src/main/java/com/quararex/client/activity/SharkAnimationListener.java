/*
 * When the shake animation ends, it replaces the container's contents with the book list given at
 * construction. Animation start and repeat are ignored.
 */
package com.quararex.client.activity;

import android.view.animation.Animation;

import java.util.List;

final class SharkAnimationListener implements Animation.AnimationListener
{
    final SharkActivity activity;
    final List list;

    SharkAnimationListener(SharkActivity activity, List list)
    {
        this.activity = activity;
        this.list = list;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // The old views are removed first, so showBooks starts from an empty container.
        activity.container.removeAllViews();
        activity.showBooks(list);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
