/*
 * Replaces the app's home screen shortcut by broadcasting launcher intents. The first broadcast
 * uninstalls a shortcut named after the app that targets the calling activity. The second installs
 * a shortcut with the app icon that opens LoadingActivity. The shortcut is then recorded as
 * created in ConfigPrefs.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcelable;

import com.quararex.client.R;
import com.quararex.client.activity.LoadingActivity;
import com.quararex.client.configure.ConfigPrefs;

public final class ShortcutHelper {
	private Activity	activity;

	public ShortcutHelper(Activity activity) {
		this.activity = activity;
	}

	public final void recreateShortcut() {
		Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		// getLocalClassName gives the activity's class name relative to the package, so the
		// package is prefixed to form the full class name.
		String appClass = activity.getPackageName() + "." + activity.getLocalClassName();
		ComponentName comp = new ComponentName(activity.getPackageName(), appClass);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp).addCategory(
				Intent.CATEGORY_LAUNCHER));
		activity.sendBroadcast(intent);

		Intent sender = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);

		// duplicate set to false asks the launcher not to add a second shortcut with the same
		// name.
		sender.putExtra("duplicate", false);
		Intent shortcutIntent = new Intent(activity, LoadingActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		sender.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		sender.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		sender.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		activity.sendBroadcast(sender);

		// Recorded right after both broadcasts are sent; sendBroadcast gives no confirmation that
		// a launcher acted on them.
		ConfigPrefs.getInstance().markShortcutCreated(activity);
	}
}
