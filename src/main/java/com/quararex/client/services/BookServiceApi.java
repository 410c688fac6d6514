package com.quararex.client.services;

import android.content.Context;
import android.os.Bundle;

import com.alex.http.AGetRequest;
import com.alex.http.AHandleable;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.quararex.client.activity.StringTriple;
import com.quararex.client.book.Book;
import com.quararex.client.book.download.ServerUrls;
import com.quararex.client.book.response.AppMessagesHandler;
import com.quararex.client.book.response.AppOasHandler;
import com.quararex.client.book.response.BookDetailHandler;
import com.quararex.client.book.response.BookDetailHandler2;
import com.quararex.client.book.response.BookListHandler;
import com.quararex.client.book.response.BookListHandler2;
import com.quararex.client.book.response.BookListHandler3;
import com.quararex.client.book.response.ChapterContentHandler;
import com.quararex.client.book.response.ChapterHandler;
import com.quararex.client.book.response.ChapterListHandler;
import com.quararex.client.book.response.ChapterListHandler2;
import com.quararex.client.book.response.ClassifyListHandler;
import com.quararex.client.book.response.CommentHandler;
import com.quararex.client.book.response.DiscoveryParser;
import com.quararex.client.book.response.HomeParser;
import com.quararex.client.book.response.LoginHandler;
import com.quararex.client.book.response.MessageParser;
import com.quararex.client.book.response.ParamJoiner;
import com.quararex.client.book.response.RawStringHandler;
import com.quararex.client.book.response.ShelfResponseParser;
import com.quararex.client.book.response.SignInHandler;
import com.quararex.client.book.response.SimpleResultHandler;
import com.quararex.client.book.response.StatusHandler;
import com.quararex.client.book.response.TableListHandler;
import com.quararex.client.configure.AppState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The book API. Every request is a GET on ServerUrls.API_URL + "{group}/{action}/{userid}/{channel}/..."
 * (free books on ServerUrls.PUBLIC_URL), run by AHttpEngine with the handler that parses its answer; the
 * request is returned so that callers can withdraw it. userid is prefs userinfo/userid ("0" before the
 * server gave one), channel AppState.qdChannel.
 */
public final class BookServiceApi {
	private static BookServiceApi instance;
	private static Context appContext;

	public static synchronized BookServiceApi getInstance() {
		if (instance == null) {
			instance = new BookServiceApi();
		}
		return instance;
	}

	/** Called once by the application, so that the user id can be read from the preferences. */
	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private static String userId() {
		if (appContext == null) {
			return "0";
		}
		return appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0");
	}

	private static String channel() {
		return AppState.getInstance().qdChannel;
	}

	/** One URL-encoded path segment. */
	private static String seg(Object value) {
		return enc(String.valueOf(value)).replace("+", "%20");
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** API_URL + group/action/{userid}/{channel}/ + the given segments, each followed by "/". */
	private static String apiUrl(String groupAction, Object... segments) {
		StringBuilder sb = new StringBuilder(ServerUrls.API_URL).append(groupAction).append('/')
				.append(seg(userId())).append('/').append(seg(channel())).append('/');
		for (Object s : segments) {
			sb.append(seg(s)).append('/');
		}
		return sb.toString();
	}

	private static AGetRequest send(long id, String url, AHttpListener l, AHandleable h, Bundle extras) {
		AGetRequest r = new AGetRequest(id, url, l, h, extras);
		AHttpEngine.getInstance().request(r);
		return r;
	}

	private static String joinKeys(Map map) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append('_');
			}
		}
		return sb.toString();
	}

	// ---- user

	public static AGetRequest requestUserInfo(int type, AHttpListener l) {
		Bundle extras = new Bundle();
		extras.putInt("type", type);
		return send(18, apiUrl("user/info"), l, new LoginHandler(), extras);
	}

	/** A new account on the app server (ManualRegisterActivity's fallback when the SMS bind fails). */
	public AGetRequest requestRegister(AHttpListener l) {
		return send(23, apiUrl("user/register"), l, new LoginHandler(), null);
	}

	public AGetRequest requestEditUser(AHttpListener l, String nickname) {
		return send(17, apiUrl("user/edit", nickname), l, new LoginHandler(), null);
	}

	public AGetRequest requestQqBind(AHttpListener l, String openId, String avatarUrl, String nickname) {
		return send(19, bindUrl("qq", openId, avatarUrl, nickname), l, new LoginHandler(), null);
	}

	public AGetRequest requestSinaBind(AHttpListener l, String openId, String avatarUrl, String nickname) {
		return send(21, bindUrl("sina", openId, avatarUrl, nickname), l, new LoginHandler(), null);
	}

	private static String bindUrl(String platform, String openId, String avatarUrl, String nickname) {
		return apiUrl("user/bind", platform, openId) + "?icon=" + enc(avatarUrl) + "&name=" + enc(nickname);
	}

	public AGetRequest requestQqUnbind(AHttpListener l, String id) {
		return send(20, apiUrl("user/unbind", "qq", id), l, new LoginHandler(), null);
	}

	public AGetRequest requestSinaUnbind(AHttpListener l, String id) {
		return send(22, apiUrl("user/unbind", "sina", id), l, new LoginHandler(), null);
	}

	public AGetRequest requestCmid(AHttpListener l) {
		return send(2, apiUrl("user/cmid"), l, new CommentHandler(), null);
	}

	public AGetRequest requestSignin(AHttpListener l) {
		return send(1041, apiUrl("user/signin"), l, new StatusHandler(), null);
	}

	public AGetRequest requestTodaySignin(AHttpListener l) {
		return send(1043, apiUrl("user/signinfo"), l, new SignInHandler(), null);
	}

	public AGetRequest requestMyMessages(AHttpListener l, String listType, int page, int size) {
		return send(17, apiUrl("user/messages", listType, page, size), l, new MessageParser(), null);
	}

	// ---- recommendations

	public AGetRequest requestTopRecommend(AHttpListener l, String topKey, int page, int size) {
		return send(771, apiUrl("recommend/top", topKey, page, size), l, new BookListHandler3(), null);
	}

	public AGetRequest requestBookshelfRecommend(AHttpListener l) {
		return send(17, apiUrl("recommend/bookshelf"), l, new BookListHandler3(), null);
	}

	/** The titles (remote serials) of the given books joined by "_", "0" for an empty slot. */
	public AGetRequest requestRandomDiscovery(AHttpListener l, List books) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < books.size(); i++) {
			Book b = (Book) books.get(i);
			if (i > 0) {
				sb.append('_');
			}
			sb.append(b == null ? "0" : b.title);
		}
		return send(17, apiUrl("recommend/shake") + "?books=" + enc(sb.toString()), l, new BookListHandler3(), null);
	}

	/** The channel's section prefix (second) goes in the path and, as "type", to ShelfResponseParser. */
	public AGetRequest requestRecommendByType(AHttpListener l, StringTriple channel) {
		Bundle extras = new Bundle();
		extras.putString("type", channel.second);
		return send(1, apiUrl("recommend/channel", channel.second), l, new ShelfResponseParser(), extras);
	}

	public AGetRequest requestHomePage(AHttpListener l) {
		return send(17, apiUrl("recommend/home"), l, new HomeParser(), null);
	}

	/** The home page as text, kept by GetStoreInfoService for the next start. */
	public AGetRequest requestHomePageAlt(AHttpListener l) {
		return send(19, apiUrl("recommend/home"), l, new RawStringHandler(), null);
	}

	public AGetRequest requestCategories(AHttpListener l) {
		return send(17, apiUrl("recommend/category"), l, new ClassifyListHandler(), null);
	}

	/** The categories as text, kept by GetStoreInfoService for the next start. */
	public AGetRequest requestCategoriesAlt(AHttpListener l) {
		return send(18, apiUrl("recommend/category"), l, new RawStringHandler(), null);
	}

	public AGetRequest requestDiscoveryRefresh(AHttpListener l) {
		return send(17, apiUrl("recommend/discovery"), l, new DiscoveryParser(), null);
	}

	public AGetRequest requestAppRecommend(AHttpListener l) {
		return send(5, apiUrl("recommend/apps"), l, new AppOasHandler(), null);
	}

	public AGetRequest requestMessages(AHttpListener l) {
		return send(770, apiUrl("recommend/appmsgs"), l, new AppMessagesHandler(), null);
	}

	// ---- books

	public AGetRequest requestSearch(AHttpListener l, String word, int page, int size) {
		return send(513, apiUrl("book/search", page, size) + "?word=" + enc(word), l, new BookListHandler3(), null);
	}

	public AGetRequest requestBookInfo(AHttpListener l, String serial, String opName) {
		return send(257, apiUrl("book/info", serial, opName), l, new BookDetailHandler(), null);
	}

	public AGetRequest requestSimpleBookInfo(AHttpListener l, Book book) {
		return send(18, apiUrl("book/info", book.title, book.sourceMode), l, new BookDetailHandler2(), null);
	}

	public AGetRequest requestBookMenu(AHttpListener l, String bookId, int page, String order, String opName) {
		return send(3, apiUrl("book/menu", bookId, opName, page, order), l, new ChapterListHandler(), null);
	}

	public AGetRequest requestChapterContent(AHttpListener l, int page, String order, String bookId) {
		return send(4, apiUrl("book/chapters", bookId, page, order), l, new ChapterListHandler2(), null);
	}

	public AGetRequest requestChapterContent(int key, AHttpListener l, String bookId, String chapterId) {
		Bundle extras = new Bundle();
		extras.putInt("key", key);
		return send(774, apiUrl("book/content", bookId, chapterId), l, new ChapterContentHandler(), extras);
	}

	public AGetRequest requestSelfChapter(int key, AHttpListener l, String bookId, String chapterId, String opName) {
		Bundle extras = new Bundle();
		extras.putInt("key", key);
		return send(144, apiUrl("book/chapter", bookId, chapterId, opName), l, new ChapterHandler(), extras);
	}

	// ---- free books

	public static AGetRequest requestFreeInfo(AHttpListener l, String category, int page, int size) {
		String url = ServerUrls.PUBLIC_URL + "tbfree/info/" + seg(channel()) + "/" + seg(category) + "/" + page + "/" + size;
		return send(772, url, l, new BookListHandler(), null);
	}

	/** Saves the picked free books; the picks ride along as "bridge" for the listener. */
	public AGetRequest requestSaveFreeBooks(AHttpListener l, Hashtable picks) {
		ParamJoiner bridge = new ParamJoiner();
		bridge.items.addAll(picks.values());
		Bundle extras = new Bundle();
		extras.putSerializable("bridge", bridge);
		String url = ServerUrls.PUBLIC_URL + "tbfree/save/" + seg(channel()) + "/" + seg(userId()) + "/"
				+ seg(ParamJoiner.joinValues(picks));
		return send(773, url, l, new SimpleResultHandler(), extras);
	}

	// ---- book lists

	public AGetRequest requestListLists(AHttpListener l, String sortType, int page, int size) {
		return send(1025, apiUrl("booklist/list", sortType, page, size), l, new TableListHandler(), null);
	}

	/** type is the kind of list ("3" own lists, "4" collected ones, as BookBillListActivity sends it). */
	public AGetRequest requestListLists2(AHttpListener l, String type, int page, int size) {
		return send(1025, apiUrl("booklist/" + seg(type), page, size), l, new TableListHandler(), null);
	}

	public AGetRequest requestDeleteLists(AHttpListener l, Hashtable lists) {
		return send(1031, apiUrl("booklist/delete", joinKeys(lists)), l, new StatusHandler(), null);
	}

	public AGetRequest requestRemoveCollections(AHttpListener l, Hashtable lists) {
		return send(1031, apiUrl("booklist/uncollect", joinKeys(lists)), l, new StatusHandler(), null);
	}

	public AGetRequest requestListInfo(AHttpListener l, String billId, int page, int size) {
		return send(1029, apiUrl("booklist/info", billId, page, size), l, new BookListHandler2(), null);
	}

	public AGetRequest requestCollectList(AHttpListener l, String billId) {
		return send(1030, apiUrl("booklist/collect", billId), l, new StatusHandler(), null);
	}

	/** books: the chosen books keyed by their id. */
	public AGetRequest requestCreateList(AHttpListener l, Map books, String title, String content) {
		String url = apiUrl("booklist/create") + "?title=" + enc(title) + "&content=" + enc(content) + "&books="
				+ enc(joinKeys(books));
		return send(1026, url, l, new StatusHandler(), null);
	}

	public AGetRequest requestCanCollect(AHttpListener l) {
		return send(1032, apiUrl("booklist/cancreate"), l, new StatusHandler(), null);
	}
}
