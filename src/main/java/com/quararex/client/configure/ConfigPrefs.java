package com.quararex.client.configure;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and one-time flags, all kept in the "config" preferences file. The "show/needed"
 * flags start true and are cleared once the guide or dialog has been seen. The cm id is also
 * kept in memory, because its readers have no Context; ConfigureApp loads it at start.
 */
public final class ConfigPrefs {

	private static final String PREFS_NAME = "config";

	private static ConfigPrefs instance;

	private String cmid;

	public static ConfigPrefs getInstance() {
		if (instance == null)
			instance = new ConfigPrefs();
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static boolean getFlag(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	private static void setFlag(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	// ---- guide, shortcut, push (called on the class) ----

	public static boolean isGuideNeeded(Context context) {
		return getFlag(context, "guide_needed", true);
	}

	public static void clearGuide2(Context context) {
		setFlag(context, "guide_needed", false);
	}

	public static boolean isShortcutCreated(Context context) {
		return getFlag(context, "shortcut_created", false);
	}

	public static boolean isPushSetOn(Context context) {
		return getFlag(context, "push_set", true);
	}

	public static void setPushSet(Context context, boolean on) {
		setFlag(context, "push_set", on);
	}

	public static boolean isPushTimeOn(Context context) {
		return getFlag(context, "push_time", false);
	}

	public static void setPushTime(Context context, boolean on) {
		setFlag(context, "push_time", on);
	}

	// ---- one-time flags ----

	public void markShortcutCreated(Context context) {
		setFlag(context, "shortcut_created", true);
	}

	public boolean isFirstLaunch(Context context) {
		return getFlag(context, "first_launch", true);
	}

	public void markFirstLaunchDone(Context context) {
		setFlag(context, "first_launch", false);
	}

	public boolean isFirstMain4g(Context context) {
		return getFlag(context, "first_main_4g", true);
	}

	public void markFirstMain4gDone(Context context) {
		setFlag(context, "first_main_4g", false);
	}

	public boolean shouldShowGuideTwo(Context context) {
		return getFlag(context, "guide_two", true);
	}

	public void markGuideTwoSeen(Context context) {
		setFlag(context, "guide_two", false);
	}

	public boolean shouldShowGuideThree(Context context) {
		return getFlag(context, "guide_three", true);
	}

	public void markGuideThreeSeen(Context context) {
		setFlag(context, "guide_three", false);
	}

	public boolean shouldDownloadChapters(Context context) {
		return getFlag(context, "download_chapters", true);
	}

	public void clearChapterDownload(Context context) {
		setFlag(context, "download_chapters", false);
	}

	public void markTaobaoHidden(Context context) {
		setFlag(context, "taobao_hidden", true);
	}

	public boolean isTaobaoHidden(Context context) {
		return getFlag(context, "taobao_hidden", false);
	}

	// ---- last account (rand) and password (choose) ----

	public String getRand(Context context) {
		return prefs(context).getString("rand", "");
	}

	public void saveRand(Context context, String account) {
		prefs(context).edit().putString("rand", account).commit();
	}

	public void saveChoose(Context context, String password) {
		prefs(context).edit().putString("choose", password).commit();
	}

	// ---- cm id ----

	/** Reads the saved cm id into memory; ConfigureApp calls it at start. */
	public void loadCmid(Context context) {
		cmid = prefs(context).getString("cmid", null);
	}

	public void saveCmid(Context context, String value) {
		cmid = value;
		prefs(context).edit().putString("cmid", value).commit();
	}

	public String getCmid() {
		return cmid;
	}

	public String getCmValue() {
		return cmid;
	}
}
