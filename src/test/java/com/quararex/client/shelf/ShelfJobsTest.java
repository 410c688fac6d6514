package com.quararex.client.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.client.AppDriver;
import com.quararex.client.R;
import com.quararex.client.TestServer;
import com.quararex.client.activity.BookBillActivity;
import com.quararex.client.activity.BookShelfActivity;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.Margins;
import com.quararex.client.activity.SelectedBooks;
import com.quararex.client.activity.store.RecentBook;
import com.quararex.client.activity.store.RecentBookDao;
import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.book.AssetInstaller;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.response.BookItem3;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.services.UpdateBookService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import stubserver.Data;

/** Jobs L1-L10: the shelf, book lists and the my-area pages, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

	Application app;

	@Before
	public void setUp() {
		TestServer.get();
		app = RuntimeEnvironment.getApplication();
	}

	// ---- helpers

	/** The first-launch install of the bundled books, as LoadingActivity runs it. */
	void install() throws Exception {
		final boolean[] done = new boolean[1];
		new AssetInstaller(app, new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message m) {
				done[0] = true;
			}
		}).start();
		TestServer.waitFor(() -> done[0]);
	}

	/** The server's user 10001 signed in (what a login stores). */
	void login() {
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
	}

	MainActivity main() {
		return AppDriver.start(new Intent(app, MainActivity.class));
	}

	/** Taps the drawer entry with this Margins.left and starts the screen it opens. */
	<T extends Activity> T drawer(MainActivity main, int left) {
		View item = find(main.getWindow().getDecorView(), left);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		return AppDriver.follow();
	}

	static View find(View v, int left) {
		if (v.getTag() instanceof Margins && ((Margins) v.getTag()).left == left) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), left);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The row view of an adapter position (header rows count), laid out as the list shows it. */
	static View row(AdapterView<?> list, int position) {
		AppDriver.idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, 0);
		AppDriver.idle();
	}

	static void longPress(AdapterView<?> list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
		AppDriver.idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(View v) {
		v.performClick();
		AppDriver.idle();
	}

	static String texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	List<Intent> broadcasts() {
		return shadowOf(app).getBroadcastIntents();
	}

	boolean broadcast(String action) {
		for (Intent i : broadcasts()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** A serial book (连载) tracked for updates; onShelf puts it on the shelf too. */
	void track(String serial, String name, boolean onShelf) {
		UpdateBook u = new UpdateBook();
		u.serial = serial;
		u.bookName = name;
		u.state = "连载";
		u.isUpdate = true;
		UpdateBookDao.insertUpdateBook(app, u);
		if (onShelf) {
			Book b = new Book();
			b.title = serial;
			b.author = name;
			b.source = u.state;
			b.format = 6;
			BookDao.insertBook(b);
		}
	}

	// ---- L1 shelf

	@Test
	public void shelfListsSeededBooksFreeBookCellAndMessages() throws Exception {
		install();
		BookShelfActivity shelf = AppDriver.tab(main(), "tag_bookshelf");
		TestServer.waitFor(() -> ((ViewGroup) shelf.findViewById(R.id.recommend_flipper)).getChildCount() == 3);
		String shown = texts(shelf);
		assertTrue(shown, shown.contains("山间小记") && shown.contains("星夜札记") && shown.contains("灯塔守望人"));
		assertTrue(shown, shown.contains("欢迎使用本地替代书城服务"));
		AdapterView<?> grid = (AdapterView<?>) shelf.findViewById(R.id.shelves);
		assertEquals(4, grid.getCount());
		assertEquals("recent", ((Book) grid.getItemAtPosition(3)).title);
		// the free-book cell opens the picker; once free books are picked it is gone
		tap(grid, 3);
		assertTrue(dialog().isShowing());
		ConfigPrefs.getInstance().markTaobaoHidden(app);
		shelf.refreshShelves();
		assertEquals(3, grid.getCount());
	}

	@Test
	public void emptyShelfRecommendFillsShelfAndTracksSerialBooks() throws Exception {
		BookShelfActivity shelf = AppDriver.tab(main(), "tag_bookshelf");
		click(shelf.findViewById(R.id.textview_noshelf));
		TestServer.waitFor(() -> shelf.findViewById(R.id.shelves) != null);
		String shown = texts(shelf);
		assertTrue(shown, shown.contains("青石巷的灯") && shown.contains("星海拾光") && shown.contains("晚风与你"));
		List<?> tracked = UpdateBookDao.getUpdateBooks(app); // the serial one of the three
		assertEquals(1, tracked.size());
		UpdateBook serial = (UpdateBook) tracked.get(0);
		assertEquals("1006", serial.serial);
		assertEquals("连载", serial.state);
		assertTrue(serial.isUpdate);
	}

	// ---- L2 open, long-press menu, search

	@Test
	public void shelfOpensBooksMenuMakesShortcutDeletesAndSearchFilters() throws Exception {
		install();
		BookShelfActivity shelf = AppDriver.tab(main(), "tag_bookshelf");
		AdapterView<?> grid = (AdapterView<?>) shelf.findViewById(R.id.shelves);
		tap(grid, 0);
		Intent read = AppDriver.nextStarted();
		assertEquals("山间小记", ((Book) read.getSerializableExtra("book")).author);

		longPress(grid, 0); // a local book: no store detail or catalogue
		assertFalse(dialog().findViewById(R.id.book_menu_book_detail).isShown() || dialog().findViewById(R.id.book_menu_catalogue).isShown());
		click(dialog().findViewById(R.id.book_menu_shortcut));
		Intent shortcut = broadcasts().get(broadcasts().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("山间小记", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("local_1700000000003", open.getStringExtra("BOOK"));

		longPress(grid, 0);
		click(dialog().findViewById(R.id.book_menu_delete));
		assertNull(BookDao.getInstance().findBookBySerial("local_1700000000003"));
		assertFalse(texts(shelf).contains("山间小记"));

		click(shelf.findViewById(R.id.btn_search));
		((EditText) shelf.findViewById(R.id.edittext_search)).setText("灯塔");
		AppDriver.idle();
		assertEquals(1, grid.getCount());
		assertEquals("灯塔守望人", ((Book) grid.getItemAtPosition(0)).author);
	}

	// ---- L3 update check

	@Test
	public void updateCheckMarksSerialBookWithNewChapter() throws Exception {
		// the app built its wap client when it started, maybe before the server's proxy setting existed
		BookRequests.getInstance().initialize(app);
		TimeZone zone = TimeZone.getDefault();
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour))); // checks run 11-15 h
		try {
			track("1006", "星海拾光", true);
			BookShelfActivity shelf = AppDriver.tab(main(), "tag_bookshelf");
			Robolectric.buildService(UpdateBookService.class).create().startCommand(0, 1);
			TestServer.waitFor(() -> BookDao.getInstance().findBookBySerial("1006").chapterCount > 0);
			assertEquals(0, BookDao.getInstance().findBookBySerial("1006").syncState);

			Data.Book served = TestServer.get().data().book("1006");
			Data.Chapter added = new Data.Chapter();
			added.id = "100699";
			added.name = "新的一章";
			added.text = "新的一章。";
			added.book = served;
			served.chapters.add(added);
			try {
				Robolectric.buildService(UpdateBookService.class).create().startCommand(0, 2);
				TestServer.waitFor(() -> BookDao.getInstance().findBookBySerial("1006").syncState == 1);
			} finally {
				served.chapters.remove(added);
			}
			AppDriver.idle();
			View flag = row((AdapterView<?>) shelf.findViewById(R.id.shelves), 0).findViewById(R.id.shelf_row_flag);
			assertTrue(flag.isShown() && ((ImageView) flag).getDrawable() != null);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(nm).size());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	// ---- L4 bulk manage

	@Test
	public void manageDeletesSelectedBooksOnlyWhenConfirmed() throws Exception {
		install();
		Activity manager = drawer(main(), 3);
		ListView list = (ListView) manager.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		tap(list, 0);
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
		click(manager.findViewById(R.id.navigationbartest_ui_button_C));
		click(dialog().findViewById(R.id.btn_buy_cancel));
		assertEquals(3, BookDao.getInstance().getNormalBooks().size());
		click(manager.findViewById(R.id.navigationbartest_ui_button_C));
		click(dialog().findViewById(R.id.btn_buy_ok));
		assertEquals(2, BookDao.getInstance().getNormalBooks().size());
		assertEquals(2, list.getAdapter().getCount());
	}

	// ---- L5 book lists

	@Test
	public void billsBrowseSortedOpenCollectAndUncollect() throws Exception {
		login();
		BookBillActivity bills = AppDriver.tab(main(), "tag_bookbill");
		ListView list = (ListView) bills.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getAdapter().getCount() >= 4);
		assertTrue(texts(bills).indexOf("星辰大海") < texts(bills).indexOf("古城月色")); // latest first
		click(bills.findViewById(R.id.main_tab_button_C));
		TestServer.waitFor(() -> list.getAdapter().getCount() >= 4);
		assertTrue(texts(bills).indexOf("刀光剑影") < texts(bills).indexOf("古城月色")); // most collected first

		tap(list, list.getHeaderViewsCount()); // 刀光剑影, by the editors
		Activity info = AppDriver.follow();
		TestServer.waitFor(() -> texts(info).contains("剑归山河"));
		assertTrue(texts(info).contains("书院先生"));
		click(info.findViewById(R.id.page_button_func));
		TestServer.waitFor(() -> "已收藏".equals(((TextView) info.findViewById(R.id.page_button_func)).getText()));
		assertTrue(TestServer.get().data().user("13800000000").collected.contains("2002"));

		click(bills.findViewById(R.id.slidepageviewtest_ui_button_F));
		Activity collected = AppDriver.follow();
		ListView clist = (ListView) collected.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> texts(collected).contains("刀光剑影"));
		tap(clist, 0); // the header row opens no list
		assertNull(AppDriver.nextStarted());
		click(collected.findViewById(R.id.page_button_func)); // manage
		tap(clist, 0); // nor selects one
		assertEquals("取消", ((TextView) collected.findViewById(R.id.page_button_func)).getText());
		tap(clist, clist.getHeaderViewsCount());
		click(collected.findViewById(R.id.page_button_func)); // remove the selected
		TestServer.waitFor(() -> !TestServer.get().data().user("13800000000").collected.contains("2002"));
	}

	@Test
	public void billCreatedFromLocalAndStoreBooksThenDeleted() throws Exception {
		login();
		BookShelfActivity shelf = AppDriver.tab(main(), "tag_bookshelf");
		click(shelf.findViewById(R.id.textview_noshelf)); // three store books on the shelf
		TestServer.waitFor(() -> BookDao.getInstance().getUnlinkedBooks().size() == 3);
		BookBillActivity bills = AppDriver.tab((MainActivity) shelf.getParent(), "tag_bookbill");
		click(bills.findViewById(R.id.slidepageviewtest_ui_button_E));
		Activity create = AppDriver.follow();
		AppDriver.idle();

		// local: every shelf store book, one with a note
		click(create.findViewById(R.id.createbooklist_more));
		click(dialog().findViewById(R.id.btn_local));
		Activity local = AppDriver.follow();
		ListView llist = (ListView) local.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		for (int i = 0; i < 3; i++) {
			click(row(llist, llist.getHeaderViewsCount() + i).findViewById(R.id.book_action));
			if (i == 0) {
				((EditText) dialog().findViewById(R.id.edittext)).setText("灯下读");
			}
			click(dialog().findViewById(R.id.btn_submit));
		}
		shadowOf(create).receiveResult(new Intent(create, local.getClass()), Activity.RESULT_CANCELED, null);
		// store: two books found by search
		click(create.findViewById(R.id.createbooklist_more));
		click(dialog().findViewById(R.id.btn_store));
		Activity store = AppDriver.follow();
		((EditText) store.findViewById(R.id.slidepageviewtest_ui_SlidePageView_test)).setText("书");
		click(store.findViewById(R.id.slidepageviewtest_ui_button_A));
		ListView slist = (ListView) store.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> slist.getAdapter() != null && slist.getAdapter().getCount() > slist.getHeaderViewsCount() + 1);
		for (int i = 0; i < 2; i++) {
			click(row(slist, slist.getHeaderViewsCount() + i).findViewById(R.id.book_action));
			if (i == 0) {
				((EditText) dialog().findViewById(R.id.edittext)).setText("雨夜读");
			}
			click(dialog().findViewById(R.id.btn_submit));
		}
		shadowOf(create).receiveResult(new Intent(create, store.getClass()), Activity.RESULT_CANCELED, null);
		ListView chosen = (ListView) create.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		assertEquals(5, chosen.getAdapter().getCount() - chosen.getHeaderViewsCount());
		String first = ((Book) llist.getItemAtPosition(llist.getHeaderViewsCount())).title;
		assertEquals("灯下读", SelectedBooks.getBooks().get(first).cover);
		String found = ((BookItem3) slist.getItemAtPosition(slist.getHeaderViewsCount())).bookId;
		assertEquals("雨夜读", SelectedBooks.getBooks().get(found).cover); // the store book's note too

		// an empty title is refused; then the list is published
		click(create.findViewById(R.id.titlebar_right_ui_button));
		assertEquals(app.getString(R.string.createbooklist_no_title), ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.createbooklist_title)).setText("我的书单");
		((EditText) create.findViewById(R.id.createbooklist_content)).setText("五本好书");
		int before = TestServer.get().data().bookLists.size();
		click(create.findViewById(R.id.titlebar_right_ui_button));
		TestServer.waitFor(() -> create.isFinishing());
		assertEquals(before + 1, TestServer.get().data().bookLists.size());

		click(bills.findViewById(R.id.main_tab_button_A));
		Activity mine = AppDriver.follow();
		ListView mlist = (ListView) mine.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> texts(mine).contains("我的书单"));
		click(mine.findViewById(R.id.page_button_func));
		for (int i = 0; i < mlist.getAdapter().getCount() - mlist.getHeaderViewsCount() - mlist.getFooterViewsCount(); i++) {
			if ("我的书单".equals(((com.quararex.client.book.response.TableItem) mlist.getItemAtPosition(mlist.getHeaderViewsCount() + i)).title)) {
				tap(mlist, mlist.getHeaderViewsCount() + i);
			}
		}
		click(mine.findViewById(R.id.page_button_func));
		TestServer.waitFor(() -> TestServer.get().data().bookLists.size() == before);
	}

	// ---- L6 recent reads

	@Test
	public void recentReadsReopenAndClear() throws Exception {
		RecentBook rb = new RecentBook();
		rb.serial = "1002";
		rb.bookName = "剑归山河";
		rb.state = "连载";
		rb.chapter = "100202";
		RecentBookDao.saveRecentBook(app, rb);
		Activity recent = drawer(main(), 2);
		ListView list = (ListView) recent.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		assertTrue(texts(recent).contains("剑归山河"));

		tap(list, 0);
		Book reopened = (Book) AppDriver.nextStarted().getSerializableExtra("book");
		assertEquals("1002", reopened.title);
		assertEquals(6, reopened.format);
		assertEquals("100202", reopened.progress.chapterId);
		assertEquals("100202", reopened.progress.chapterTitle); // the id the reader's loader opens

		rb.serial = "1005";
		rb.bookName = "桃花渡";
		RecentBookDao.saveRecentBook(app, rb);
		app.sendBroadcast(new Intent("qd.cb.action.recentreadbook"));
		AppDriver.idle();
		assertEquals(2, list.getAdapter().getCount());

		click(recent.findViewById(R.id.edit_manage));
		click(dialog().findViewById(R.id.btn_buy_ok));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, RecentBookDao.getRecentBooks(app).size());
	}

	// ---- L7 my updates

	@Test
	public void myUpdatesSavesTrackingChoice() throws Exception {
		track("1002", "剑归山河", false);
		track("1006", "星海拾光", false);
		Activity updates = drawer(main(), 5);
		ListView list = (ListView) updates.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		assertTrue(texts(updates).contains("剑归山河"));
		tap(list, 0); // newest first: 星海拾光 off
		click(updates.findViewById(R.id.delete_btn));
		click(dialog().findViewById(R.id.btn_buy_ok));
		assertEquals(2, UpdateBookDao.getUpdateBooks(app).size());
		for (Object o : UpdateBookDao.getUpdateBooks(app)) {
			UpdateBook u = (UpdateBook) o;
			assertEquals(u.serial, "1002".equals(u.serial), u.isUpdate);
		}
	}

	// ---- L8 my comments and praise

	@Test
	public void myCommentsAndPraiseFromServer() throws Exception {
		login();
		android.app.TabActivity host = drawer(main(), 1);
		Activity comments = AppDriver.tab(host, "comment");
		TestServer.waitFor(() -> texts(comments).contains("请替我回家"));
		assertTrue(texts(comments).contains("阿槐修好的不只是灯"));
		ListView list = (ListView) comments.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TextView book = (TextView) row(list, list.getHeaderViewsCount()).findViewById(R.id.book_row_title);
		assertEquals("青石巷的灯", book.getText().toString()); // the commented book's name
		tap(list, list.getHeaderViewsCount());
		Intent detail = AppDriver.nextStarted();
		assertEquals("1001", detail.getStringExtra("book_serial"));
		assertEquals("self", detail.getStringExtra("book_opname"));

		Activity praise = AppDriver.tab(host, "praise");
		TestServer.waitFor(() -> texts(praise).contains("请替我回家"));
		ListView plist = (ListView) praise.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		tap(plist, plist.getHeaderViewsCount() + 1);
		assertTrue(AppDriver.nextStarted().getStringExtra("url").contains("comments.html?b_id=1006&b_opname=mobile"));
	}

	// ---- L9 about

	@Test
	public void aboutChecksUpdateDialsHotlineAndShowsUserId() throws Exception {
		login();
		Activity about = drawer(main(), 8);
		click(about.findViewById(R.id.account_manager));
		assertEquals(app.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());
		click(about.findViewById(R.id.booklist_ui_button_D));
		Intent dial = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		about.findViewById(R.id.ALocatinatorTest_ui_A).performLongClick();
		assertEquals("10001", ShadowToast.getTextOfLatestToast());
	}

	// ---- L10 push settings

	@Test
	public void pushSettingsBroadcastAndQuietHourAlarms() throws Exception {
		Activity push = drawer(main(), 17);
		CheckBox on = (CheckBox) push.findViewById(R.id.pushOnCheckBox);
		CheckBox timed = (CheckBox) push.findViewById(R.id.timedCheckBox);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		int alarms = shadowOf(am).getScheduledAlarms().size(); // the main screen's service alarms
		broadcasts().clear();

		on.setChecked(false);
		assertTrue(broadcast("com.quararex.client.action.PushOff"));
		assertFalse(ConfigPrefs.isPushSetOn(app));
		assertFalse(timed.isEnabled());

		broadcasts().clear();
		on.setChecked(true);
		timed.setChecked(true);
		assertTrue(broadcast("com.quararex.client.action.PushOn") && broadcast("com.quararex.client.action.PushOff"));
		assertTrue(ConfigPrefs.isPushTimeOn(app));
		assertEquals(alarms + 2, shadowOf(am).getScheduledAlarms().size());

		timed.setChecked(false);
		assertEquals(alarms, shadowOf(am).getScheduledAlarms().size());

		// push turned off while the timed box is checked stays off
		timed.setChecked(true);
		broadcasts().clear();
		on.setChecked(false);
		assertFalse(broadcast("com.quararex.client.action.PushOn"));
		assertEquals(alarms, shadowOf(am).getScheduledAlarms().size());
	}
}
