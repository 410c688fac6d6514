package com.quararex.client.activity;

import android.view.animation.Animation;

import java.util.List;

/**
 * Once the shake animation ends, swaps the container's contents for the given book list.
 */
final class SharkAnimationListener implements Animation.AnimationListener
{
    final SharkActivity activity;
    final List list;

    SharkAnimationListener(SharkActivity sharkactivity, List list1)
    {
        activity = sharkactivity;
        list = list1;
    }

    public final void onAnimationEnd(Animation a1)
    {
        // The container is emptied before showBooks runs, so old views are gone first.
        activity.container.removeAllViews();
        activity.showBooks(list);
    }

    public final void onAnimationRepeat(Animation a1)
    {
    }

    public final void onAnimationStart(Animation a1)
    {
    }
}
