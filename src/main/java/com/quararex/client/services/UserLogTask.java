/*
 * Sends one user-action log as an HTTP POST on a background thread that the constructor starts, so
 * creating the object is enough to send it. The path carries user, channel, book, operation,
 * chapter, cmid and a timestamp, then an MD5 signature over those same values, and the form body
 * carries the days value. The callback runs after any completed request, but not when an exception
 * is thrown.
 */
package com.quararex.client.services;

import com.alex.log.ALog;
import com.quararex.client.book.download.ProxyRoute;
import com.quararex.client.book.util.Md5Util;
import com.quararex.client.configure.ConfigPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class UserLogTask implements Runnable {
	private UserLogParams params;
	private LogCallback callback;

	public UserLogTask(UserLogParams params,LogCallback callback){
		this.params=params;
		this.callback=callback;
        // The fields are assigned before start, so the new thread sees them.
        new Thread(this).start();
	}

	@Override
	public final void run() {
		try {
//			u_id:用户id
//			channel:渠道
//			b_id:bookserial
//			b_opname:操作名
//			c_id:章节号
//			cm:cmid
//			data:时间戳
//			末段为以上参数加密钥的md5签名

			StringBuffer url = new StringBuffer(
					"http://crapi.reader.example:8096/ReadAPP/");
			// Values are appended without encoding, and a null field becomes the text null in the
			// path.
			url.append("book/userlogTwo/");
			url.append(params.userId).append("/");
			url.append(params.channel).append("/");
			url.append(params.bookId).append("/");
			url.append(params.opName).append("/");
			url.append(params.chapterId).append("/");
			url.append(ConfigPrefs.getInstance().getCmid()).append("/");
			long time = System.currentTimeMillis();
			url.append(time).append("/");
			// The signed text repeats the path values in the same order as key=value pairs,
			// followed by a fixed key string, and uses the same timestamp as the path.
			url.append(Md5Util.md5(new StringBuffer()
					.append("u_id=").append(params.userId)
					.append("&channel=").append(params.channel)
					.append("&b_id=").append(params.bookId)
					.append("&b_opname=").append(params.opName)
					.append("&c_id=").append(params.chapterId)
					.append("&cm=").append(ConfigPrefs.getInstance().getCmid())
					.append("&data=").append(time)
					.append("YOUR_SIGN_KEY").toString()));

			HttpPost post = new HttpPost(url.toString());
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("pay", params.days+""));
			ALog.e("day:"+params.days);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"UTF-8");
			post.setEntity(entity);

			HttpClient httpClient = ProxyRoute.apply(new DefaultHttpClient());
			HttpResponse response;
			try {
				response = httpClient.execute(post);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			ALog.e("success:" + url.toString());
			if (200 == response.getStatusLine().getStatusCode()) {
				callback.onLogged();
			} else {
				callback.onLogged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
