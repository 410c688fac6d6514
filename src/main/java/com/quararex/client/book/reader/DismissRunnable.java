/*
 * Runnable that, when run, dismisses the reader menu's popup window, reached through the
 * listener's menu.
 */
package com.quararex.client.book.reader;

final class DismissRunnable implements Runnable {

	final MenuAnimationListener listener;

	DismissRunnable(MenuAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.menu.popupWindow.dismiss();
	}
}
