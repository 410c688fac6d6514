/*
 * Shows the user's nickname and coupon balance, fetched through BookRequests.requestMySpace, with
 * a button that opens OtherWebActivity to recharge. The same request runs in onCreate and again
 * whenever any activity started from here returns, behind a loading dialog that can cancel the
 * current request. Results arrive in onResult2, keyed by a result code, and each new request
 * replaces requestHandle so that cancelling targets the latest one.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.NameValue;
import com.quararex.client.book.model.UserInfo2;

public class RechargeActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, TaskListener {

	private Button rechargeButton;
	private TextView couponTitleText;
	private TextView couponInfoText;
	/**
	 * Holds the most recent request, replaced by every new one, so onCancel stops only that
	 * request.
	 */
	private BookRequest requestHandle;
	private LoadingDialog loadingDialog;
	private int counter = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every return, whatever the request or result code, so the balance is refreshed
		// after a recharge attempt.
		super.onActivityResult(requestCode, resultCode, data);
		loadingDialog.setMessage("刷新点券信息");
		loadingDialog.show();
		requestHandle = BookRequests.getInstance().requestMySpace((TaskListener) this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903081);
		setTitle(2131230772);
		loadingDialog = new LoadingDialog(this);
		couponTitleText = (TextView) findViewById(R.id.couponTitleText);
		couponInfoText = (TextView) findViewById(R.id.couponInfoText);
		rechargeButton = (Button) findViewById(R.id.rechargeButton);
		rechargeButton.setOnClickListener(this);
		rechargeButton.setVisibility(View.VISIBLE);
		loadingDialog.setMessage("获取点券信息");
		// The cancel listener is set once here and also covers the refresh dialog shown from
		// onActivityResult.
		loadingDialog.setCancelListener(this);
		loadingDialog.show();
		requestHandle = BookRequests.getInstance().requestMySpace((TaskListener) this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (requestHandle != null) {
			requestHandle.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rechargeButton: {
			Intent intent = new Intent();
			intent.setClass(this, OtherWebActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onProgress(int currentLen, int totalLen) {
		// Any progress callback closes the loading dialog.
		loadingDialog.dismiss();
	}

	@Override
	public final void onResult2(BookRequest request, int code, int statusCode,
			Object resultObject) {
		switch (code) {
		case 24: {
			loadingDialog.dismiss();
			// A status other than 200 leaves the earlier texts in place; the balance is formatted
			// through a string resource.
			if (statusCode == 200) {
				UserInfo2 info = (UserInfo2) resultObject;
				couponTitleText.setText(info.nickName);
				String coupon = getString(2131230979, info.ticketBalance);
				couponInfoText.setText(coupon);
			}
		} break;
		case 25: {
			NameValue value = (NameValue) resultObject;
			// The NameValue result is passed to syncBookmark, and requestHandle moves to that new
			// request.
			requestHandle = BookRequests.getInstance().syncBookmark(value, this);
		}
			break;
		case 9: {
			loadingDialog.dismiss();
			// A 302 response opens the web page; when it returns, onActivityResult refreshes the
			// balance.
			if (statusCode == 302) {
				SessionCookies cookie = (SessionCookies) resultObject;
				cookie.getLocation();
				Intent intent = new Intent();
				intent.setClass(this, OtherWebActivity.class);
				startActivityForResult(intent, 0);
			} 
			break;
		}
		}
	}
}
