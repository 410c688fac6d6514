/*
 * Applies progress and outcome messages to the reading screen on the handler's thread. Codes 1 to
 * 4 and 4097 show the loading dialog with a stage message. Most other codes dismiss it before
 * acting: opening loaded content, restarting or starting page turns, detaching the book holder,
 * starting the order screen or showing a toast. Several branches read msg.obj or msg.arg1, so each
 * sender must fill the field its code expects.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import cn.sw.ui.R;

import com.quararex.client.activity.dialog.CallServiceDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.configure.ConfigPrefs;
import com.umeng.analytics.MobclickAgent;

final class ReadActivityHandler extends Handler {
	final BaseReadActivity activity;

	ReadActivityHandler(BaseReadActivity paramReadActivity) {
		this.activity = paramReadActivity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			activity.readMenu.seeking = false;
			activity.loadingDialog.dismiss();
			break;
		case 1:
			activity.loadingDialog.setMessage(R.string.format_store);
			activity.loadingDialog.show();
			break;
		case 2:
			activity.loadingDialog.setMessage(R.string.format_parse);
			activity.loadingDialog.show();
			break;
		case 3:
			activity.loadingDialog.setMessage(R.string.building_index);
			activity.loadingDialog.show();
			break;
		case 4:
			activity.loadingDialog.setMessage(R.string.loading);
			activity.loadingDialog.show();
			break;
		case 5:
			// The sender must put a LoginData in obj; any other type fails the cast.
			LoginData data = (LoginData) msg.obj;
			MobclickAgent.onEvent(activity, "login");
			activity.menuHelper.login(data, 1, null);
			activity.loadingDialog.dismiss();
			break;
		// 4100 closes the dialog and then falls through, so the book holder detaches exactly as
		// for code 6.
		case 4100:
			activity.loadingDialog.dismiss();
			// falls through
		case 6:
			activity.bookHolder.onDetach();
			break;
		case 17:
			activity.loadingDialog.dismiss();
			activity.pageWidget.onContentReady();
			activity.loadChapter();
			// Books whose title starts with local_ never get the popup, even when the download
			// setting is on.
			if (!activity.book.title.startsWith("local_")
					&& ConfigPrefs.getInstance().shouldDownloadChapters(
							activity)) {
				activity.readMenu.showPopup(activity.book);
			}
			break;
		case 18:
			activity.loadingDialog.dismiss();
			activity.pageWidget.restartTurn();
			activity.loadChapter();
			break;
		case 19:
			activity.loadingDialog.dismiss();
			activity.pageWidget.startAutoTurn();
			break;
		case 32:
			activity.loadingDialog.dismiss();
			activity.pageWidget.refreshPages();
			break;
		case 33:
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, R.string.add_special_book);
			break;
		case 48: {
			activity.loadingDialog.dismiss();
			Intent intent = new Intent();
			// obj must be an OrderInfo; request code 13 identifies this order screen when its
			// result comes back to the activity.
			intent.putExtra("data", (OrderInfo) msg.obj);
			intent.setClass(activity, OrderActivity.class);
			activity.startActivityForResult(intent, 13);
			break;
		}
		case 49:
			activity.loadingDialog.dismiss();
			new CallServiceDialog().showCallDialog(activity);
			break;
		case 128:
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, "余额不足");
			break;
		case 129:
			activity.bookHolder.onDetach();
			ToastUtil.showToast(activity, 2131230841);
			break;
		case 130:
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity, "很抱歉你的手机话费不足");
			break;
		case 4097:
			activity.loadingDialog.setMessage(msg.obj.toString());
			activity.loadingDialog.show();
			break;
		case 4098:
			activity.loadingDialog.dismiss();
			// arg1 picks the follow-up: 1 repeats the last book request URL through the holder's
			// search, and 2 may open the download screen. Any other value only closes the dialog.
			boolean autoBuy = Integer.valueOf(msg.arg1) == 1;
			if (autoBuy) {
				String lastUrl = BookRequests.getInstance().getLastUrl();
				activity.bookHolder.onSearch(lastUrl);
			} else if (msg.arg1 == 2) {
				// A missing phone_bing value defaults to empty, which counts as unbound, so no
				// screen opens.
				String phone_bing = activity.getSharedPreferences("userinfo",
						Context.MODE_PRIVATE).getString("phone_bing", "");
				boolean hasBinding = !"".equals(phone_bing);
				// 已绑定手机时进入下载页
				if (hasBinding) {
					Intent intent = new Intent();
					intent.setClass(activity, BookDownloadActivity.class);
					intent.putExtra(BookDownloadActivity.BOOK_EXTRA,
							activity.book);
					activity.startActivity(intent);
				}
			}
			break;
		case 4099:
			activity.loadingDialog.dismiss();
			break;
		default:
			break;
		}

	}
}
