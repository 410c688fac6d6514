package com.quararex.client.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.lee.pullrefresh.ui.PullToRefreshWebView;
import com.quararex.client.AppDriver;
import com.quararex.client.R;
import com.quararex.client.TestServer;
import com.quararex.client.activity.BookDetailsActivity;
import com.quararex.client.activity.BookShelfActivity;
import com.quararex.client.activity.BookStoreActivity;
import com.quararex.client.activity.CatalogueActivity;
import com.quararex.client.activity.ChannelsActivity;
import com.quararex.client.activity.DiscoveryWebActivity;
import com.quararex.client.activity.FreeBookListActivity;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.MonthPayActivity;
import com.quararex.client.activity.NoSimLoginActivity;
import com.quararex.client.activity.OtherWebActivity;
import com.quararex.client.activity.RankDetialActivity;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.activity.RecommendsActivity;
import com.quararex.client.activity.SharkActivity;
import com.quararex.client.activity.WebWithBackActivity;
import com.quararex.client.activity.extern.NodeListActivity;
import com.quararex.client.activity.home.ContentFragment;
import com.quararex.client.activity.home.HomeFragment2;
import com.quararex.client.activity.home.HomeFragment;
import com.quararex.client.activity.home.TopListFragment;
import com.quararex.client.activity.store.DiscoveryDao;
import com.quararex.client.activity.store.DiscoveryInfo;
import com.quararex.client.activity.view.HotView;
import com.quararex.client.activity.view.PullToRefreshListView;
import com.quararex.client.activity.view.TagView;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.response.BookItem;
import com.quararex.client.bookstore.htmljs.GlobaLInformation;
import com.quararex.client.bookstore.htmljs.JavaScriptInterface;
import com.quararex.client.bookstore.htmljs.PageInformation;
import com.quararex.client.config.Defaults;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.services.DiscoveryRefreshService;
import com.quararex.client.services.GetStoreInfoService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The store and browsing jobs B1–B14, each reached the way the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

	private Application app;

	@Before
	public void setUp() {
		TestServer.get();
		app = RuntimeEnvironment.getApplication();
	}

	/** The store tab of the main screen, started as the tab host starts it. */
	private BookStoreActivity store() {
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		return AppDriver.tab(main, "tag_bookstore");
	}

	private static Fragment page(BookStoreActivity store, int i) {
		ViewPager pager = (ViewPager) store.findViewById(R.id.viewpager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	@Test
	public void b1_pagerWithFourPagesAndSlidingCursor() {
		BookStoreActivity store = store();
		ViewPager pager = (ViewPager) store.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(page(store, 0) instanceof HomeFragment2);
		assertTrue(page(store, 1) instanceof HomeFragment);
		assertTrue(page(store, 2) instanceof TopListFragment);
		assertTrue(page(store, 3) instanceof ContentFragment);
		store.findViewById(R.id.topic_tab).performClick();
		AppDriver.idle();
		assertEquals(2, pager.getCurrentItem());
		Animation slide = store.findViewById(R.id.cursor).getAnimation();
		assertTrue(slide != null && slide.getFillAfter() && slide.getDuration() == 300);
	}

	private static String text(View parent, int slot, int id) {
		return ((TextView) parent.findViewById(slot).findViewById(id)).getText().toString();
	}

	@Test
	public void b2_storeHomeShowsSeededFilesThenServerData() throws Exception {
		final int asked = TestServer.get().count("api/cover/banner1.png");
		BookStoreActivity store = store();
		final HomeFragment2 home = (HomeFragment2) page(store, 0);
		final View root = home.getView();
		TestServer.waitFor(() -> root.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
		// seeded file: editor picks, shelves, banners, rank tabs, categories, hot tags
		assertEquals("《青石巷的灯》老巷深处的一盏灯", text(root, R.id.new_home_recommend_c2, R.id.item_book_name));
		assertEquals("剑归山河", text(root.findViewById(R.id.section_hbfl), R.id.new_home_path_6, R.id.item_book_name));
		ViewPager banners = (ViewPager) root.findViewById(R.id.home_banner);
		assertEquals(2, banners.getAdapter().getCount());
		TestServer.waitFor(() -> TestServer.get().count("api/cover/banner1.png") > asked); // the first page's image
		TestServer.waitFor(() -> TestServer.get().count("api/cover/banner3.png") > 0); // the first middle banner (asked once: AQuery keeps it in memory)
		assertEquals(3, ((ViewPager) root.findViewById(R.id.home_rmph_tabs_viewpager)).getAdapter().getCount());
		HotView hot = (HotView) root.findViewById(R.id.home_all_hot);
		assertEquals(5, hot.getChildCount());
		// laid out on a phone-wide screen, the hot tags' row gets its height: the last tag is not clipped
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		assertTrue(hot.getMeasuredHeight() > 0 && hot.getChildAt(4).getBottom() <= hot.getMeasuredHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banners.getCurrentItem());
		// a second later the main screen fetches the server's home page into the file; it is shown 10 minutes on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final int categories = TestServer.get().count("api/recommend/category");
		runService(GetStoreInfoService.class);
		TestServer.waitFor(() -> TestServer.get().count("api/recommend/category") > categories);
		Field last = HomeFragment2.class.getDeclaredField("lastRefreshTime");
		last.setAccessible(true);
		last.setLong(home, System.currentTimeMillis() - 11 * 60 * 1000);
		home.onResume();
		TestServer.waitFor(() -> text(root, R.id.new_home_recommend_c2, R.id.item_book_name).equals("《星海拾光》在星海里捡拾旧日的光"));
		assertEquals(3, banners.getAdapter().getCount());
		assertEquals(4, ((HotView) root.findViewById(R.id.home_all_hot)).getChildCount());
	}

	/** The web view of a WebPageView below the root. */
	private static WebView web(View root) {
		return (WebView) ((PullToRefreshWebView) root.findViewById(R.id.slidepageviewtest_ui_pullrefreshscrollview)).b();
	}

	/** The MIDDLE_WARE bridge of that web view, as the page's script sees it. */
	private static JavaScriptInterface bridge(View root) {
		return (JavaScriptInterface) shadowOf(web(root)).getJavascriptInterface("MIDDLE_WARE");
	}

	private static String query(View root) {
		return ((PageInformation) shadowOf(web(root)).getJavascriptInterface("PAGEINFO")).GET_QUERY_STRING();
	}

	@Test
	public void b3_categoryHomeOpensCategoryPages() throws Exception {
		BookStoreActivity store = store();
		final View root = page(store, 1).getView();
		final View xhqh = root.findViewById(R.id.home_xhqh);
		TestServer.waitFor(() -> "玄幻奇幻".equals(((TextView) xhqh.findViewById(R.id.classify_title)).getText().toString()));
		assertEquals("云上书屋", ((TextView) xhqh.findViewById(R.id.home_option1_title)).getText().toString());
		xhqh.findViewById(R.id.classify_title).performClick();
		WebWithBackActivity detail = AppDriver.follow();
		assertEquals("file:///android_asset/4g-read-local/category-detail.html", shadowOf(web(detail.getWindow().getDecorView())).getLastLoadedUrl());
		assertTrue(query(detail.getWindow().getDecorView()).contains("recommend/subcategory/0/" + AppState.getInstance().channel + "/qhxh&rank_type=qhxh&tit=%E7%8E%84%E5%B9%BB%E5%A5%87%E5%B9%BB"));
		root.findViewById(R.id.nanxing_stack).findViewById(R.id.home_category1).performClick();
		assertTrue(AppDriver.nextStarted().getStringExtra("url").endsWith("rank-detail.html?type=multi&top_name=lsjs_top&tit=%E5%8E%86%E5%8F%B2%E5%86%9B%E4%BA%8B"));
	}

	@Test
	public void b4_rankingsPagedListLoadMoreAndRetry() throws Exception {
		BookStoreActivity store = store();
		store.findViewById(R.id.topic_tab).performClick();
		AppDriver.idle();
		int saved = Defaults.pageSizeD;
		Defaults.pageSizeD = 5;
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			page(store, 2).getView().findViewById(R.id.item1).performClick();
			final RankDetialActivity rank = AppDriver.follow();
			final View error = rank.findViewById(R.id.slidepageviewtest_ui_button_D);
			TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
			System.setProperty("http.proxyPort", port);
			error.findViewById(R.id.slidepageviewtest_ui_button_A).performClick();
			final ListView list = (ListView) rank.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
			TestServer.waitFor(() -> rows(list) == 5);
			assertEquals("热销榜", ((TextView) rank.findViewById(R.id.slidepageviewtest_ui_TextView_D)).getText().toString());
			assertEquals(View.GONE, error.getVisibility());
			((PullToRefreshListView) list).footerView.performClick();
			TestServer.waitFor(() -> rows(list) == 8);
		} finally {
			Defaults.pageSizeD = saved;
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void b5_searchPageOpensResultsFromTheServer() throws Exception {
		BookStoreActivity store = store();
		store.findViewById(R.id.search_tab).performClick();
		AppDriver.idle();
		View search = page(store, 3).getView();
		assertEquals("file:///android_asset/4g-read-local/search.html", shadowOf(web(search)).getLastLoadedUrl());
		bridge(search).sendMsgToAndroid("OPEN_VIEW_WITH_URL", "{\"url\":\"search-result.html?word=%E7%81%AF\"}");
		WebWithBackActivity results = AppDriver.follow();
		String url = shadowOf(web(results.getWindow().getDecorView())).getLastLoadedUrl();
		assertEquals("http://www.reader.example:8093/4g-read-optmized/search-result.html?word=%E7%81%AF", url);
		assertTrue(get(url).contains("book/search/"));
		assertTrue(get("http://www.reader.example:8096/4GReadAPP/book/search/0/0/1/20/?word=%E7%81%AF").contains("青石巷的灯"));
	}

	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** What the web view (or a page's script) gets from the replacement server for this URL. */
	private static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}

	/** The store home page, shown. */
	private View home() throws Exception {
		final View home = page(store(), 0).getView();
		TestServer.waitFor(() -> home.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
		return home;
	}

	/** A store web page opened by the app: the home page's 出版 button opens published.html. */
	private WebWithBackActivity storePage() throws Exception {
		View home = home();
		home.findViewById(R.id.home_features_publish_BNavi).performClick();
		return AppDriver.follow();
	}

	private static Intent started(Class<?> cls) {
		Intent i = AppDriver.nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void b6_bridgeCommandsRunTheirJavaSide() throws Exception {
		WebWithBackActivity page = storePage();
		View root = page.getWindow().getDecorView();
		JavaScriptInterface js = bridge(root);
		assertEquals("file:///android_asset/4g-read-local/published.html", shadowOf(web(root)).getLastLoadedUrl());
		assertEquals("http://www.reader.example:8093/4g-read-optmized/published.html?tit=出版", query(root));
		GlobaLInformation gl = (GlobaLInformation) shadowOf(web(root)).getJavascriptInterface("GL");
		assertEquals("0", gl.getUserId());
		assertEquals(AppState.getInstance().qdChannel, gl.getChannel());
		js.sendMsgToAndroid("I_AM_READY", "");
		AppDriver.idle();
		assertEquals(View.VISIBLE, web(root).getVisibility());
		// the detail page hands over the server's book info, then reads, opens the catalogue, adds to the shelf
		js.sendMsgToAndroid("GET_BOOK_INFO", get("http://www.reader.example:8096/4GReadAPP/book/info/0/0/1002/self/"));
		js.sendMsgToAndroid("READ", "{\"chapter\":\"100201\"}");
		Book read = (Book) started(ReadBookActivity.class).getSerializableExtra("book");
		assertEquals("1002", read.title);
		assertEquals("剑归山河", read.author);
		assertEquals(6, read.format);
		assertEquals("100201", read.progress.chapterTitle);
		js.sendMsgToAndroid("OPEN_CATELOG", "");
		assertEquals("1002", ((Book) started(CatalogueActivity.class).getSerializableExtra(CatalogueActivity.bookExtraKey)).title);
		js.sendMsgToAndroid("ADD_TO_BOOK_SHELF", "");
		assertEquals("剑归山河", BookDao.getInstance().findBookBySerial("1002").author);
		assertEquals(app.getString(R.string.add_book_success), ShadowToast.getTextOfLatestToast());
		js.sendMsgToAndroid("ADD_TO_BOOK_SHELF", "");
		assertEquals(app.getString(R.string.book_has_in_shell), ShadowToast.getTextOfLatestToast());
		// links: a book detail opens natively, others in the browser
		js.sendMsgToAndroid("OPEN_VIEW_WITH_URL", "{\"url\":\"detail.html?url=http://www.reader.example:8096/4GReadAPP/book/info/0/0/1003/self\"}");
		assertEquals("1003", started(BookDetailsActivity.class).getStringExtra("book_serial"));
		js.sendMsgToAndroid("OPEN_OTHER_VIEW_WITH_URL", "{\"url\":\"http://www.example.com/\"}");
		Intent view = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/", view.getDataString());
		// month package: log in first, then the package screen
		js.sendMsgToAndroid("MONTH_PAY", "{\"nid\":\"1001\",\"nname\":\"畅销必读包\"}");
		assertEquals("{\"nid\":\"1001\",\"nname\":\"畅销必读包\"}", started(NoSimLoginActivity.class).getStringExtra("why_data"));
		app.getSharedPreferences("userinfo", 0).edit().putString("phone_bing", "13800000000").commit();
		js.sendMsgToAndroid("MONTH_PAY", "{\"nid\":\"1001\",\"nname\":\"畅销必读包\"}");
		assertEquals("1001", started(MonthPayActivity.class).getStringExtra("dataNid"));
		// book info that does not parse drops the previous book: reading then fails instead of opening 1002
		js.sendMsgToAndroid("GET_BOOK_INFO", "<html>502</html>");
		js.sendMsgToAndroid("READ", "{\"chapter\":\"100201\"}");
		assertEquals(app.getString(R.string.msg_getbook_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webPageWithoutReadyShowsRetryAfter25sAndRetryReloads() throws Exception {
		WebWithBackActivity page = storePage();
		View root = page.getWindow().getDecorView();
		View error = root.findViewById(R.id.slidepageviewtest_ui_button_D);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, web(root).getVisibility());
		web(root).loadUrl("about:blank");
		error.findViewById(R.id.retry_btn).performClick();
		assertEquals("file:///android_asset/4g-read-local/published.html", shadowOf(web(root)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, root.findViewById(R.id.slidepageviewtest_ui_button_B).getVisibility());
		bridge(root).sendMsgToAndroid("I_AM_READY", "");
		AppDriver.idle();
		assertEquals(View.VISIBLE, web(root).getVisibility());
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void b2_limitFreeLabelOpensTheLocalPageOfThatSection() throws Exception {
		View home = home();
		home.findViewById(R.id.home_xiandiaozhuanqu).findViewById(R.id.new_home_path_4).findViewById(R.id.catalog_tv_type).performClick();
		View root = AppDriver.<WebWithBackActivity>follow().getWindow().getDecorView();
		String url = shadowOf(web(root)).getLastLoadedUrl();
		assertEquals("file:///android_asset/4g-read-local/limit-free.html", url);
		assertTrue(query(root).endsWith("limit-free.html?free_type=home_new_bzxm&tit=本周限免"));
		// the page is there to load: its script lists the section the query names, then says it is ready
		String html = new Scanner(app.getAssets().open(url.substring(22)), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("param('free_type')") && html.contains("listPage("));
		bridge(root).sendMsgToAndroid("I_AM_READY", "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		assertEquals(View.VISIBLE, web(root).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.slidepageviewtest_ui_button_D).getVisibility());
	}

	@Test
	public void b7_boysChannelShowsTheServerShelves() throws Exception {
		View home = home();
		home.findViewById(R.id.home_features_ctrl_BNavi).performClick();
		final ChannelsActivity channel = AppDriver.follow();
		TestServer.waitFor(() -> channel.findViewById(R.id.mainScrollView).getVisibility() == View.VISIBLE);
		assertEquals("男频", ((TextView) channel.findViewById(R.id.caption)).getText().toString());
		View rank1 = channel.findViewById(R.id.rank_1);
		assertEquals("《剑归山河》一柄断剑，十年归途", text(rank1, R.id.tbook, R.id.tbook_name));
		assertEquals("武侠仙侠", text(rank1, R.id.tbook, R.id.tbook_type)); // the book's category (c_name)
		assertEquals(2, ((ViewPager) channel.findViewById(R.id.vpager)).getAdapter().getCount());
		assertEquals(3, ((HotView) channel.findViewById(R.id.button_group)).getChildCount());
		TextView editorTitle = (TextView) channel.findViewById(R.id.start).findViewById(R.id.text1);
		assertEquals("编力荐", editorTitle.getText().toString());
		assertEquals(0xFFE53935, editorTitle.getCurrentTextColor());
	}

	@Test
	public void b8_bookDetailWithCommentsAndItsButtons() throws Exception {
		View home = home();
		home.findViewById(R.id.section_hbfl).findViewById(R.id.new_home_path_6).findViewById(R.id.item_book_name).performClick();
		BookDetailsActivity details = AppDriver.follow();
		final View scroll = details.findViewById(2131100027);
		TestServer.waitFor(() -> scroll.getVisibility() == View.VISIBLE);
		assertEquals("剑归山河", ((TextView) details.findViewById(2131099798)).getText().toString());
		assertTrue(((TextView) details.findViewById(2131099799)).getText().toString().contains("沈孤鸿"));
		assertTrue(((TextView) details.findViewById(2131100033)).getText().toString().contains("第三回 三个问题"));
		LinearLayout comments = (LinearLayout) details.findViewById(2131100037);
		assertEquals(2, comments.getChildCount()); // one comment and "more comments"
		assertTrue(AppDriver.texts(comments).contains("三个问题问得好，等更新。"));
		details.findViewById(2131100030).performClick(); // read
		assertEquals("100201", ((Book) started(ReadBookActivity.class).getSerializableExtra("book")).progress.chapterTitle);
		details.findViewById(2131100033).performClick(); // latest chapter
		assertEquals("100203", ((Book) started(ReadBookActivity.class).getSerializableExtra("book")).progress.chapterTitle);
		assertEquals("目录", ((TextView) details.findViewById(2131099883)).getText().toString());
		details.findViewById(2131099883).performClick(); // catalogue
		assertEquals("1002", ((Book) started(CatalogueActivity.class).getSerializableExtra(CatalogueActivity.bookExtraKey)).title);
		details.findViewById(2131100031).performClick(); // add to shelf
		assertEquals("剑归山河", BookDao.getInstance().findBookBySerial("1002").author);
		TagView tags = (TagView) details.findViewById(2131100034);
		// at most 720 wide, the three tags take that width and one row, also at the width they fill
		tags.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(720, tags.getMeasuredWidth());
		int row = tags.getChildAt(0).getMeasuredHeight() + 10, full = 0; // 5 px margins
		assertEquals(row, tags.getMeasuredHeight());
		for (int i = 0; i < tags.getChildCount(); i++) full += tags.getChildAt(i).getMeasuredWidth() + 10;
		tags.measure(View.MeasureSpec.makeMeasureSpec(full, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(row, tags.getMeasuredHeight());
		tags.getChildAt(1).performClick();
		assertTrue(AppDriver.nextStarted().getStringExtra("url").endsWith("search-result.html?word=%E6%B1%9F%E6%B9%96"));
		comments.getChildAt(1).performClick();
		assertTrue(AppDriver.nextStarted().getStringExtra("url").endsWith("comments.html?b_id=1002&b_opname=self"));
		((LinearLayout) details.findViewById(2131100035)).getChildAt(0).performClick(); // a related book
		AppDriver.idle();
		final TextView title = (TextView) details.findViewById(2131099798);
		TestServer.waitFor(() -> "青石巷的灯".equals(title.getText().toString()));
	}

	/** Runs the next service of this class that the app started. */
	private void runService(Class<? extends android.app.Service> cls) {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null && !i.getComponent().getClassName().equals(cls.getName())) {
		}
		Robolectric.buildService(cls, i).create().startCommand(0, 1);
	}

	/** The discovery tab, after the main screen's discovery refresh has stored the server's items. */
	private DiscoveryWebActivity discovery(MainActivity main) throws Exception {
		runService(DiscoveryRefreshService.class);
		TestServer.waitFor(() -> DiscoveryDao.getDiscoveries(app).size() == 3);
		return AppDriver.tab(main, "tag_discovery");
	}

	private static int tabIcon(MainActivity main, String tag) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		TextView indicator = (TextView) shadowOf(spec).getIndicatorAsView();
		return shadowOf(indicator.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void b9_discoveryTabMarksAnItemRead() throws Exception {
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		View root = discovery(main).getWindow().getDecorView();
		assertEquals(R.drawable.tab_discovery_hint, tabIcon(main, "tag_discovery"));
		String url = shadowOf(web(root)).getLastLoadedUrl();
		assertEquals("http://www.reader.example:8093/4g-read-optmized/base-tmpl.html?content_html_name=discovery-c1", url);
		assertTrue(get(url).contains("OPEN_DISCOVERY_ITEM"));
		JavaScriptInterface js = bridge(root);
		js.sendMsgToAndroid("GET_UNREAD_INFO", "");
		AppDriver.idle();
		assertTrue(shadowOf(web(root)).getLastLoadedUrl().startsWith("javascript: receiveMsgFromAndroid('GET_UNREAD_INFO','"));
		assertTrue(shadowOf(web(root)).getLastLoadedUrl().contains("{\"r_id\":801,\"unread\":true}"));
		for (String id : new String[] { "801", "802", "803" }) {
			js.sendMsgToAndroid("OPEN_DISCOVERY_ITEM", "{\"r_id\":" + id + "}");
		}
		AppDriver.idle();
		assertEquals(0L, ((DiscoveryInfo) DiscoveryDao.getDiscoveryMap(app).get(801L)).isNew);
		assertEquals(R.drawable.tab_discovery, tabIcon(main, "tag_discovery"));
	}

	private static Book shelfBook(String serial) {
		Book b = new Book();
		b.title = serial;
		b.author = "书" + serial;
		b.format = 6;
		BookDao.insertBook(b);
		return b;
	}

	@Test
	public void b10_shakeShowsBooksForTheFiveShelfBooks() throws Exception {
		for (String id : new String[] { "1001", "1002", "1003", "1004", "1005" }) {
			shelfBook(id);
		}
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		bridge(discovery(main).getWindow().getDecorView()).sendMsgToAndroid("GET_DISCOVERY_INFO", "");
		final SharkActivity shark = AppDriver.follow();
		shake(sensors);
		TestServer.waitFor(() -> shark.findViewById(R.id.book_name_3) != null);
		assertEquals("星海拾光", ((TextView) shark.findViewById(R.id.book_name_1)).getText().toString());
		assertEquals("长安月下", ((TextView) shark.findViewById(R.id.book_name_2)).getText().toString());
		assertEquals("书院先生", ((TextView) shark.findViewById(R.id.book_name_3)).getText().toString());
		// once the books are in, the next shake asks again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shake(sensors);
		TestServer.waitFor(() -> TestServer.get().count("api/recommend/shake") == 2);
	}

	private static void shake(SensorManager sensors) throws InterruptedException {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (float x : new float[] { 0f, 40f, 0f }) {
			Thread.sleep(120);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0f, 0f }).build());
		}
	}

	@Test
	public void b14_watchTvListsTheServerNodesAndPlaysOne() throws Exception {
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		bridge(discovery(main).getWindow().getDecorView()).sendMsgToAndroid("WATCH_TV", "");
		NodeListActivity tv = AppDriver.follow();
		final ListView nodes = (ListView) tv.findViewById(R.id.node_list);
		TestServer.waitFor(() -> nodes.getAdapter().getCount() == 3);
		AppDriver.idle();
		assertEquals("电影频道", AppDriver.texts(nodes.getChildAt(1)).split("\n")[1]);
		int pings = TestServer.get().count("stat/cmvedio");
		nodes.performItemClick(nodes.getChildAt(1), 1, 0);
		VideoView video = (VideoView) tv.findViewById(R.id.video_view);
		assertEquals("http://www.reader.example:8096/4GReadAPP/tv/play/2", shadowOf(video).getVideoURIString());
		TestServer.waitFor(() -> TestServer.get().count("stat/cmvedio") == pings + 1);
	}

	/** Ticks the row of the list that shows this book (the rows are laid out first). */
	private static void pick(ListView list, String bookId) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item instanceof BookItem && bookId.equals(((BookItem) item).id)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no row for " + bookId);
	}

	@Test
	public void b11_freeBooksPickedInThePickerAndTheListSaveFive() throws Exception {
		shelfBook("1008");
		stubserver.Data.User u = TestServer.get().data().newUser(); // the server saves the picks of a known user only
		app.getSharedPreferences("userinfo", 0).edit().putString("userid", u.uid).commit();
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		BookShelfActivity shelf = AppDriver.tab(main, "tag_bookshelf");
		AdapterView<?> shelves = (AdapterView<?>) shelf.findViewById(R.id.shelves);
		int recent = -1;
		for (int i = 0; i < shelves.getCount(); i++) {
			if ("recent".equals(((Book) shelves.getItemAtPosition(i)).title)) {
				recent = i;
			}
		}
		shelves.performItemClick(null, recent, 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		final ListView list = (ListView) picker.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 6); // five books and the "more" footer
		for (String id : new String[] { "1001", "1002", "1003", "1004" }) {
			pick(list, id);
		}
		picker.findViewById(R.id.bookcityactivit_btnCle).performClick();
		assertEquals("请选择5本免费书籍", ShadowToast.getTextOfLatestToast());
		list.getChildAt(list.getChildCount() - 1).performClick(); // 更多图书
		final FreeBookListActivity more = AppDriver.follow();
		assertEquals("已选择4本", ((TextView) more.findViewById(R.id.textView1)).getText().toString());
		final ListView books = (ListView) more.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> rows(books) == 2); // 热门连载 first
		more.findViewById(R.id.button2).performClick(); // 经典完本
		TestServer.waitFor(() -> rows(books) == 3);
		// the page came back short; loading more asks for the next page, which adds nothing
		PullToRefreshListView pull = (PullToRefreshListView) books;
		pull.footerView.performClick();
		final View spinner = pull.footerView.findViewById(R.id.footprocessbar);
		TestServer.waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals(3, rows(books));
		pick(books, "1005");
		assertEquals("已选择5本", ((TextView) more.findViewById(R.id.textView1)).getText().toString());
		more.findViewById(R.id.homebar_ui_imageview_R).performClick();
		TestServer.waitFor(() -> more.isFinishing());
		for (String id : new String[] { "1001", "1002", "1003", "1004", "1005" }) {
			assertTrue(BookDao.getInstance().findExternalBook("qd" + id + "_" + id) != null);
		}
		assertEquals(5, u.freePicks.size());
		assertEquals(0, ((ConfigureApp) app).getSessionCache().size());
	}

	@Test
	public void b12_recommendsListTheServerApps() throws Exception {
		RecommendsActivity apps = AppDriver.start(new Intent(app, RecommendsActivity.class));
		final ListView list = (ListView) apps.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getAdapter().getCount() == TestServer.get().data().apps.size());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("字典助手", TestServer.get().data().apps.get(0).title);
		assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("字典助手"));
	}

	@Test
	public void b13_otherWebPageCarriesTheSessionCookies() throws Exception {
		BookRequests.getInstance().getSessionCookies().setSession("S123", "V9", "13800000000", "T7", "C1");
		OtherWebActivity pay = AppDriver.start(new Intent(app, OtherWebActivity.class));
		WebView web = (WebView) pay.findViewById(R.id.web_view);
		String cookies = CookieManager.getInstance().getCookie("http://wap.cmread.com");
		assertTrue(cookies.contains("JSESSIONID=S123") && cookies.contains("userPhone=13800000000") && cookies.contains("userPhoneToken=T7"));
		assertEquals("http://wap.cmread.com/r/p/pay_sjcz.jsp?vt=3", shadowOf(web).getLastLoadedUrl());
		assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("充值"));
		// the page's SMS link goes to the SMS app; a blocked wap page is not loaded
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms://10658000?body=CZ100"));
		assertEquals("CZ100", AppDriver.nextStarted().getStringExtra("sms_body"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.cmread.com/r/p/bookType.jsp?id=1"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		AppDriver.idle();
		assertEquals(View.VISIBLE, web.getVisibility());
		pay.on_back(null);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void shelfSearchShowsTheClearButtonWhileTextAndClearsIt() {
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		BookShelfActivity shelf = AppDriver.tab(main, "tag_bookshelf");
		shelf.findViewById(R.id.btn_search).performClick();
		EditText box = (EditText) shelf.findViewById(R.id.edittext_search);
		View clear = shelf.findViewById(R.id.slidepageviewtest_ui_button_B);
		box.setText("灯");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}
}
