package com.quararex.client.book.download;

import android.content.Context;
import android.os.Bundle;

import com.quararex.client.book.model.BookListParser;
import com.quararex.client.book.model.ChapterListParser;
import com.quararex.client.book.model.ChapterParser;
import com.quararex.client.book.model.ConsumeRecordListParser;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.LoginFormParser;
import com.quararex.client.book.model.MonthPackageParser;
import com.quararex.client.book.model.NameValue;
import com.quararex.client.book.model.ResponseParser;
import com.quararex.client.book.model.UserInfoParser;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.ConfigureApp;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BookRequests {

	private static BookRequests instance;
	private HttpRequestManager requestQueue = new HttpRequestManager();
	private String lastUrl;
	private Context context;

	/**
	 * 获取实例，使用单例模式
	 */
	public static BookRequests getInstance() {
		if (instance == null)
			instance = new BookRequests();
		return instance;
	}

	/**
	 * Unescapes "&amp;amp;" and prefixes relative urls with the server base url.
	 */
	private static String resolveUrl(String url) {
		String resolved = url.replace("&amp;", "&");
		return !resolved.startsWith("http") ? ServerUrls.BASE_URL + resolved : resolved;
	}

	/**
	 * the chapter request is queued and returned.
	 * 
	 * @param bookId
	 *            the book of the chapter
	 * @param chapterId
	 *            the chapter to load
	 * @param listener
	 *            the listener notified with the result
	 */
	public final HttpRequest requestChapter(String bookId, String chapterId, TaskListener listener) {
		HttpRequest task;
		ChapterParser parser;

		StringBuffer builder = new StringBuffer();
		builder.append("http://wap.cmread.com/r/p/viewdata.jsp?").append("bid=").append(bookId).append("&vt=9");
		parser = new ChapterParser();
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		task = new HttpRequest(1, parser, callback, builder.toString());
		Bundle data = new Bundle();
		data.putString("chapterId", chapterId);
		task.setExtras(data);
		requestQueue.execute(task);
		return task;
	}

	/**
	 * 请求页面
	 * 
	 * @param key
	 *            passed on with the request data
	 * @param chapterId
	 *            first path segment of the page
	 * @param pageUrl
	 *            second path segment of the page, also sent as the chapter id
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestHtmlPage(int key, String chapterId, String pageUrl, TaskListener listener) {
		StringBuffer builder = new StringBuffer();
		builder.append("http://wap.cmread.com/r/").append(chapterId).append("/").append(pageUrl).append(".htm?vt=9&cm=").append(
				ConfigPrefs.getInstance().getCmid());
		return requestChapterPage(key, pageUrl, builder.toString(), listener);
	}

	/**
	 * 请求章节页
	 * 
	 * @param key
	 * @param chapterId
	 * @param pageUrl
	 * @param listener
	 */
	public final BookRequest requestChapterPage(int key, String chapterId, String pageUrl, TaskListener listener) {
		this.lastUrl = pageUrl;
		HttpRequest task;
		ResponseParser parser;

		parser = new ResponseParser();
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		task = new HttpRequest(3, parser, callback, resolveUrl(pageUrl));
		Bundle data = new Bundle();
		data.putInt("key", key);
		data.putString("chapterId", chapterId);
		task.setExtras(data);

		requestQueue.execute(task);

		return task;
	}

	/**
	 * the chapter list request is queued and returned.
	 * 
	 * @param bookId
	 *            the book of the chapter
	 * @param pageNum
	 *            the page number to load
	 * @param descOrder
	 *            the order of the request list
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestCatalogPage(String bookId, int pageNum, String descOrder, TaskListener listener) {
		return requestCatalog(bookId, pageNum, descOrder, 40, listener);
	}

	/**
	 * same as above except for the page size
	 * 
	 * @param bookId
	 * @param page
	 * @param order
	 * @param pageSize
	 * @param listener
	 */
	public final BookRequest requestCatalog(String bookId, int page, String order, int pageSize, TaskListener listener) {
		StringBuffer url = new StringBuffer();
		url.append("http://wap.cmread.com/r/p/catalogdata.jsp?").append("bid=").append(bookId).append("&orderType=").append(order).append("&page=").append(
				(page + 1)).append("&pageSize=").append(pageSize).append("&vt=9");
		ChapterListParser parser = new ChapterListParser();
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		HttpRequest task = new HttpRequest(2, parser, callback, resolveUrl(url.toString()));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * request the user's space data
	 * 
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestMySpace(TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		UserInfoParser parser = new UserInfoParser();
		HttpRequest task = new HttpRequest(24, parser, callback,
				resolveUrl("http://wap.cmread.com/r/p/myspacedata.jsp?vt=9"));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * request the consume records of the current month.
	 * 
	 * @param listener
	 */
	public final BookRequest requestConsumeRecords(TaskListener listener) {
		Date d = new Date();
		int month = d.getMonth() + 1;
		int year = d.getYear() + 1900;
		StringBuffer sb_startTime = new StringBuffer(), sb_endTime = new StringBuffer();
		sb_startTime.append(year);
		sb_endTime.append(year);
		if (month < 10) {
			sb_startTime.append("0");
			sb_endTime.append("0");
			sb_startTime.append(month);
			sb_endTime.append(month);
		} else {
			sb_startTime.append(month);
			sb_endTime.append(month);
		}
		/* startTime为当前年份月份+01000000(日期是01) */
		sb_startTime.append("01000000");
		/* endTime为当前年份月份+当前月份最大天数+000000(月份是当前月份，天数是当前月份最大天数) */
		Calendar calendar;
		calendar = Calendar.getInstance(Locale.CHINA);
		sb_endTime.append(calendar.getActualMaximum(Calendar.DATE)).append("000000");
		String requestURL = new StringBuffer().append(ServerUrls.BASE_URL).append("/r/p/consumedata.jsp?vt=9&startTime=").append(
				sb_startTime.toString()).append("&endTime=").append(sb_endTime.toString()).toString();
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		ConsumeRecordListParser parser = new ConsumeRecordListParser();
		HttpRequest task = new HttpRequest(32, parser, callback,
				resolveUrl(requestURL.toString()));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * recommend the books by tags
	 * 
	 * @param tags
	 *            sent as the nid parameter
	 * @param listener
	 */
	public final BookRequest requestRecommendList(String tags, TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		StringBuffer sb = new StringBuffer();
		sb.append("http://wap.cmread.com/r/p/MonthlyInterface.jsp?vt=9").append("&page=").append(10).append("&pageSize=").append(100).append("&ftl_type=2").append("&nid=").append(tags);
		MonthPackageParser rbParser = new MonthPackageParser();
		HttpRequest task = new HttpRequest(18, rbParser, callback, resolveUrl(sb.toString()));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * request monthly books list
	 * 
	 * @param page
	 *            the page number
	 * @param nid
	 *            owner id
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestMonthlyList(int page, String nid, TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		StringBuffer sb = new StringBuffer();
		sb.append("http://wap.cmread.com/r/p/MonthlyInterface.jsp?vt=9").append("&page=").append(page).append("&pageSize=").append(100).append("&ftl_type=3").append("&nid=").append(nid);
		BookListParser blParser = new BookListParser();
		HttpRequest task = new HttpRequest(19, blParser, callback, resolveUrl(sb.toString()));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * sync bookmarks
	 * 
	 * @param bookMarkUrl
	 *            the url to post to and the "bt" value to send
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest syncBookmark(NameValue bookMarkUrl, TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		StringResponseHandler srHandler = new StringResponseHandler();
		HttpPostTask task = new HttpPostTask(9, srHandler, callback, resolveUrl(bookMarkUrl.name));
		task.addParam("bt", bookMarkUrl.value);
		task.setNoCache();
		requestQueue.execute(task);
		return task;
	}

	/**
	 * load the raw response of an url
	 * 
	 * @param sourceUrl
	 *            the url to load
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestRawData(String sourceUrl, TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		StringResponseHandler srHandler = new StringResponseHandler();
		HttpRequest task = new HttpRequest(23, srHandler, callback, resolveUrl(sourceUrl));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * submit the login form
	 * 
	 * @param ld
	 *            the form to submit
	 * @param val1
	 *            value of the first field
	 * @param val2
	 *            value of the second field
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest submitOrderForm(LoginData ld, String val1, String val2, TaskListener listener) {

		TaskCallback callback = new TaskCallback();
		ResponseParser parser = new ResponseParser();
		callback.setListener(listener);
		HttpPostTask task = new HttpPostTask(5, parser, callback, ld.loginSubmitUrl);
		task.setNoCache();
		task.addParam(ld.usernameField, val1);
		task.addParam(ld.passwordField, val2);
		task.addParam(ld.rememberField, "on");
		requestQueue.execute(task);
		return task;
	}

	/**
	 * request the login form
	 * 
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestLoginData(TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		LoginFormParser srHandler = new LoginFormParser();

		HttpRequest task = new HttpRequest(16, srHandler, callback,
				resolveUrl("http://wap.cmread.com/sso/p/logindata.jsp?layout=9"));
		requestQueue.execute(task);
		return task;
	}

	/**
	 * use the TR's template
	 * 
	 * @param flag
	 *            the template id
	 * @param listener
	 *            the listener notified with the result
	 */
	public final BookRequest requestByTemplate(String flag, TaskListener listener) {
		TaskCallback callback = new TaskCallback();
		callback.setListener(listener);
		if (this.lastUrl == null) {
			this.lastUrl = ServerUrls.BASE_URL;
		}
		String url = ServerUrls.TEMPLATE_URL.replace("RRRRMMMM", flag) + URLEncoder.encode(lastUrl);
		HttpRequest task = new HttpRequest(5, new StringResponseHandler(), callback, url);

		task.setNoCache();

		requestQueue.execute(task);
		return task;
	}

	public final void initialize(Context ctx) {
		this.context = ctx;
		ClientConfig config;
		if (ConfigureApp.debugMode) {
			config = new ClientConfig().enableDebug();
		} else {
			config = new ClientConfig();
		}
		ClientParams cp = new ClientParams(config);
		requestQueue.configure(cp);
		setDeviceInfo(ctx);
	}

	public final void cancelRequest(BookRequest task) {
		requestQueue.cancelTask(task);
	}

	public final String getLastUrl() {
		return this.lastUrl;
	}

	public final void setDeviceInfo(Context context) {
		// the saved login session, as ChapterDownloader.applyConfig loads it
		String sessionId = AppConfig.getSessionId(context);
		String visitorId = AppConfig.getVisitorId(context);
		String phone = AppConfig.getPhone(context);
		String phoneToken = AppConfig.getPhoneToken(context);
		String caToken = AppConfig.getCaToken(context);
		requestQueue.setSessionInfo(sessionId, visitorId, phone, phoneToken, caToken);
	}

	public final java.util.Map collectStats() {
		SessionCookies stats = requestQueue.getCookies();
		HashMap<String, String> map = new HashMap<String, String>();
		stats.applyHeaders(map);
		return map;
	}

	public final SessionCookies getSessionCookies() {
		return requestQueue.getCookies();
	}

	public final void reset() {
		requestQueue = new HttpRequestManager();
		initialize(this.context);
		setDeviceInfo(context);
		requestQueue.clearSession();
	}

	public final String getQueueStatus() {
		return requestQueue.getPhone();

	}

}
