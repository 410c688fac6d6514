/*
 * Reports the app's channel and the current time by putting both into the path of one HTTP GET,
 * run on its own thread by start3; the response is ignored and any failure is only printed.
 */
package com.quararex.client.services;

import com.alex.log.ALog;
import com.quararex.client.book.download.ProxyRoute;
import com.quararex.client.configure.AppState;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class CollectPingTask implements Runnable {

	public final void start3() {
		new Thread(this).start();
	}
	
	@Override
	public final void run() {
		try {
			// 上报渠道和时间戳
			long time = System.currentTimeMillis();
			StringBuffer url = new StringBuffer(
					"http://collect.reader.example:81/cmvedio/");
			url.append(AppState.getInstance().qdChannel);
			url.append("/");
			url.append(time);
			url.append("/");
			ALog.e(url.toString());
			HttpGet get = new HttpGet(url.toString());

			HttpClient httpClient = ProxyRoute.apply(new DefaultHttpClient());
			try {
				httpClient.execute(get);
			} finally {
				// Shutting down the connection manager in finally releases it whether execute
				// returns or throws.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
