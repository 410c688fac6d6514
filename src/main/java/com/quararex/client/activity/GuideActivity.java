/*
 * Runs a four-page swipe guide shown before the main screen, and on creation also starts
 * GetUserInfoService and seeds the reader brightness if it was never set. Reaching the fourth page
 * or tapping the skip view both call ConfigPrefs.clearGuide2 and open MainActivity with a fade.
 * Brightness comes from one light-sensor reading when the system uses automatic brightness, and
 * otherwise from the current system brightness level. The three decoded guide bitmaps and the
 * sensor listener are released in onDestroy.
 */
package com.quararex.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.sw.ui.R;

import com.alex.log.ALog;
import com.quararex.client.book.reader.ReaderSettings;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.services.GetUserInfoService;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements
		SensorEventListener, ViewPager.OnPageChangeListener, View.OnClickListener {

	private View skipButton;
	private ViewPager pager;
	private View firstPage;
	private View secondPage;
	private View thirdPage;
	/**
	 * Shows no bitmap and is only held for the page list; selecting it leaves the guide.
	 */
	private @SuppressWarnings("unused")
	View fourthPage;
	/**
	 * Decoded once in onCreate and recycled in onDestroy; the first three pages display them
	 * directly.
	 */
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;
	private Bitmap thirdBitmap;
	/**
	 * Dots exist for the first three pages only; the fourth page has none because selecting it
	 * leaves the guide.
	 */
	private ImageView firstIndicator;
	private ImageView secondIndicator;
	private ImageView thirdIndicator;

	private SensorManager sensorManager;
	private Sensor lightSensor;

	/**
	 * Pages in swipe order: three image pages followed by the last page.
	 */
	ArrayList pageViews;
	PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * The skip view exits the same way as reaching the last page in onPageSelected; keep the two
	 * in step.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slidepageviewtest_ui_textview_D:
			ConfigPrefs.getInstance();
			ConfigPrefs.clearGuide2(this);
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();

			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		pager = (ViewPager) findViewById(R.id.slidepageviewtest_ui_pagerTab_A);
		pager.setOnPageChangeListener(this);

		firstBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_aaaa);
		secondBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_bbbb);
		thirdBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_cccc);

		firstIndicator = (ImageView) findViewById(R.id.slidepageviewtest_ui_imageview_A);
		firstIndicator.setSelected(true);
		secondIndicator = (ImageView) findViewById(R.id.slidepageviewtest_ui_imageview_B);
		thirdIndicator = (ImageView) findViewById(R.id.slidepageviewtest_ui_imageview_C);

		LayoutInflater mInflater = LayoutInflater.from(this);
		firstPage = mInflater.inflate(R.layout.guide_item1, null);
		((ImageView) firstPage
				.findViewById(R.id.slidepageviewtest_ui_imageview_E))
				.setImageBitmap(firstBitmap);
		secondPage = mInflater.inflate(R.layout.guide_item2, null);
		((ImageView) secondPage
				.findViewById(R.id.slidepageviewtest_ui_imageview_F))
				.setImageBitmap(secondBitmap);
		thirdPage = mInflater.inflate(R.layout.guide_item3, null);
		((ImageView) thirdPage
				.findViewById(R.id.slidepageviewtest_ui_imageview_G))
				.setImageBitmap(thirdBitmap);
		fourthPage = mInflater.inflate(R.layout.guide_item4, null);
		skipButton = findViewById(R.id.slidepageviewtest_ui_textview_D);
		skipButton.setOnClickListener(this);
		pageViews = new ArrayList();

		pageViews.add(firstPage);
		pageViews.add(secondPage);
		pageViews.add(thirdPage);
		pageViews.add(fourthPage);
		pager.setAdapter(pagerAdapter);

		Intent i = new Intent(this, GetUserInfoService.class);
		startService(i);

		// Seeding runs only while the reader has no brightness stored, so a saved value stops it
		// on later visits.
		if (ReaderSettings.getInstance().isBrightnessUnset(this)) {

			boolean autoBrightness = false;
			try {
				// A missing brightness-mode setting is treated as manual mode.
				autoBrightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			} catch (Settings.SettingNotFoundException e1) {
				e1.printStackTrace();
				autoBrightness = false;
			}

			if (autoBrightness) {
				// 跟随系统亮度
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				sensorManager.getSensorList(Sensor.TYPE_ALL);
				List<Sensor> sensors = sensorManager
						.getSensorList(Sensor.TYPE_LIGHT);
				// Only the first light sensor is used; on a device without one nothing is
				// registered and brightness stays unset.
				if (sensors != null && sensors.size() > 0) {
					lightSensor = sensors.get(0);
					if (lightSensor != null)
						sensorManager.registerListener(this, lightSensor,
								SensorManager.SENSOR_DELAY_NORMAL);
				}
			} else {
				// 使用系统当前亮度
				float brightness = 1.0f;
				// Manual mode scales the system level from 0 to 255 down to 0 to 1, so 102 gives
				// 0.4; if the setting is missing the value stays 1.0.
				try {
					brightness = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS) / 255f;
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				ReaderSettings.getInstance().setBrightness(brightness);
				ReaderSettings.getInstance().save(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// sensorManager is set only on the auto-brightness path, hence the null check.
		if (sensorManager != null)
			sensorManager.unregisterListener(this);

		// The isRecycled checks keep each bitmap from being recycled twice.
		if (firstBitmap != null && !firstBitmap.isRecycled())
			firstBitmap.recycle();
		if (secondBitmap != null && !secondBitmap.isRecycled())
			secondBitmap.recycle();
		if (thirdBitmap != null && !thirdBitmap.isRecycled())
			thirdBitmap.recycle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		ALog.e("arg0:" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		ALog.e("arg0:" + position + "arg1:" + positionOffset + "arg2:" + positionOffsetPixels);
	}

	/**
	 * Positions 0 to 2 light the matching dot after all three are cleared; position 3 leaves the
	 * guide just like the skip view.
	 */
	@Override
	public void onPageSelected(int position) {
		ALog.e("position:" + position);
		firstIndicator.setSelected(false);
		secondIndicator.setSelected(false);
		thirdIndicator.setSelected(false);

		if (position == 0) {
			firstIndicator.setSelected(true);
		} else if (position == 1) {
			secondIndicator.setSelected(true);
		} else if (position == 2) {
			thirdIndicator.setSelected(true);
		} else if (position == 3) {
			ConfigPrefs.getInstance();
			ConfigPrefs.clearGuide2(this);
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();

			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Divides the first reading by 255, so 127.5 gives 0.5, saves it, then unregisters so only
	 * that one reading is used.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float brightness = event.values[0];
		brightness /= 255f;
		ReaderSettings.getInstance().setBrightness(brightness);

		ReaderSettings.getInstance().save(this);

		if (sensorManager != null) {
			try {
				sensorManager.unregisterListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
