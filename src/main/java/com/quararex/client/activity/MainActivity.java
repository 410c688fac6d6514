/*
 * MainActivity is the app's main tabbed screen: it hosts four child activities (bookshelf,
 * bookstore, bill, discovery) with a side drawer menu on top. On creation it builds the tabs and
 * drawer, routes the launching intent, and starts background services, alarms and two broadcast
 * receivers. Login state is read from the "userinfo" SharedPreferences: a non-empty "userid"
 * counts as logged in. Opening a user page when not logged in runs a round trip: openUserPage asks
 * BookServiceApi for user info, onResult saves it to prefs, and then calls openUserPage again with
 * the same type. Drawer clicks are not handled here; onClick turns them into messages for
 * messageHandler.
 */
package com.quararex.client.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.alex.log.ALog;
import com.androidquery.callback.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.R;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.store.DiscoveryDao;
import com.quararex.client.activity.store.DiscoveryInfo;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.response.AccountInfo;
import com.quararex.client.book.response.UserInfo2;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.bushquantity.service.BushQuantitySerivce;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.services.BookServiceApi;
import com.quararex.client.services.ClientStartService;
import com.quararex.client.services.DiscoveryRefreshService;
import com.quararex.client.services.GetUrlSerivce;
import com.quararex.client.services.GetUserInfoService;
import com.quararex.client.services.ServiceAlarms;
import com.quararex.client.services.UpdateBookService;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Tab host activity that also listens for drawer clicks, tab switches and BookServiceApi HTTP
 * results.
 */
public class MainActivity extends TabActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener,AHttpListener
{

	private TabHost tabHost;
	private Intent bookshelfIntent;
	private Intent bookstoreIntent;
	private Intent discoveryIntent;
	/**
	 * Each intent becomes the content of one tab added in onCreate.
	 */
	private Intent billIntent;

	/**
	 * Drawer views are set in initDrawer, so refreshUserInfo, onClick and the drawer methods below
	 * need it to have run first.
	 */
	private DrawerLayout drawerLayout;
	private RelativeLayout drawerHeader;
	private TextView userNameView;
	private ImageView userLogoView;
	/**
	 * Left package-private so DiscoveryRefreshBroadcast can swap this tab's icon.
	 */
	TextView discoveryTab;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private UpdateUserInfoBroadcast updateUserInfoReceiver;
	/**
	 * Created in onCreate but only registered in onResume and unregistered in onPause, so it
	 * reacts only while the activity is in the foreground.
	 */
	private DiscoveryRefreshBroadcast discoveryRefreshReceiver;
	/**
	 * Created and shown only by openUserPage on the not-logged-in path; onResult and onError
	 * dismiss it.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Receives empty message 0 one second after onCreate.
	 */
	private Handler startupHandler = new MainHandler(this);
	
	/**
	 * Receives the drawer click messages that onClick posts, each 50 ms after the click.
	 */
	Handler messageHandler = new MainMenuHandler(this);
	
	/**
	 * Handles "com.quararex.client.activity.UpdateUserInfoBroadcast" by re-reading the stored user
	 * name and avatar.
	 */
	public class UpdateUserInfoBroadcast extends BroadcastReceiver{
		
		final MainActivity activity;
		
		public UpdateUserInfoBroadcast(MainActivity activity){
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			this.activity.refreshUserInfo();
		}
	}
	
	/**
	 * Handles "qd.cb.action.dicoveryrefresh" by checking whether any stored discovery entry is
	 * flagged new and showing a hint icon on the discovery tab if so.
	 */
	public class DiscoveryRefreshBroadcast extends BroadcastReceiver{
		
		final MainActivity activity;
		
		public DiscoveryRefreshBroadcast(MainActivity activity){
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// The scan stops at the first entry with isNew == 1; for example, flags [0, 1, 0] end
			// at index 1. An empty list leaves hasNew false, which restores the plain icon.
			List<DiscoveryInfo> ds = DiscoveryDao.getDiscoveries(activity);
			boolean hasNew = false;
			for(int i=0;i<ds.size();i++){
				ALog.e(ds.get(i).discoveryId+":"+ds.get(i).isNew);
				if(ds.get(i).isNew==1){
					hasNew = true;
					break;
				}
			}
			if(hasNew){
				activity.discoveryTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_discovery_hint, 0, 0);
			}else{
				activity.discoveryTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_discovery, 0, 0);
			}
		}
	}
	
	/**
	 * Tab label with the icon drawn above the text; the color state list lets the text color
	 * follow the tab's selected state.
	 */
	private TextView createTabIndicator(int icon, int text)
	{
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(getResources().getColorStateList(
				R.color.tab_indicator_text_color));
		tv.setTextSize(12f);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setPadding(0, 5, 0, 0);
		tv.setCompoundDrawablePadding(5);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		return tv;
	}

	/**
	 * type selects the page: 2 opens PersonalActivity for a result, 3 opens MyCheckInActivity, and
	 * 4 opens the CreditActivity intent; other values open nothing when logged in.
	 */
	void openUserPage(int type){
		// 判断登录状态，分别显示不同的界面
		boolean isLogined = false;
		SharedPreferences pref = getBaseContext().getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		String userId = pref.getString("userid", "");
		if (!"".equals(userId)) {
			isLogined = true;
		}
		if(!isLogined){
			// With no network, the not-logged-in path does nothing and shows no message.
			if (AppUtils.checkNetwork(this)) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage(R.string.waiting_jiazai);
				loadingDialog.show();
				BookServiceApi.getInstance();
				getSharedPreferences("userinfo", MODE_PRIVATE).getString("userid", "0");
				// The answer comes back through onResult or onError; onResult acts only on request
				// id 18 and reads "type" back from the request Bundle.
				BookServiceApi.requestUserInfo(type, MainActivity.this);
			}
		}else{
			if(type==2){
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, PersonalActivity.class);
				// Request code 0 is what onActivityResult checks before refreshing the drawer
				// header.
				startActivityForResult(intent, 0);
			}else if(type==3){
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MyCheckInActivity.class);
				startActivity(intent);
			}else if(type==4){
				startActivity(CreditActivity.createIntent(this));
			}
		}
	}
	
	/**
	 * Three cases: ACTION_VIEW (local file or "gread" link), the app's own "com.quararex.client"
	 * action carrying a book serial, and any other action whose data path is parsed like a "gread"
	 * link.
	 */
	private void handleIntent(Intent intent)
	{
		String action = intent.getAction();
		if(Intent.ACTION_VIEW.equals(action)){
			Uri data = intent.getData();
			if(data == null){
				return;
			}
			String content = data.getPath();
				
			// A file not yet in the database gets a new Book row. For
			// "/sdcard/Books/my.novel.txt", author becomes "my.novel" (cut at the last dot; a name
			// with no dot is kept whole) and title becomes "local_" plus the current millis.
			if("file".equals(data.getScheme()) && content != null){
				Book book = BookDao.getInstance().findBookByPath(content);
				if(book == null){
					book = new Book();
					File file = new File(data.getPath());
					String name = file.getName();
					int dot = name.lastIndexOf(".");
					String title = dot >= 0 ? name.substring(0, dot) : name;
					book.author = title;
					book.fileName = content;
					book.updateTime = System.currentTimeMillis();
					book.title = "local_" + book.updateTime;
					// The row id returned by insertBook is narrowed to int to become the book id.
					book.bookId = (int) BookDao.getInstance().insertBook(book);
				}
				ReadBookActivity.startReadBook(MainActivity.this, book);
				
			}else if("gread".equals(data.getScheme())){
				ALog.e("scheme:"+data.getScheme());
				ALog.e("host:"+data.getHost());
				ALog.e("path:"+data.getPath());
				try{
					String code = data.getPath();
					// For a path "/detial/123/abc", split gives ["", "detial", "123", "abc"], so
					// index 1 is the type and indexes 2 and 3 are passed to openBookDetail. A
					// shorter path throws out of bounds, and the catch below silently drops it.
					String[] sps = code.split("/");
					String type = sps[1];
					if("detial".equals(type)){
						UrlHelper.openBookDetail(MainActivity.this,  sps[2], sps[3]);
						// The raw link path is also passed to GetUrlSerivce as the "getUrl" extra.
						Intent service = new Intent();
						service.putExtra("getUrl", data.getPath());
						service.setClass(MainActivity.this, GetUrlSerivce.class);
						startService(service);
						
					}
				}catch (Exception e) {
				}
			}
		}else if("com.quararex.client".equals(action)){
			// The "BOOK" extra is matched by serial; a book no longer in the database shows a
			// toast instead of opening.
			String book = intent.getStringExtra("BOOK");
			if(book!=null){
				Book b = BookDao.getInstance().findBookBySerial(book);
				if(b!=null){
					ReadBookActivity.startReadBook(MainActivity.this, b);
				}else{
					ToastUtil.showToast(this, R.string.book_disapper);
				}
			}
		}else{
			try{
				// Any action besides the two above is handled like the "gread" branch, without
				// checking the scheme; an intent with no data is skipped.
				Uri data = intent.getData();
				if(data!=null){
					data.getPath();
					ALog.e("scheme:"+data.getScheme());
					ALog.e("host:"+data.getHost());
					ALog.e("path:"+data.getPath());
					String code = data.getPath();
					String[] sps = code.split("/");
					String type = sps[1];
					if("detial".equals(type)){
						UrlHelper.openBookDetail(MainActivity.this,  sps[2], sps[3]);
						Intent service = new Intent();
						service.putExtra("getUrl", data.getPath());
						service.setClass(MainActivity.this, GetUrlSerivce.class);
						startService(service);
						
					}
				}
			}catch (Exception e) {
			}
			
		}
	}
	
	/**
	 * Adds a header and the configured menu items to the drawer. Each item carries its Margins as
	 * a tag, so onClick can pass it on as message.obj.
	 */
	private void initDrawer()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		LinearLayout drawerContent = (LinearLayout) findViewById(R.id.drawer);
		// Setting even a null click listener makes the view clickable, so taps on empty drawer
		// space are consumed instead of reaching the content underneath.
		drawerContent.setOnClickListener(null);

		View drawerTop = LayoutInflater.from(this).inflate(
				R.layout.menu_drawer_top, null);
		drawerContent.addView(drawerTop);

		drawerHeader = (RelativeLayout) drawerTop.findViewById(R.id.menu_head);
		drawerHeader.setOnClickListener(this);
		// These are looked up on the activity; they can be found because drawerTop was added to
		// the drawer layout just above.
		userNameView = (TextView) findViewById(R.id.username);
		userLogoView = (ImageView) findViewById(R.id.user_logo);

		LinearLayout normalMenus = (LinearLayout) drawerTop
				.findViewById(R.id.menu_container);
		normalMenus.setOnClickListener(null);

		List<List<Margins>> menuGroups = MenuConfig.menuGroups;
		for (int i = 0; i < menuGroups.size(); i++)
		{
			List<Margins> m = menuGroups.get(i);
 
			for (Margins mm : m)
			{
				View menuView = LayoutInflater.from(this).inflate(
						R.layout.menu_drawer_item, null);
				
				// Screen metrics are read for every item, and each read gives the same values.
				DisplayMetrics d = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(d);
				
				int width = d.widthPixels;
				
				TextView view = (TextView) menuView
						.findViewById(R.id.menu_view);
				view.setText(mm.right);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setBackgroundResource(R.drawable.menu_drawer_drawable);
				view.setCompoundDrawablesWithIntrinsicBounds(mm.top, 0, 0, 0);
				view.setTag(mm);
				view.setOnClickListener(this);
				// Padding is in dp scaled by density; at density 2.0, padded is 20 px and pd is 50
				// px. Widths up to 480 px use 35/105 dp left/right, up to 640 px use 45/115, and
				// larger screens use 50/120.
				int padded = (int) (10*d.density);
				int pd = (int) (25 * d.density);
				if(width<=480){
					view.setPadding((int) (35*d.density), padded, (int) (105*d.density), padded);
					int ppd = (int) (30 * d.density);
					// The header padding is reset on every item with the same value; with no menu
					// items, the header keeps its layout padding.
					drawerHeader.setPadding(ppd, pd, 0, pd);
				}else if(width>480&&width<=640){
					view.setPadding((int) (45*d.density), padded, (int) (115*d.density), padded);
					int ppd = (int) (40 * d.density);
					drawerHeader.setPadding(ppd, pd, 0, pd);
				}else{
					view.setPadding((int) (50*d.density), padded, (int) (120*d.density), padded);
					int ppd = (int) (45 * d.density);
					drawerHeader.setPadding(ppd, pd, 0, pd);
				}
				normalMenus.addView(menuView);
			}
		}
		
		// Fills the header now that userNameView and userLogoView exist.
		refreshUserInfo();
	}

	// 刷新用户信息
	final void refreshUserInfo()
	{
		int averageSize = 15;
		ImageOptions options = new ImageOptions();
		options.round = averageSize;
		// An empty "userlogo" preference shows the avatar1 drawable; loaded images are cached in
		// memory and on disk.
		DisplayImageOptions options2 = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.avatar1)
		.cacheInMemory()
		.cacheOnDisc().build();
		
		ImageLoader.getInstance().displayImage(getSharedPreferences(
				"userinfo", MODE_PRIVATE).getString("userlogo", ""), userLogoView,
				options2);
		boolean isLogined = false;
		SharedPreferences pref = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		String userId = pref.getString("userid", "");
		if (!"".equals(userId)) {
			isLogined = true;
		}
		// Logged in shows the stored user name; otherwise the header shows a tap-to-login prompt.
		if (isLogined) {
			userNameView.setText(getSharedPreferences("userinfo", MODE_PRIVATE)
					.getString("username", ""));
		} else {
			userNameView.setText("点击登录");
		}
	}
	
	public final void showTabs()
	{
		// android.R.id.tabs is the TabWidget inside the TabActivity layout.
		View tabs = findViewById(android.R.id.tabs);
		tabs.setVisibility(View.VISIBLE);
	}

	public final void hideTabs()
	{
		View tabs = findViewById(android.R.id.tabs);
		tabs.setVisibility(View.GONE);
	}

	public final void selectFirstTab()
	{
		// Index 0 is the bookshelf tab because it is added first in onCreate.
		tabHost.setCurrentTab(0);
	}
	
	public final void openDrawer()
	{
		// START is the leading edge: the left side in left-to-right layouts.
		drawerLayout.openDrawer(GravityCompat.START);
	}
	
	public final void closeDrawer()
	{
		drawerLayout.closeDrawers();
	}
	
	public final boolean isDrawerOpen()
	{
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from PersonalActivity (request 0) refreshes the header.
		if(requestCode == 0&&resultCode==RESULT_OK){//更新用户信息
			refreshUserInfo();
		}
	}
	
	/**
	 * Back is passed to the application's exit confirmation instead of finishing this activity.
	 */
	@Override
	public void onBackPressed()
	{
		((ConfigureApp) getApplication()).confirmExit();
	}

	@Override
	public void onClick(View v)
	{
		// The message carries the view id as what and the view's tag as obj, for example a menu
		// item's Margins. The drawer starts closing first, and the message is posted 50 ms later
		// instead of being handled inline.
		Message message = Message.obtain();
		message.what = v.getId();
		message.obj = v.getTag();
		drawerLayout.closeDrawers();
		messageHandler.sendMessageDelayed(message, 50);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		bookshelfIntent = new Intent(this, BookShelfActivity.class);
		bookstoreIntent = new Intent(this, BookStoreActivity.class);
		discoveryIntent = new Intent(this, DiscoveryWebActivity.class);
		billIntent = new Intent(this, BookBillActivity.class);
		tabHost = getTabHost();

		TextView bookshelfTab = createTabIndicator(R.drawable.tab_bookshelf,
				R.string.tab_bookshelf);
		// Tab order fixes the indexes: 0 bookshelf, 1 bookstore, 2 bill, 3 discovery.
		tabHost.addTab(tabHost.newTabSpec("tag_bookshelf")
				.setIndicator(bookshelfTab).setContent(bookshelfIntent));

		TextView bookstoreTab = createTabIndicator(R.drawable.tab_bookstore,
				R.string.tab_bookstore);
		tabHost.addTab(tabHost.newTabSpec("tag_bookstore")
				.setIndicator(bookstoreTab).setContent(bookstoreIntent));

		TextView billTab = createTabIndicator(R.drawable.tab_bill,
				R.string.tab_bookbill);
		tabHost.addTab(tabHost.newTabSpec("tag_bookbill")
				.setIndicator(billTab).setContent(billIntent));

		discoveryTab = createTabIndicator(R.drawable.tab_discovery,
				R.string.tab_discovery);
		tabHost.addTab(tabHost.newTabSpec("tag_discovery")
				.setIndicator(discoveryTab).setContent(discoveryIntent));

		tabHost.setCurrentTab(0); // init to bookshelf
		// The listener is attached after the first tab is selected, so the initial selection does
		// not trigger onTabChanged; the drawer keeps its default unlocked mode.
		tabHost.setOnTabChangedListener(this);

		initDrawer();
		// Handles the intent that launched the activity; later intents arrive through onNewIntent.
		handleIntent(getIntent());
		
		((ConfigureApp) getApplication()).registerActivity(this);
		
		Intent discoveryService = new Intent();
		discoveryService.setClass(MainActivity.this,
				DiscoveryRefreshService.class);
		startService(discoveryService);
		
		discoveryRefreshReceiver = new DiscoveryRefreshBroadcast(this);
		
		startupHandler.sendEmptyMessageDelayed(0, 1000);
		
		updateUserInfoReceiver = new UpdateUserInfoBroadcast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quararex.client.activity.UpdateUserInfoBroadcast");
		registerReceiver(updateUserInfoReceiver, filter);
		
		ServiceAlarms.scheduleUpdate(this);
		ServiceAlarms.scheduleCheck(this);
		ServiceAlarms.scheduleStoreInfo(this);
		
		Intent startService = new Intent(this,ClientStartService.class);
		startService(startService);
		
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(this, UpdateBookService.class);
		startService(serviceIntent);
		
		Intent service = new Intent();
		service.setClass(this, BushQuantitySerivce.class);
		startService(service);
		
		Intent infoService = new Intent(this, GetUserInfoService.class);
		startService(infoService);
		
		// The push-on broadcast is sent only when push is enabled and the push-time setting is
		// off.
		if(ConfigPrefs.isPushSetOn(this)){
			if(!ConfigPrefs.isPushTimeOn(this)){
				sendBroadcast(new Intent("com.quararex.client.action.PushOn"));
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ALog.e("onDestroy");
		// Only this receiver is unregistered here; the discovery receiver is paired with onResume
		// and onPause.
		unregisterReceiver(updateUserInfoReceiver);
	}

	@Override
	public void onError(long requestId, Bundle req) {
		// Dismisses the dialog that openUserPage showed before making the request.
		loadingDialog.dismiss();
		boolean isLogined = false;
		SharedPreferences pref = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		String userId = pref.getString("userid", "");
		if (!"".equals(userId)) {
			isLogined = true;
		}
		if(isLogined){
			ToastUtil.showToast(this, "更新用户信息失败");
		}else{
			ToastUtil.showToast(this, "获取用户信息失败");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest one.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// Unregisters what onResume registered, keeping the two calls paired across each
		// foreground period.
		if(discoveryRefreshReceiver!=null){
			unregisterReceiver(discoveryRefreshReceiver);
		}
		XGPushManager.onActivityStoped(this);
	}

	@Override
	public void onResult(long requestId, Bundle req, AHandledResult res) {
		// Id 18 is the user-info request from openUserPage; all other ids are ignored.
		if (requestId == 18L) {// 获取用户信息
			loadingDialog.dismiss();
			UserInfo2 info = (UserInfo2) res.mObj;
			if (info != null) {
				// Only state "1" saves anything; any other state or a null result just closes the
				// dialog.
				if(info.state!=null&&info.state.equals("1")){
					
					String yid = info.acName;
					SharedPreferences.Editor userYd = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE).edit();
					userYd.putString("yd_user", yid);
					userYd.commit();
					UserInfoPrefs.saveUserInfo(this, info.uid, info.uname, info.uicon, info.score);
					
					if(info.accounts.size()>0){
						// Stores the bound QQ and Sina account ids under "qq_bing" and
						// "sina_bing"; other account types are skipped.
						for(AccountInfo a:info.accounts){
							if("qq".equals(a.type)){
								String qq = a.id;
								SharedPreferences.Editor qqbing = getSharedPreferences("userinfo",
										Context.MODE_PRIVATE).edit();
								qqbing.putString("qq_bing", qq);
								qqbing.commit();
							}else if("sina".equals(a.type)){
								String xinlang = a.id;
								SharedPreferences.Editor xinlangbing = getSharedPreferences("userinfo",
										Context.MODE_PRIVATE).edit();
								xinlangbing.putString("sina_bing", xinlang);
								xinlangbing.commit();
							}
						}
					}
					
					refreshUserInfo();
					int type = req.getInt("type");
					// Reopens the requested page. It opens only if prefs now hold a non-empty
					// userid; otherwise openUserPage sends another request.
					openUserPage(type);
				}
				
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("qd.cb.action.dicoveryrefresh");
		registerReceiver(discoveryRefreshReceiver,filter);
		//查询通知消息
		XGPushClickedResult click = XGPushManager.onActivityStarted(this); 
		if(click != null){
			String customContent = click.getCustomContent();
			if(customContent != null){
				int m = customContent.length();
				try {
					// Empty content is skipped; a missing key or bad JSON throws, and the catch
					// below only logs it.
					if(m!=0){
						JSONObject jo = new JSONObject(customContent);
						int type = jo.getInt("type");
						ALog.e("type:"+type);
						if(type == 1){
							UrlHelper.openBookDetail(MainActivity.this,
								jo.getString("bookid"),
								jo.getString("bookopname"));
						}else if(type == 2){
							UrlHelper.openPageByPath(this,"notice.html");
						}else if(type==3){
							UrlHelper.openTopicDetail(this,jo.getString("sign"));
						}else if(type==4){
							String linkType = jo.getString("link_type");
							String url = jo.getString("url");
							if("1".equals(linkType)){//内置网页
								UrlHelper.openWebUrl(this, url);
							}else if("2".equals(linkType)){//打开外置浏览器
								UrlHelper.openExternalView(this, url);
							}
						}
					}
				} catch (Exception e) {
					ALog.e("消息点击事件失效");
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onTabChanged(String tag)
	{
		// The drawer can be swiped open only on the bookshelf tab; every other tab locks it
		// closed.
		if ("tag_bookshelf".equals(tag))
		{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
		else if ("tag_bookstore".equals(tag))
		{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		else if ("tag_discovery".equals(tag))
		{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} 
		else if ("tag_bookbill".equals(tag))
		{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);			
		}
	}
}
