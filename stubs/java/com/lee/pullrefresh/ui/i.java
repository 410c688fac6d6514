// Small working replacement for the com.lee.pullrefresh library (not served by any registry): the refresh
// listener of PullToRefreshWebView (the app implements it under this short name); a() is called when the user
// pulls the page down past the top and lets go.
package com.lee.pullrefresh.ui;

public interface i {
	void a();
}
