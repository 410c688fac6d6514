package com.quararex.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.client.activity.GuideActivity;
import com.quararex.client.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app as its host would. It starts the replacement server and sets the
 * proxy setting, starts the launcher activity, follows the activities the app starts, starts the current
 * tab's child into the tab content as the TabHost would, and shows the screen reached: its visible texts
 * printed and a PNG of the window under target/. First launch: splash, asset install, guide; the user leaves
 * the guide; next launch: splash, main screen with the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		TestServer.get();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0); // the device's settings
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Activity guide = launch();
		show("first launch", guide, "target/start-1-guide.png");
		assertEquals(GuideActivity.class, guide.getClass());

		guide.findViewById(R.id.slidepageviewtest_ui_textview_D).performClick(); // the user skips the guide
		AppDriver.follow().finish();

		MainActivity main = (MainActivity) launch();
		// the TabHost's part (its shadow drops the indicators into the TabHost itself and starts no child):
		// the indicators into the tab bar, and the current tab's child into the tab content
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		for (String tag : new String[] { "tag_bookshelf", "tag_bookstore", "tag_bookbill", "tag_discovery" }) {
			View indicator = shadowOf(tabs.getSpecByTag(tag)).getIndicatorAsView();
			main.getTabHost().removeView(indicator);
			main.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		main.getTabWidget().setStripEnabled(false);
		main.getTabWidget().setCurrentTab(main.getTabHost().getCurrentTab());
		Intent child = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(child.getComponent().getClassName()).asSubclass(Activity.class), child);
		shadowOf(c.get()).setParent(main);
		c.create().start().postCreate(null).resume();
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(c.get().getWindow().getDecorView());
		AppDriver.idle();
		show("next launch", main, "target/start-2-main.png");
	}

	/** Starts the launcher activity and the activity it goes on to (after the install or its 2 s wait). */
	Activity launch() throws Exception {
		AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		TestServer.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		return AppDriver.follow();
	}

	static void show(String title, Activity a, String png) throws Exception {
		View decor = a.getWindow().getDecorView();
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + title + ": " + a.getClass().getSimpleName() + " (" + png + ")\n" + AppDriver.texts(decor));
	}
}
