package com.quararex.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Does the host's part for the tests: starts the activities that the app asks for, the current tab's child
 * activity of a TabActivity (the shadow TabHost starts none), and reads what a screen shows.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity that the app started (from any context), or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the next activity that the app asked for. */
	public static <T extends Activity> T follow() {
		Intent next = nextStarted();
		if (next == null) {
			throw new AssertionError("no activity was started");
		}
		return start(next);
	}

	/** Starts the child activity of the tab with this tag, as the host's TabHost would, with its parent set. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabActivity main, String tag) {
		TabHost host = main.getTabHost();
		if (shadowOf(host).getSpecByTag(tag) == null) {
			// the activity filled the TabHost of its layout, not the one the shadow getTabHost() hands out
			host = (TabHost) main.findViewById(android.R.id.tabhost);
		}
		host.setCurrentTabByTag(tag);
		ShadowTabHost shadow = shadowOf(host);
		Intent intent = shadowOf(shadow.getSpecByTag(tag)).getContentAsIntent();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent);
			shadowOf(c.get()).setParent(main);
			c.setup();
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible TextViews below the view, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
