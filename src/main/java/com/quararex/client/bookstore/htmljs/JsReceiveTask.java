/*
 * Carries one reply onto the UI thread and calls the page's receiveMsgFromAndroid(cmd, object)
 * through a javascript: URL, with both values escaped as single-quoted strings.
 */
package com.quararex.client.bookstore.htmljs;

// 在UI线程中把消息传给页面的js
final class JsReceiveTask implements Runnable {

    final JavaScriptInterface mOwner;
    final String cmd;
    final String object;

    JsReceiveTask(JavaScriptInterface owner, String cmd, String object) {
        this.mOwner = owner;
        this.cmd = cmd;
        this.object = object;
    }

    // 转义后才能放进js的单引号字符串里
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are escaped first so that the ones added for quotes and line breaks are not
        // doubled; for example, it's becomes it\'s.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public final void run() {
        // A null value becomes the text null inside the quotes.
        mOwner.webView.loadUrl("javascript: receiveMsgFromAndroid('" + escapeJs(cmd) + "','" + escapeJs(object) + "')");
    }
}
