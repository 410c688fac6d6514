package com.quararex.client.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quararex.client.AppDriver;
import com.quararex.client.R;
import com.quararex.client.TestServer;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.ReadBookActivity;
import com.quararex.client.activity.store.DiscoveryDao;
import com.quararex.client.activity.store.DiscoveryInfo;
import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigPrefs;
import com.tencent.android.tpush.service.XGPushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Each service started as the app starts it, run against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	final Application app = RuntimeEnvironment.getApplication();
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The main screen, started as the splash starts it; it starts the services. */
	MainActivity main() {
		TestServer.get();
		return AppDriver.start(new Intent(app, MainActivity.class));
	}

	/** Runs the service that the app started last for this class, as the system would. */
	<T extends Service> T run(Class<T> cls) {
		Intent started = null;
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				started = i;
			}
		}
		assertNotNull(cls.getSimpleName() + " was not started", started);
		return Robolectric.buildService(cls, started).create().startCommand(0, 1).get();
	}

	static void stopped(final Service s) throws Exception {
		TestServer.waitFor(() -> shadowOf(s).isStoppedBySelf());
	}

	static Book shelfBook(String serial, String name, int sourceType, int chapterCount) {
		Book b = new Book();
		b.title = serial;
		b.author = name;
		b.sourceType = sourceType;
		b.chapterCount = chapterCount;
		b.source = "连载";
		b.bookId = BookDao.insertBook(b);
		return b;
	}

	/** A time zone in which the local hour is now the given one. */
	static void hourNow(int hour) {
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = ((hour - utc) % 24 + 24) % 24;
		if (offset > 12) {
			offset -= 24;
		}
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@Test
	public void v1ClientStartSavesTheCmId() throws Exception {
		main();
		stopped(run(ClientStartService.class));
		assertEquals("M2014000001", ConfigPrefs.getInstance().getCmid());
		assertEquals("M2014000001", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("cmid", null));
	}

	@Test
	public void v2UserInfoSavedAndShownInTheDrawer() throws Exception {
		MainActivity main = main();
		TextView name = (TextView) main.findViewById(R.id.username);
		assertEquals("点击登录", name.getText().toString());
		stopped(run(GetUserInfoService.class));
		String uid = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "");
		assertTrue(uid.length() > 0);
		AppDriver.idle();
		assertEquals(TestServer.get().data().user(uid).nickName, name.getText().toString());

		// a user with a bound phone: the binding is kept too
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
		stopped(run(GetUserInfoService.class));
		assertEquals("13800000000", app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("phone_bing", ""));
	}

	@Test
	public void v3DiscoveriesStoredAndTheTabMarked() throws Exception {
		MainActivity main = main();
		stopped(run(DiscoveryRefreshService.class));
		AppDriver.idle();
		List ds = DiscoveryDao.getDiscoveries(app);
		assertEquals(TestServer.get().data().discoveries.size(), ds.size());
		assertEquals(R.drawable.tab_discovery_hint, topIcon(main));

		// seen items stay seen until the server has a newer one
		for (int i = 0; i < ds.size(); i++) {
			DiscoveryInfo d = (DiscoveryInfo) ds.get(i);
			d.isNew = 0;
			d.createTime -= i == 0 ? 1000 : 0;
			DiscoveryDao.updateDiscovery(app, d);
		}
		app.startService(new Intent(app, DiscoveryRefreshService.class));
		stopped(run(DiscoveryRefreshService.class));
		AppDriver.idle();
		int fresh = 0;
		for (Object o : DiscoveryDao.getDiscoveries(app)) {
			fresh += ((DiscoveryInfo) o).isNew;
		}
		assertEquals(1, fresh);
		assertEquals(R.drawable.tab_discovery_hint, topIcon(main));
	}

	static int topIcon(MainActivity main) {
		TextView tab = (TextView) shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tag_discovery")).getIndicatorAsView();
		return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void v4StoreInfoSavesTheRecommendFiles() throws Exception {
		main();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		stopped(run(GetStoreInfoService.class));
		String page = new String(Files.readAllBytes(new File(AppState.getInstance().fileDir, "recommend_page").toPath()), "UTF-8");
		String cat = new String(Files.readAllBytes(new File(AppState.getInstance().fileDir, "recommend_category").toPath()), "UTF-8");
		assertTrue(page, page.contains("home_banner1"));
		assertTrue(cat, cat.contains("classify_xhqh"));
	}

	@Test
	public void v5CheckBooksMarksABookThatTurnedFreeAndStops() throws Exception {
		shelfBook("1002", "剑归山河", 1, 0);
		main();
		alarm(CheckBooksService.class).send(); // the 4-hourly check
		stopped(run(CheckBooksService.class));
		assertEquals(2, BookDao.getInstance().findBookBySerial("1002").sourceType);
		assertTrue(sent("qd.cb.action.checkfree"));
	}

	@Test
	public void v6UpdateNotificationOpensTheBook() throws Exception {
		Book book = shelfBook("1006", "星海拾光", 1, 1);
		UpdateBook u = new UpdateBook();
		u.serial = "1006";
		u.bookName = "星海拾光";
		u.state = "连载";
		u.isUpdate = true;
		UpdateBookDao.insertUpdateBook(app, u);
		hourNow(20);
		main();
		stopped(run(UpdateBookService.class));
		Book after = BookDao.getInstance().findBookBySerial("1006");
		assertEquals(1, after.syncState);
		assertEquals(TestServer.get().data().book("1006").chapters.size(), after.chapterCount);

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertTrue(String.valueOf(shadowOf(n).getContentTitle()).contains("星海拾光"));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		AppDriver.start(open);
		Intent read = AppDriver.nextStarted();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
	}

	@Test
	public void v6OutsideItsHoursTheUpdateStopsAtOnce() throws Exception {
		hourNow(9);
		main();
		int before = TestServer.get().count("wap/viewdata");
		UpdateBookService s = run(UpdateBookService.class);
		assertTrue(shadowOf(s).isStoppedBySelf());
		assertEquals(before, TestServer.get().count("wap/viewdata"));
	}

	@Test
	public void v6WithinItsHoursAndNothingToUpdateTheUpdateStops() throws Exception {
		hourNow(20);
		main();
		UpdateBookService s = run(UpdateBookService.class);
		AppDriver.idle();
		assertTrue(shadowOf(s).isStoppedBySelf());
	}

	@Test
	public void v8ReportsReachTheServer() throws Exception {
		TestServer.get();
		int logs = TestServer.get().count("stat/userlog");
		int logins = TestServer.get().count("stat/login");
		StatisticalService.recordEvent(app, "1006", "100601", "mobile", "0.5");
		stopped(run(StatisticalService.class));
		assertEquals(logs + 1, TestServer.get().count("stat/userlog"));
		LoginStatistical.reportLoginSuccess(app, "1");
		run(LoginStatistical.class);
		TestServer.waitFor(() -> TestServer.get().count("stat/login") == logins + 1);
	}

	@Test
	public void v9PushTurnedOnAtStartUnlessTimed() throws Exception {
		main();
		assertTrue(sent("com.quararex.client.action.PushOn"));
		assertEquals(XGPushService.class.getName(), lastService().getComponent().getClassName());

		// timed push: the start leaves it to the 07:00 alarm, whose broadcast turns it on
		ConfigPrefs.setPushTime(app, true);
		shadowOf(app).clearBroadcastIntents();
		shadowOf(app).clearStartedServices();
		main();
		assertFalse(sent("com.quararex.client.action.PushOn"));
		assertFalse(XGPushService.class.getName().equals(lastService().getComponent().getClassName()));
		app.sendBroadcast(new Intent(app, PushOnReceiver.class));
		AppDriver.idle();
		assertEquals(XGPushService.class.getName(), lastService().getComponent().getClassName());
	}

	@Test
	public void v9ThreeRepeatingAlarms() {
		main();
		List<String> set = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
			set.add(shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName() + " "
					+ a.getIntervalMs() / AlarmManager.INTERVAL_HOUR + "h");
		}
		assertEquals(3, set.size());
		assertTrue(set.toString(), set.contains(".services.UpdateBookService 1h"));
		assertTrue(set.toString(), set.contains(".services.CheckBooksService 4h"));
		assertTrue(set.toString(), set.contains(".services.GetStoreInfoService 8h"));
	}

	List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	PendingIntent alarm(Class<? extends Service> cls) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms()) {
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(cls.getName())) {
				return a.operation;
			}
		}
		throw new AssertionError("no alarm for " + cls);
	}

	Intent lastService() {
		List<Intent> all = shadowOf(app).getAllStartedServices();
		return all.get(all.size() - 1);
	}

	boolean sent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}
}
