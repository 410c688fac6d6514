/*
 * Splash screen that makes sure the home-screen shortcut exists, installs bundled assets on first
 * launch, and otherwise posts a message on its handler with a two-second delay. startNextActivity
 * opens the guide when ConfigPrefs says it is needed and MainActivity otherwise, with
 * FLAG_ACTIVITY_CLEAR_TOP and a fade, and closes the splash.
 */
package com.quararex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.sw.ui.R;

import com.quararex.client.activity.dialog.ShortcutHelper;
import com.quararex.client.book.AssetInstaller;
import com.quararex.client.configure.ConfigPrefs;

/**
 * 加载页
 * 
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * Handed to AssetInstaller and also used for the delayed message; onDestroy removes anything
	 * still pending.
	 */
	Handler handler = new LoadingHandler(this);

	// 根据是否需要显示引导页，跳转到引导页或主页
	static void startNextActivity(LoadingActivity activity) {
		ConfigPrefs.getInstance();
		if (ConfigPrefs.isGuideNeeded(activity)) {
			Intent intent = new Intent();
			intent.setClass(activity, GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		ConfigPrefs.getInstance();
		if (!ConfigPrefs.isShortcutCreated(this)) {
			ShortcutHelper mShortcutHelper = new ShortcutHelper(this);
			mShortcutHelper.recreateShortcut();
		}

		// Later launches skip installation and send message 0 after 2000 ms instead.
		if (ConfigPrefs.getInstance().isFirstLaunch(this)) {
			AssetInstaller installer = new AssetInstaller(this, handler);
			installer.start();
		} else {
			handler.sendEmptyMessageDelayed(0, 2000L);
		}
	}

	/**
	 * Back only clears SelectedBooks; since super is not called, the back key does not close the
	 * splash.
	 */
	@Override
	public void onBackPressed() {
		SelectedBooks.clear();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed message so it cannot reach a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
