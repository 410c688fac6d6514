package com.quararex.client.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.client.AppDriver;
import com.quararex.client.R;
import com.quararex.client.TestServer;
import com.quararex.client.activity.BookDetailsActivity;
import com.quararex.client.activity.GuideActivity;
import com.quararex.client.activity.LoadingActivity;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.services.GetUrlSerivce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start, the guide, the main screen, its drawer and the intents into it. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	final Application app = RuntimeEnvironment.getApplication();

	Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	String next() {
		Intent i = AppDriver.nextStarted();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void s1FirstLaunchSeedsTheShelfThenGuideNextLaunchMainAfterTwoSeconds() throws Exception {
		AppDriver.start(launcher());
		TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(GuideActivity.class.getName(), next());
		assertEquals(3, BookDao.getInstance().getNormalBooks().size());
		assertTrue(new File(AppState.getInstance().bookDir, "shanjian.txt").exists());
		assertTrue(new File(AppState.getInstance().bookDir, "shanjian.png").exists());

		ConfigPrefs.clearGuide2(app); // the guide was seen
		AppDriver.start(launcher());
		assertNull(next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), next());
		assertEquals(3, BookDao.getInstance().getNormalBooks().size());
	}

	@Test
	public void s2LauncherShortcutCreatedOnce() {
		AppDriver.start(launcher());
		AppDriver.start(launcher());
		List<Intent> installs = new ArrayList<Intent>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				installs.add(i);
			}
		}
		assertEquals(1, installs.size());
		Intent target = installs.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(new ComponentName(app, LoadingActivity.class), target.getComponent());
		assertEquals(app.getString(R.string.app_name), installs.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void s3GuideHasFourPagesSwipeOrSkipOpensMain() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		GuideActivity guide = AppDriver.start(new Intent(app, GuideActivity.class));
		// the reader's first brightness is the system's
		assertEquals(0.2f, app.getSharedPreferences("reader_set", 0).getFloat("brightness", -1f), 0.001f);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.slidepageviewtest_ui_pagerTab_A);
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 1; i < 4; i++) {
			assertNull(next());
			pager.setCurrentItem(i);
		}
		assertEquals(MainActivity.class.getName(), next());
		assertFalse(ConfigPrefs.isGuideNeeded(app));
		assertTrue(guide.isFinishing());

		guide = AppDriver.start(new Intent(app, GuideActivity.class));
		guide.findViewById(R.id.slidepageviewtest_ui_textview_D).performClick();
		assertEquals(MainActivity.class.getName(), next());
	}

	@Test
	public void s4MainHasFourTabsAndTheDrawerOnlyOnTheShelf() {
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		String labels = "";
		for (String tag : new String[] { "tag_bookshelf", "tag_bookstore", "tag_bookbill", "tag_discovery" }) {
			labels += ((TextView) shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorAsView()).getText();
		}
		assertEquals("书架书城书单发现", labels);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		main.getTabHost().setCurrentTabByTag("tag_bookstore");
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
		main.getTabHost().setCurrentTabByTag("tag_bookshelf");
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
	}

	@Test
	public void s5EveryDrawerEntryOpensItsScreen() throws Exception {
		TestServer.get();
		ShadowEnvironment.setExternalStorageState("mounted");
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		// the user header while the server can't be reached: the spinner goes, a toast says why
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			main.findViewById(R.id.menu_head).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Dialog spinner = ShadowDialog.getLatestDialog();
			TestServer.waitFor(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(spinner.isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu_container);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			opened.add(click(main, menu.getChildAt(i).findViewById(R.id.menu_view)));
		}
		opened.add(click(main, main.findViewById(R.id.menu_head)));
		assertEquals("[MyCheckInActivity, CreditActivity, MyRecentreadActivity, MyBookManagerActivity, FilesActivity, "
				+ "MyUpdateActivity, MyCommentsAndPraiseActivity, PushSetActivity, WebWithBackActivity, feedback, "
				+ "MyAboutActivity, PersonalActivity]", opened.toString());
	}

	/** Clicks a drawer entry and names the screen it opened (the first user page logs in a new user first). */
	String click(MainActivity main, View entry) throws Exception {
		ShadowLog.clear();
		entry.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		if (shadowOf(app).peekNextStartedActivity() == null && !feedback()) {
			TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		}
		Intent i = AppDriver.nextStarted();
		return i == null ? "feedback" : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	static boolean feedback() {
		return !ShadowLog.getLogsForTag("FeedbackAgent").isEmpty();
	}

	@Test
	public void s6IntentsIntoMain() throws Exception {
		TestServer.get();
		// a local file opened from outside: stored as a shelf book and opened in the reader
		File file = new File(AppState.getInstance().bookDir, "night.notes.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("第一章\n夜里的笔记。\n".getBytes("UTF-8"));
		out.close();
		AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, MainActivity.class));
		Intent read = AppDriver.nextStarted();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		Book book = BookDao.getInstance().findBookByPath(file.getPath());
		assertEquals("night.notes", book.author);
		assertEquals(book.title, ((Book) read.getSerializableExtra("book")).title);

		// a store link: the detail page, and the link reported
		int reports = TestServer.get().count("stat/appurl");
		AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("gread://book/detial/1006/mobile"), app, MainActivity.class));
		Intent detail = AppDriver.nextStarted();
		assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1006", detail.getStringExtra("book_serial"));
		Intent ping = shadowOf(app).getNextStartedService();
		while (!GetUrlSerivce.class.getName().equals(ping.getComponent().getClassName())) {
			ping = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(GetUrlSerivce.class, ping).create().startCommand(0, 1);
		TestServer.waitFor(() -> TestServer.get().count("stat/appurl") == reports + 1);

		// an update notification's book: the reader, or a toast when the book is gone
		AppDriver.start(new Intent("com.quararex.client").setClass(app, MainActivity.class).putExtra("BOOK", book.title));
		assertEquals(ReadBookActivity.class.getName(), next());
		AppDriver.start(new Intent("com.quararex.client").setClass(app, MainActivity.class).putExtra("BOOK", "9999"));
		assertNull(next());
		assertEquals(app.getString(R.string.book_disapper), ShadowToast.getTextOfLatestToast());

		// no push click (the XG stand-in reports none): nothing opens
		Activity plain = AppDriver.start(new Intent(app, MainActivity.class));
		assertNotNull(plain);
		assertNull(next());
	}
}
