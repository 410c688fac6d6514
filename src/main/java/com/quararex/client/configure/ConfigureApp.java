package com.quararex.client.configure;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.sw.ui.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quararex.client.activity.BookInfo;
import com.quararex.client.activity.SelectedBooks;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.BookDao;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.reader.ReaderSettings;
import com.quararex.client.services.BookServiceApi;

/**
 * The application. At start it sets up what the screens and services use: the directories,
 * channel and version (AppState), the saved cm id, the book database, the reader settings (the
 * guide saves them before any book is opened), the carrier wap client (which restores the saved
 * login session), the book API and the image loader. It also holds the state shared between
 * screens: the activities to finish on exit, the free-book picks, the books picked for a new book
 * list and the books whose orders the user has confirmed.
 */
public class ConfigureApp extends Application {

	public static boolean debugMode = false;

	/** Second back press within this time exits. */
	private static final long EXIT_INTERVAL = 2000L;

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	private long lastExitRequest;

	/** Free-book picks: BookItem id to BookItem. */
	private final Hashtable sessionCache = SelectedBooks.getSelected();

	/** Books picked for a new book list, keyed by BookInfo.name, in the order they were added. */
	private final Map<String, BookInfo> activityRegistry = SelectedBooks.getBooks();

	/**
	 * Serials of the online books whose order the user has confirmed (the readers add them as
	 * BaseActivity.selectedBooks); their later chapter orders are followed without asking.
	 */
	private final Set<String> loadedBooks = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onCreate() {
		super.onCreate();
		initAppState();
		ConfigPrefs.getInstance().loadCmid(this);
		BookDao.getInstance().init(this);
		ReaderSettings.getInstance().load(this);
		BookRequests.getInstance().initialize(this);
		BookServiceApi.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	private void initAppState() {
		AppState state = AppState.getInstance();
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		state.storageDir = makeDir(new File(base, "storage"));
		state.cacheDir = makeDir(new File(state.storageDir, "cache"));
		state.bookDir = makeDir(new File(state.storageDir, "books"));
		state.dataDir = makeDir(new File(state.storageDir, "data"));
		state.fileDir = makeDir(getFilesDir());
		state.channel = "test";
		state.qdChannel = "test";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			state.versionCode = String.valueOf(info.versionCode);
			state.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			state.versionCode = "1";
			state.versionName = "1.0";
		}
	}

	private static String makeDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	public void registerActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * The first call shows a hint; a second call within two seconds finishes every registered
	 * activity.
	 */
	public void confirmExit() {
		long now = System.currentTimeMillis();
		if (now - lastExitRequest > EXIT_INTERVAL) {
			lastExitRequest = now;
			ToastUtil.showToast(this, R.string.msg_double_exit);
			return;
		}
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public Hashtable getSessionCache() {
		return sessionCache;
	}

	public Map<String, BookInfo> getActivityRegistry() {
		return activityRegistry;
	}

	public boolean isActivityRegistered(String name) {
		return activityRegistry.containsKey(name);
	}

	public void registerActivityView(BookInfo info) {
		activityRegistry.put(info.name, info);
	}

	public void unregisterActivity(String name) {
		activityRegistry.remove(name);
	}

	public Set<String> getLoadedBooks() {
		return loadedBooks;
	}

	public void markBookUnloaded(String serial) {
		loadedBooks.remove(serial);
	}

	public boolean isBookLoaded(String serial) {
		return loadedBooks.contains(serial);
	}
}
