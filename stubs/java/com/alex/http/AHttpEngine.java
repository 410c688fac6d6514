// Small working replacement for the com.alex.http engine (not served by any registry): a real HTTP GET engine on
// java.net.HttpURLConnection (which honours the standard http.proxyHost / http.proxyPort system properties).
// request() returns at once; a small pool of worker threads does the GET, reads the body as UTF-8 and runs the
// request's handler there. HTTP status other than 200, an IOException, an exception from the handler or a null
// result end in onError; otherwise onResult. Listener callbacks are posted to the main looper, with the
// request's own Bundle. removeRequest(request) (null allowed) stops any later callback for that request.
package com.alex.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AHttpEngine {
	private static final String TAG = "AHttpEngine";
	private static AHttpEngine instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AHttpEngine");
			t.setDaemon(true);
			return t;
		}
	});

	private AHttpEngine() {
	}

	public static synchronized AHttpEngine getInstance() {
		if (instance == null) {
			instance = new AHttpEngine();
		}
		return instance;
	}

	public void request(final AHttpRequest request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (request.cancelled) {
					return;
				}
				deliver(request, execute(request));
			}
		});
	}

	public void removeRequest(AHttpRequest request) {
		if (request != null) {
			request.cancelled = true;
		}
	}

	private static AHandledResult execute(AHttpRequest request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + status + " for " + request.getUrl());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				AHandleable handler = request.getHandler();
				if (handler.getContentType() == 1) {
					return handler.handle(request.getId(), readText(in), request.getExtras());
				}
				return handler.handle(request.getId(), in, request.getExtras());
			} finally {
				in.close();
			}
		} catch (Exception e) { // IOException, AHttpException or a failure inside the handler
			Log.w(TAG, "request " + request.getId() + " failed: " + request.getUrl(), e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void deliver(final AHttpRequest request, final AHandledResult result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (request.cancelled) {
					return;
				}
				if (result != null) {
					request.getListener().onResult(request.getId(), request.getExtras(), result);
				} else {
					request.getListener().onError(request.getId(), request.getExtras());
				}
			}
		});
	}
}
