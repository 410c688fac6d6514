package com.quararex.client;

import android.os.Looper;

import org.robolectric.Shadows;

import stubserver.BookServer;

/** Starts the replacement book server once per test run and points the app's proxy setting at it. */
public final class TestServer {

	private static BookServer server;

	private TestServer() {
	}

	public static synchronized BookServer get() {
		if (server == null) {
			try {
				server = BookServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Idles the main looper until the condition holds (requests answer on worker threads). */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
