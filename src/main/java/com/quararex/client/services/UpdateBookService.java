/*
 * Runs a one-off chapter check for shelf books when started inside set hours. Books whose state
 * contains a given character and whose update flag is set are recorded in pendingBooks by serial,
 * then each one gets a chapter request answered through UpdateCallback. The callbacks drain
 * pendingBooks, fill updatedBooks and stop the service once the map is empty; showNotification
 * then turns updatedBooks into a single status-bar notice.
 */
package com.quararex.client.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alex.log.ALog;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.store.UpdateBook;
import com.quararex.client.activity.store.UpdateBookDao;
import com.quararex.client.book.download.BookRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 更新单本书架的所有书
 */
public class UpdateBookService extends Service {

	/**
	 * Both collections are created afresh on each run inside the allowed hours and stay null
	 * before the first such run, so showNotification relies on onStartCommand having run.
	 */
	public HashMap pendingBooks;
	public List updatedBooks;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		ALog.e("onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			Date now = new Date(System.currentTimeMillis());
			// getHours uses local time; the allowed hours are 7, 11 to 14 and 17 to 23, so at
			// 15:30 the service stops at once.
			int hour = now.getHours();
			ALog.e("hour:" + hour);
			// 仅在7-8点、11-15点、17-24点检查更新
			boolean runTime = (hour >= 7 && hour < 8)
					|| (hour >= 11 && hour < 15)
					|| (hour >= 17 && hour < 24);

			if (runTime) {

				updatedBooks = new ArrayList();
				pendingBooks = new HashMap();

				List ubooks = UpdateBookDao.getUpdateBooks(this);

				for (Iterator iterator = ubooks.iterator(); iterator
						.hasNext();) {
					UpdateBook ubook = (UpdateBook) iterator.next();
					boolean isNet = ubook.state != null
							&& ubook.state.contains("连");

					if (isNet
							&& ubook.isUpdate) {
						pendingBooks.put(ubook.serial, ubook);
					}

				}

				// Requests start only after the map is full, so an early reply cannot find it
				// empty and stop the service while other books still wait. A serial listed twice
				// gets one map entry but two requests.
				for (Iterator iterator = ubooks.iterator(); iterator
						.hasNext();) {
					UpdateBook ubook = (UpdateBook) iterator.next();
					boolean isNet = ubook.state != null
							&& ubook.state.contains("连");

					if (isNet
							&& ubook.isUpdate) {
						BookRequests.getInstance().requestChapter(ubook.serial,
								null, new UpdateCallback(this, ubook));
					}

				}

				// With no matching book no callback will run, so the service stops here.
				if (pendingBooks.isEmpty()) {
					this.stopSelf();
				}

			} else {
				ALog.e("onStartCommand");
				this.stopSelf();
			}

		} catch (Exception e) {
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public final void showNotification() {
		StringBuffer title = new StringBuffer();
		StringBuffer content = new StringBuffer();
		Intent notifIntent = null;
		PendingIntent contentIntent = null;

		// With one update the notice names the book and its tap intent carries the serial under
		// BOOK; with several it lists every name; with none the title and text stay empty and no
		// tap intent is set.
		if (updatedBooks.size() == 1) {
			UpdateBook book = (UpdateBook) updatedBooks.get(0);

			title.append("您追的《");
			title.append(book.bookName);
			title.append("》更新了");

			content.append("点击立刻继续阅读");

			notifIntent = new Intent("com.quararex.client");
			notifIntent.setClass(this, MainActivity.class);
			notifIntent.putExtra("BOOK", book.serial);
			notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent = PendingIntent.getActivity(this.getBaseContext(), 1,
					notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		} else if (updatedBooks.size() > 1) {

			title.append("您有");
			title.append(updatedBooks.size());
			title.append("本书更新了");

			UpdateBook book;
			for (Iterator iterator = updatedBooks.iterator(); iterator
					.hasNext();) {
				book = (UpdateBook) iterator.next();
				content.append("《");
				content.append(book.bookName);
				content.append("》");
			}
			content.append("点击查看");
			notifIntent = new Intent("com.quararex.client");
			notifIntent.setClass(this, MainActivity.class);
			notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent = PendingIntent.getActivity(this.getBaseContext(), 1,
					notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationManager notifManager = (NotificationManager) getBaseContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置Notification
		String tickerText = "您关注的小说有更新啦！";
		// 通知栏图标资源
		Notification notif = new Notification(2130837666,
				tickerText, System.currentTimeMillis());
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		notif.setLatestEventInfo(getBaseContext(), title.toString(),
				content.toString(), contentIntent);
		// The id is fixed at 1, so each new notice replaces the previous one.
		notifManager.notify(1, notif);

	}
}
