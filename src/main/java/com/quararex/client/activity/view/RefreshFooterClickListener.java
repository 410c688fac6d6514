/*
 * A click listener for the refresh footer of a PullToRefreshListView that starts loading unless
 * the view's loadState already shows loading.
 */
package com.quararex.client.activity.view;

import android.view.View;

final class RefreshFooterClickListener implements View.OnClickListener {
    final PullToRefreshListView refreshView;

    private RefreshFooterClickListener(PullToRefreshListView refreshView) {
        this.refreshView = refreshView;
    }

    RefreshFooterClickListener(PullToRefreshListView refreshView, byte b) {
        this(refreshView);
    }

    @Override
    public final void onClick(View v) {
        // state 4: already loading
        if (refreshView.loadState != 4) {
            // The check above keeps repeated taps from starting a second load.
            refreshView.startLoading();
        }
    }
}
