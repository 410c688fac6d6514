package com.quararex.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.client.AppDriver;
import com.quararex.client.R;
import com.quararex.client.TestServer;
import com.quararex.client.activity.BookDownloadActivity;
import com.quararex.client.activity.CreditActivity;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.ManualLoginActivity;
import com.quararex.client.activity.ManualRegisterActivity;
import com.quararex.client.activity.Margins;
import com.quararex.client.activity.MonthPayActivity;
import com.quararex.client.activity.NoSimLoginActivity;
import com.quararex.client.activity.OrderActivity;
import com.quararex.client.activity.OtherWebActivity;
import com.quararex.client.activity.PersonalActivity;
import com.quararex.client.activity.SimLoginActivity;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.reader.ReaderJobsTest;
import com.quararex.client.services.BookRecord;
import com.quararex.client.services.DownloadChatperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.Consumer;

import stubserver.BookServer;
import stubserver.Data;
import stubserver.Data.User;

/** The account jobs A1–A21 against the replacement server, each reached through the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	static final String PHONE = "13800000000", PWD = "123456", CMCC_IMSI = "460001234567890";

	Application app;
	BookServer server;
	User wapUser;

	@Before
	public void setUp() {
		server = TestServer.get();
		app = RuntimeEnvironment.getApplication();
		wapUser = server.data().user(PHONE);
		wapUser.balance = 0; // unpaid
	}

	// ------------------------------------------------------------------ helpers

	/** A fresh app-server account in the prefs, as MainActivity.openUserPage leaves it. */
	User appUser() {
		User u = server.data().newUser();
		UserInfoPrefs.saveUserInfo(app, u.uid, u.nickName, u.icon, u.score);
		return u;
	}

	/** One carrier wap request of the app's client, waited for: its answer, or "failed <status>". */
	static Object wap(Consumer<TaskListener> request) throws Exception {
		final Object[] r = new Object[1];
		request.accept(new TaskListener() {
			public void onResult2(BookRequest task, int id, int status, Object result) {
				r[0] = result;
			}

			public void onProgress(int id, int status) {
				r[0] = "failed " + status;
			}
		});
		TestServer.waitFor(() -> r[0] != null);
		return r[0];
	}

	/** A carrier wap session saved by an earlier run (phone bound), restored as the app's start restores it. */
	void savedWapSession() throws Exception {
		final LoginData form = (LoginData) wap(l -> BookRequests.getInstance().requestLoginData(l));
		SessionCookies c = (SessionCookies) wap(l -> BookRequests.getInstance().submitOrderForm(form, PHONE, PWD, l));
		AppConfig.saveSession(app, c.getSessionId(), c.getVisitorId(), c.getPhone(), c.getPhoneToken(), c.getCaToken());
		UserInfoPrefs.saveBinding(app, PHONE, PWD);
		BookRequests.getInstance().reset();
		BookRequests.getInstance().initialize(app);
	}

	/** What a chapter page answers now (the online reader's request). */
	static ParseResult chapterPage(final String url) throws Exception {
		return (ParseResult) wap(l -> BookRequests.getInstance().requestChapterPage(1, "", url, l));
	}

	SharedPreferences userinfo() {
		return app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	void sim(String imsi) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	PersonalActivity personal() {
		return AppDriver.start(new Intent(app, PersonalActivity.class));
	}

	/** The main screen's drawer: the user header (null) or the entry whose Margins.left is given, then its screen. */
	<T extends Activity> T drawer(Integer left) {
		MainActivity main = AppDriver.start(new Intent(app, MainActivity.class));
		View entry = left == null ? main.findViewById(R.id.menu_head) : entry(main.getWindow().getDecorView(), left);
		entry.performClick();
		advance(60);
		return AppDriver.follow();
	}

	static View entry(View v, int left) {
		if (v.getTag() instanceof Margins && ((Margins) v.getTag()).left == left) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View e = entry(((ViewGroup) v).getChildAt(i), left);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppDriver.idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands the finished activity's result to the activity that started it. */
	static void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		AppDriver.idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The view with this id in the latest dialog, clicked. */
	static void clickInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		AppDriver.idle();
	}

	static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The last SMS the app sent silently: {address, body}. */
	static String[] lastSms() {
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams p = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		return p == null ? null : new String[] { p.getDestinationAddress(), p.getText() };
	}

	// ------------------------------------------------------------------ A1–A6 login

	@Test
	public void a1_loginEntryGoesByTheSimAndKeepsTheReason() {
		appUser();
		PersonalActivity p = personal();
		assertTrue(p.findViewById(R.id.personal_bind_mobile_tv_bind).isShown() // not bound: the bind views still show
				&& p.findViewById(R.id.personal_bind_qq_tv_bind).isShown() && p.findViewById(R.id.personal_bind_sina_tv_bind).isShown());
		click(p, R.id.personal_bind_mobile_tv_bind); // LoginController.startLogin(4, null)
		Intent noSim = AppDriver.nextStarted();
		assertEquals(NoSimLoginActivity.class.getName(), noSim.getComponent().getClassName());
		assertEquals(4, noSim.getIntExtra("why_login", 0));

		sim(CMCC_IMSI); // with a SIM the same entry offers the one-tap dialog
		click(p, R.id.personal_bind_mobile_tv_bind);
		assertNull(AppDriver.nextStarted());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
	}

	@Test
	public void a2_noSimLoginShowsTheServersErrorThenSavesSessionAndBinding() throws Exception {
		appUser();
		click(personal(), R.id.personal_bind_mobile_tv_bind);
		final NoSimLoginActivity login = AppDriver.follow();
		type(login, R.id.username_edt, PHONE);
		type(login, R.id.password_edt, "999999");
		click(login, R.id.login1);
		TestServer.waitFor(() -> "手机号或密码错误".equals(toast()));
		assertNull(AppConfig.getSessionId(app));

		type(login, R.id.password_edt, PWD);
		click(login, R.id.login1);
		TestServer.waitFor(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(4, shadowOf(login).getResultIntent().getIntExtra("why_login", 0));
		assertNotNull(server.data().sessionUser(AppConfig.getSessionId(app)));
		assertEquals(PHONE, userinfo().getString("phone_bing", ""));
		assertEquals(PHONE, ConfigPrefs.getInstance().getRand(app));
	}

	@Test
	public void a3_simOneTapLoginSendsTheSmsAndLogsInWhenTheCarrierHasIt() throws Exception {
		appUser();
		sim(CMCC_IMSI);
		final PersonalActivity p = personal();
		click(p, R.id.personal_bind_mobile_tv_bind);
		clickInDialog(R.id.btn_submit); // SmsAuthTask.start()
		TestServer.waitFor(() -> lastSms() != null);
		assertEquals("10650000001", lastSms()[0]);
		server.data().smsReceived(PHONE, lastSms()[1]); // the carrier's SMS gateway
		advance(3000);
		TestServer.waitFor(() -> PHONE.equals(userinfo().getString("phone_bing", "")));
		assertNotNull(server.data().sessionUser(AppConfig.getSessionId(app)));
		TestServer.waitFor(() -> text(p, R.id.btn_my_balance).equals("余额：0.0"));
		assertEquals("已绑定", text(p, R.id.personal_bind_mobile_tv_bind));
	}

	@Test
	public void a4_simLoginScreenAfterTheOneTapTimesOut() throws Exception {
		appUser();
		sim(CMCC_IMSI);
		PersonalActivity p = personal();
		click(p, R.id.personal_bind_mobile_tv_bind);
		clickInDialog(R.id.btn_submit);
		TestServer.waitFor(() -> lastSms() != null); // and no SMS reaches the carrier: the polls run out
		TestServer.waitFor(() -> {
			advance(3000);
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		assertEquals("连接服务器失败", toast());
		ActivityController<SimLoginActivity> c = Robolectric.buildActivity(SimLoginActivity.class,
				AppDriver.nextStarted()).setup();
		final SimLoginActivity sl = c.get();
		click(sl, R.id.send_auth_message); // fetches the form, then opens the SMS composer
		TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent composer = AppDriver.nextStarted();
		assertEquals("10650000001", composer.getStringExtra("address"));
		server.data().smsReceived(PHONE, composer.getStringExtra("sms_body")); // the user sent it
		c.pause().resume();
		advance(3000);
		TestServer.waitFor(() -> sl.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sl).getResultCode());
		assertEquals(PHONE, userinfo().getString("phone_bing", ""));
	}

	@Test
	public void a5_manualLoginScreenLogsInWhenStarted() throws Exception {
		final ManualLoginActivity m = AppDriver.start(new Intent(app, ManualLoginActivity.class).putExtra("why_login", 2));
		type(m, R.id.login_account_input, PHONE);
		type(m, R.id.login_password_input, PWD);
		click(m, R.id.login_submit); // form, then the POST
		TestServer.waitFor(() -> m.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		assertEquals(2, shadowOf(m).getResultIntent().getIntExtra("why_login", 0));
		assertNotNull(server.data().sessionUser(AppConfig.getSessionId(app)));
		assertEquals(PHONE, userinfo().getString("phone_bing", ""));
	}

	@Test
	public void a6_manualRegisterFallsBackToANewAccountWhenTheBindSmsCannotGo() throws Exception {
		sim("460011234567890"); // Unicom: the fallback registers an account
		int users = server.data().users.size();
		final ManualRegisterActivity m = AppDriver.start(new Intent(app, ManualRegisterActivity.class));
		type(m, R.id.login_account_input, PHONE);
		click(m, R.id.login_send_sms); // "send another way": the operator choice, then the composer
		Dialog choice = ShadowDialog.getLatestDialog();
		clickInDialog(R.id.slidepageviewtest_ui_button_hiddendline); // its cancel closes it
		assertFalse(choice.isShowing());
		click(m, R.id.login_send_sms);
		clickInDialog(R.id.choice_option2);
		Intent sms = AppDriver.nextStarted();
		assertEquals("10600000002", sms.getStringExtra("address"));
		assertEquals("000000", sms.getStringExtra("sms_body"));
		click(m, R.id.login_submit); // the host has no SMS service: SmsManager throws, as on a phone without one
		TestServer.waitFor(() -> m.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		assertEquals(users + 1, server.data().users.size());
		assertEquals(server.data().users.get(users).uid, userinfo().getString("userid", ""));
	}

	// ------------------------------------------------------------------ A7–A11 personal centre

	@Test
	public void a7_personalCentreShowsTheBindingsAndTheBalanceOfTheSavedSession() throws Exception {
		appUser();
		savedWapSession();
		wapUser.balance = 25;
		final PersonalActivity p = drawer(null);
		TestServer.waitFor(() -> text(p, R.id.btn_my_balance).equals("余额：25.0"));
		assertEquals("已绑定", text(p, R.id.personal_bind_mobile_tv_bind));
		assertEquals("未绑定", text(p, R.id.personal_bind_qq_tv_bind));
		assertEquals(View.VISIBLE, p.findViewById(R.id.personal_mobile_service_ly).getVisibility());
	}

	@Test
	public void a8_phoneUnbindClearsTheSessionAfterTheConfirm() throws Exception {
		appUser();
		savedWapSession();
		PersonalActivity p = personal();
		click(p, R.id.personal_bind_mobile_tv_bind); // bound: the confirmation
		clickInDialog(R.id.btn_buy_ok);
		assertEquals("已清除绑定信息", toast());
		assertEquals("", userinfo().getString("phone_bing", ""));
		assertNull(AppConfig.getSessionId(app));
		assertNull(BookRequests.getInstance().getSessionCookies().getSessionId());
		assertEquals("未绑定", text(p, R.id.personal_bind_mobile_tv_bind));
		assertFalse(p.findViewById(R.id.personal_consume_ly).isShown());
	}

	@Test
	public void a9_nicknameChangeIsKept() throws Exception {
		User u = appUser();
		PersonalActivity p = personal();
		click(p, R.id.personal_modify_username);
		final Activity edit = AppDriver.follow();
		type(edit, R.id.madifyusername_ui_edittext_B, "新名字");
		click(edit, R.id.homebar_ui_imageview_R);
		TestServer.waitFor(() -> edit.isFinishing());
		assertEquals("新名字", u.nickName);
		assertEquals("新名字", userinfo().getString("username", ""));
		returnTo(p, edit);
		assertEquals("新名字", text(p, R.id.personal_username));
	}

	@Test
	public void a10_qqBindAndUnbind() throws Exception {
		final User u = appUser();
		final PersonalActivity p = personal();
		click(p, R.id.personal_bind_qq_tv_bind); // QQ sign-in stand-in, then the app's bind call
		TestServer.waitFor(() -> !userinfo().getString("qq_bing", "").isEmpty());
		assertEquals(userinfo().getString("qq_bing", ""), u.accounts.get("qq"));
		assertEquals("QQ账号绑定成功", toast());
		assertEquals("已绑定", text(p, R.id.personal_bind_qq_tv_bind));
		assertTrue(text(p, R.id.personal_username).startsWith("QQ用户"));

		click(p, R.id.personal_bind_qq_tv_bind);
		clickInDialog(R.id.btn_buy_ok);
		TestServer.waitFor(() -> userinfo().getString("qq_bing", "").isEmpty());
		assertNull(u.accounts.get("qq"));
		assertEquals("已解除QQ绑定", toast());
		assertEquals("未绑定", text(p, R.id.personal_bind_qq_tv_bind));
	}

	@Test
	public void a11_weiboBindAndUnbind() throws Exception {
		final User u = appUser();
		final PersonalActivity p = personal();
		click(p, R.id.personal_bind_sina_tv_bind);
		TestServer.waitFor(() -> !userinfo().getString("sina_bing", "").isEmpty());
		assertEquals(userinfo().getString("sina_bing", ""), u.accounts.get("sina"));
		assertEquals("微博账号绑定成功", toast());
		assertTrue(text(p, R.id.personal_username).startsWith("微博用户"));

		click(p, R.id.personal_bind_sina_tv_bind);
		clickInDialog(R.id.btn_buy_ok);
		TestServer.waitFor(() -> userinfo().getString("sina_bing", "").isEmpty());
		assertNull(u.accounts.get("sina"));
		assertEquals("未绑定", text(p, R.id.personal_bind_sina_tv_bind));
	}

	// ------------------------------------------------------------------ A12–A15 payment

	@Test
	public void a12_a13_monthPackageSubscribeEndsUnpaidAndLeadsToRecharge() throws Exception {
		savedWapSession();
		wapUser.packages.clear();
		final Activity m = AppDriver.start(new Intent(app, MonthPayActivity.class) // as MONTH_PAY opens it
				.putExtra("dataNid", "1001").putExtra("dataName", "畅销必读包"));
		final ListView list = (ListView) m.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 4); // the header and the package's 3 books
		CharSequence offer = ((TextView) m.findViewById(R.id.navigationbartest_ui_button_B)).getText();
		assertEquals(1, ((android.text.Spanned) offer).getSpans(0, offer.length(), ForegroundColorSpan.class).length);
		assertEquals("我要订购", text(m, R.id.share));
		click(m, R.id.share);
		TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("余额不足，请充值", toast());
		assertTrue(wapUser.packages.isEmpty());
		// A13: the recharge screen shows the balance; its top-up page adds nothing
		final Activity r = AppDriver.follow();
		TestServer.waitFor(() -> text(r, R.id.couponInfoText).equals("书券：0"));
		assertEquals(wapUser.nickName, text(r, R.id.couponTitleText));
		click(r, R.id.rechargeButton);
		Activity topUp = AppDriver.follow();
		assertEquals(OtherWebActivity.class, topUp.getClass());
		final int fetched = server.count("wap/myspace");
		topUp.finish();
		returnTo(r, topUp); // the balance is fetched again
		TestServer.waitFor(() -> server.count("wap/myspace") > fetched);
		AppDriver.idle();
		assertEquals("书券：0", text(r, R.id.couponInfoText));
		assertEquals(0, wapUser.balance);
	}

	@Test
	public void a14_chapterOrderConfirmEndsUnpaid() throws Exception {
		savedWapSession();
		ParseResult page = chapterPage("/r/1006/100603.htm?vt=9"); // a paid chapter: the order page
		assertEquals(2, page.getCode());
		Intent order = new Intent(app, OrderActivity.class).putExtra("data", (OrderInfo) page.getData());
		Activity o = AppDriver.start(order); // as ReadActivityHandler 48 opens it
		assertTrue(text(o, R.id.order_details).contains("余额：0阅点"));
		assertEquals(View.GONE, o.findViewById(R.id.action_bottom_btn).getVisibility()); // a CMCC number
		click(o, R.id.action_item_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(o).getResultCode());
		String orderUrl = shadowOf(o).getResultIntent().getStringExtra("bookserial");
		ParseResult bought = chapterPage(orderUrl); // the reader follows the order url: a buy-only form, recharge
		assertEquals(2, bought.getCode());
		assertNull(((OrderInfo) bought.getData()).orderUrl);
		assertTrue(((OrderInfo) bought.getData()).orderMsg.contains("余额不足"));
		assertTrue(wapUser.bought.isEmpty());
	}

	@Test
	public void a15_batchDownloadOfAPaidRangeAsksToBuyAndStaysUnpaid() throws Exception {
		savedWapSession();
		Book book = new Book();
		book.title = "1006";
		book.sourceMode = "mobile";
		book.progress.chapterIndex = 1;
		final BookDownloadActivity d = AppDriver.start(new Intent(app, BookDownloadActivity.class)
				.putExtra(BookDownloadActivity.BOOK_EXTRA, book));
		final ListView list = (ListView) d.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0); // first chapter as the start
		click(d, R.id.download_ten); // to the end of the book: the last chapter is paid
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_purchase_msg) != null);
		Dialog buy = ShadowDialog.getLatestDialog();
		assertEquals("订购章节：第三章 没有人住的星球", ((TextView) buy.findViewById(R.id.tv_purchase_new_chapter)).getText().toString());
		assertTrue(((TextView) buy.findViewById(R.id.tv_purchase_msg)).getText().toString().contains("余额：0阅点"));
		clickInDialog(R.id.btn_buy_ok);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadChatperService.class.getName(), service.getComponent().getClassName());
		assertEquals(3, ((BookRecord) service.getSerializableExtra(DownloadChatperService.chaptersExtraKey)).getCount());
		DownloadChatperService running = Robolectric.buildService(DownloadChatperService.class, service).create().startCommand(0, 1).get();
		TestServer.waitFor(() -> "余额不足，请充值！".equals(toast())); // the free chapters came, the paid one is not bought
		assertTrue(shadowOf(running).isStoppedBySelf());
		assertNull(BookDao.getInstance().findChapter(book, "100603"));
		assertTrue(wapUser.bought.isEmpty());
	}

	// ------------------------------------------------------------------ A16–A19

	@Test
	public void a16_consumptionRecordsOfThisMonthAreListed() throws Exception {
		appUser();
		savedWapSession();
		Data.Consume c = new Data.Consume();
		c.contentName = "星海拾光 第三章";
		c.chargeTime = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		c.fee = "12";
		c.payMode = "阅点";
		wapUser.consumes.add(c);
		try {
			PersonalActivity p = personal();
			click(p, R.id.personal_consume_ly);
			final Activity list = AppDriver.follow();
			final ListView rows = (ListView) list.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
			TestServer.waitFor(() -> rows.getVisibility() == View.VISIBLE); // the answer is in
			AppDriver.idle();
			assertEquals(wapUser.consumes.size(), rows.getCount());
			String shown = AppDriver.texts(rows);
			assertTrue(shown, shown.contains("阅点\n星海拾光 第三章\n" + list.getString(R.string.str_consume_data, "12")
					+ "\n" + c.chargeTime + "\n"));
		} finally {
			wapUser.consumes.remove(c);
		}
	}

	@Test
	public void a17_pointsComeFromTheServer() throws Exception {
		User u = appUser();
		u.score = 37;
		click(personal(), R.id.btn_my_point);
		final Activity points = AppDriver.follow();
		TestServer.waitFor(() -> text(points, R.id.score_text).equals("积分：37"));
		assertEquals(37, userinfo().getInt("score", 0));
		click(points, R.id.credit_text);
		assertEquals(CreditActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void a18_scoreStoreOpensItsPage() throws Exception {
		appUser();
		Activity store = drawer(16);
		WebView web = (WebView) store.findViewById(R.id.credit_web);
		assertEquals("http://www.reader.example:8093/4g-read-optmized/credit.html", shadowOf(web).getLastLoadedUrl());
		// the page as the web view gets it from the server lists the items of credits.tsv
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("护眼书签：200积分") && page.contains("书城定制帆布袋：500积分") && page.contains("作者签名明信片：800积分"));
		assertFalse(page.contains("请先登录")); // it needs no user
		assertEquals("积分商城", text(store, R.id.title_bar_text));
		click(store, R.id.credit_back); // no page history: the screen closes
		assertTrue(store.isFinishing());
	}

	@Test
	public void a19_checkInAddsPointsOnceADay() throws Exception {
		final User u = appUser();
		final Activity c = drawer(9);
		TestServer.waitFor(() -> text(c, R.id.CustomViewTest_ui_img_D).contains("累计签到0天"));
		click(c, R.id.LinearLayout_ui_img_E);
		TestServer.waitFor(() -> text(c, R.id.CustomViewTest_ui_img_D).contains("累计签到1天"));
		assertEquals("签到成功，积分+5", toast());
		assertEquals(5, u.score);
		click(c, R.id.LinearLayout_ui_img_E);
		assertEquals("你今天已经签过到了", toast());
		assertEquals(5, u.score);
	}

	// ------------------------------------------------------------------ A20

	@Test
	public void a20_callServiceDialogDialsTheHotline() throws Exception {
		// reading on to the chapter the data marks as asking for a picture code: ReadActivityHandler 49 shows the dialog
		ReaderJobsTest.tap(ReaderJobsTest.fromStore("1008", "mobile"), 0.9f);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null);
		clickInDialog(R.id.btn_submit);
		Intent dial = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	// ------------------------------------------------------------------ A21

	@Test
	public void a21_loginChoiceDialogOpensFromNoSimLoginAndCloses() {
		NoSimLoginActivity login = AppDriver.start(new Intent(app, NoSimLoginActivity.class));
		click(login, R.id.hotline); // the login screen's hotline: the number it shows
		assertEquals("tel:" + text(login, R.id.hotline).replaceAll("\\D", ""), AppDriver.nextStarted().getDataString());
		assertTrue(login.findViewById(R.id.verify_code).isShown()); // the user can reach it
		click(login, R.id.verify_code);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		clickInDialog(R.id.slidepageviewtest_ui_button_hiddendline);
		assertFalse(d.isShowing());
	}
}
