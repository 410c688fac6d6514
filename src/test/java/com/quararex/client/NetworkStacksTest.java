package com.quararex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.ChapterContent;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.response.BookDetail;
import com.quararex.client.services.BookServiceApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Both server stacks, one request each end to end against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStacksTest {

	final List<Object> results = new ArrayList<Object>();

	@Before
	public void server() {
		TestServer.get();
	}

	final TaskListener wap = new TaskListener() {
		public void onResult2(BookRequest task, int taskId, int httpCode, Object result) {
			results.add(result);
		}

		public void onProgress(int progress, int max) {
			results.add("failed " + progress + " " + max);
		}
	};

	@Test
	public void bookApiDetailParsedByItsHandler() throws Exception {
		BookServiceApi.getInstance().requestBookInfo(new AHttpListener() {
			public void onResult(long id, Bundle extras, AHandledResult r) {
				results.add(r.mObj);
			}

			public void onError(long id, Bundle extras) {
				results.add("error " + id);
			}
		}, "1006", "mobile");
		TestServer.waitFor(() -> !results.isEmpty());
		BookDetail detail = (BookDetail) results.get(0);
		assertEquals("1006", detail.id);
		assertTrue(detail.name.length() > 0);
	}

	@Test
	public void wapLoginThenFreeChapter() throws Exception {
		BookRequests wapClient = BookRequests.getInstance();
		wapClient.requestLoginData(wap);
		TestServer.waitFor(() -> !results.isEmpty());
		LoginData form = (LoginData) results.get(0);
		results.clear();
		wapClient.submitOrderForm(form, "13800000000", "123456", wap);
		TestServer.waitFor(() -> !results.isEmpty());
		assertTrue(results.get(0) instanceof SessionCookies);
		assertTrue(((SessionCookies) results.get(0)).getSessionId() != null);
		results.clear();
		wapClient.requestChapterPage(1, "1", "/r/1006/100601.htm?vt=9", wap);
		TestServer.waitFor(() -> !results.isEmpty());
		assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof ParseResult);
		ParseResult page = (ParseResult) results.get(0);
		assertEquals(7, page.getCode());
		assertTrue(((ChapterContent) page.getData()).content.length() > 0);
	}
}
