/*
 * Registers three repeating wake-up alarms that start UpdateBookService hourly, CheckBooksService
 * every four hours and GetStoreInfoService every eight hours. Each method first cancels any alarm
 * held by its PendingIntent, then picks the first trigger at or after now by starting from a fixed
 * hour today and stepping forward by the period. Distinct request codes 17, 18 and 19 keep the
 * three registrations from replacing one another.
 */
package com.quararex.client.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class ServiceAlarms {

	/**
	 * 定制1小时触发一次
	 */
	public static void scheduleUpdate(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, UpdateBookService.class);
		PendingIntent operation = PendingIntent.getService(context, 17, intent,
				0);
		// The cancel and the later registration build equal intents with the same request code, so
		// both refer to the same PendingIntent.
		alarmManager.cancel(operation);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);

		// Seconds and milliseconds are kept from now: at 14:37:20 the anchor is 09:00:20 today,
		// and six hourly steps give 15:00:20.
		long firstTime = calendar.getTimeInMillis();
		// 如果第一次执行的时间已过 则等到执行的时间
		while (firstTime < System.currentTimeMillis()) {
			firstTime += AlarmManager.INTERVAL_HOUR; // 加一个小时 即3600*1000毫秒
		}

		int ELAPSED = AlarmManager.RTC_WAKEUP; // 指定时间 唤醒设备

		intent = new Intent();
		intent.setClass(context, UpdateBookService.class);
		PendingIntent pi = PendingIntent.getService(context, 17, intent, 0);
		am.setRepeating(ELAPSED, firstTime, AlarmManager.INTERVAL_HOUR, pi);

	}

	/**
	 * 定制每4小时检查书籍
	 */
	public static void scheduleCheck(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, CheckBooksService.class);
		PendingIntent operation = PendingIntent.getService(context, 18, intent,
				0);
		alarmManager.cancel(operation);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 12);

		// Only the hour is set, so the minutes stay as now: at 14:37 the anchor is 12:37 today,
		// which is past, and one four-hour step gives 16:37.
		long firstTime = calendar.getTimeInMillis();
		// 如果第一次执行的时间已过 则等到执行的时间
		while (firstTime < System.currentTimeMillis()) {
			firstTime += AlarmManager.INTERVAL_HOUR * 4; // 加四个小时
		}

		int ELAPSED = AlarmManager.RTC_WAKEUP; // 指定时间 唤醒设备

		intent = new Intent();
		intent.setClass(context, CheckBooksService.class);
		PendingIntent pi = PendingIntent.getService(context, 18, intent, 0);
		am.setRepeating(ELAPSED, firstTime, AlarmManager.INTERVAL_HOUR * 4, pi);

	}


	/**
	 * 定制get_storeinfo
	 */
	public static void scheduleStoreInfo(Context context) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, GetStoreInfoService.class);
		PendingIntent operation = PendingIntent.getService(context, 19, intent, 0);
		alarmManager.cancel(operation);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 10);

		// The same pattern with an eight-hour step: at 14:37 the anchor is 10:37 and one step
		// gives 18:37; at 08:00 the anchor 10:00 is still ahead and is used as is.
		long firstTime = calendar.getTimeInMillis();
		// 如果第一次执行的时间已过 则等到执行的时间
		while (firstTime < System.currentTimeMillis()) {
			firstTime += AlarmManager.INTERVAL_HOUR * 8; // 加八个小时
		}

		int ELAPSED = AlarmManager.RTC_WAKEUP; // 指定时间 唤醒设备
		intent = new Intent();
		intent.setClass(context, GetStoreInfoService.class);
		PendingIntent pi = PendingIntent.getService(context, 19, intent, 0);
		am.setRepeating(ELAPSED, firstTime, AlarmManager.INTERVAL_HOUR * 8, pi);

	}
}
