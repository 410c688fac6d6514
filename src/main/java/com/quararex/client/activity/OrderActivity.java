/*
 * Shows an order for a book and lets the user either confirm it or pay through another screen.
 * onCreate reads the OrderInfo from the "data" extra and picks which of the confirm and pay
 * buttons to show. Confirming returns the order URL as "bookserial" with RESULT_OK. Paying opens
 * OtherWebActivity for a result, and its return sends BookRequests' last URL back with result code
 * 1. As a TaskListener, the activity also handles two request types, dismissing the loading dialog
 * or starting a task that onCancel can stop.
 */
package com.quararex.client.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.NameValue;
import com.quararex.client.book.model.OrderInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class OrderActivity extends BaseWithBackActivity implements OnCancelListener, OnClickListener, TaskListener {

	private TextView bookNameView;
	private TextView detailView;
	private Button payButton;
	private Button confirmButton;
	private OrderInfo orderInfo;
	private LinearLayout actionLayout;
	private BookRequest purchaseTask;
	private int state = 0;
	private String bookSerial;
	private LoadingDialog loadingDialog;

	@Override
	public final void onProgress(int progress, int total) {
		loadingDialog.dismiss();
	}
	
	protected void onActivityResult(int requestCode,	int resultCode,	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are not checked: any return from OtherWebActivity, including a
		// cancel, ends this screen with code 1, which differs from the RESULT_OK (-1) of the
		// confirm path.
		Intent intent = new Intent();
		intent.putExtra("bookserial",BookRequests.getInstance().getLastUrl());
		setResult(1,intent);
		finish();
	}
	
	@Override
	public final void onResult2(final BookRequest request, int requestType_, int resultCode, final Object result) {
		switch (requestType_) {
		default:
			break;

		// Type 9 dismisses the loading dialog; a 302 result opens OtherWebActivity the same way
		// the pay button does, so its return also goes through onActivityResult.
		case 9:
			loadingDialog.dismiss();

			if (resultCode == 302) {
				SessionCookies obj03 = (SessionCookies)result;
				
				String location =  obj03.getLocation();
				Intent intent = new Intent(); 
				intent.setClass(this, OtherWebActivity.class); 
				startActivityForResult(intent, 0);
			}
			break;
		case 25:
			NameValue info = (NameValue) result;
			// The started task is kept so onCancel can cancel it.
			purchaseTask = BookRequests.getInstance().syncBookmark(info, this);
			break;
		}
	}

	public void onCancel(DialogInterface dialog) {
		if (purchaseTask != null)
			purchaseTask.cancel();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_item_btn:
			MobclickAgent.onEvent(this, "sure_order");
			// The tag holds the order URL set in onCreate.
			String singleUrl =  (String) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("bookserial", singleUrl);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.action_bottom_btn:
			Intent intent1 = new Intent(); 
			intent1.setClass(this, OtherWebActivity.class); 
			startActivityForResult(intent1, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		setTitle(R.string.zh71);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("data");
		bookNameView = (TextView) findViewById(R.id.order_book_name);
		bookNameView.setText(orderInfo.showName);
		detailView = (TextView) findViewById(R.id.order_details);
		detailView.setText(orderInfo.orderMsg);
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		payButton = (Button) findViewById(R.id.action_bottom_btn);
		payButton.setOnClickListener(this);
		actionLayout.setVisibility(View.VISIBLE);
		confirmButton = (Button) findViewById(R.id.action_item_btn);
		confirmButton.setOnClickListener(this);
		confirmButton.setText("确认订购");
		confirmButton.setTag(orderInfo.orderUrl);
	
		bookSerial = orderInfo.orderUrl;
		// Buttons are chosen in this order. No order URL shows pay only. A null queue status, or
		// one in which the pattern is found, shows confirm only. Otherwise, an unsubscribed order
		// shows pay only when it is buy-only and confirm only when it is not, and a subscribed
		// order shows both.
		if (bookSerial == null) {
			confirmButton.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
		} else {
			// 含有第三方支付按钮
			String phoneNum = BookRequests.getInstance().getQueueStatus();
			if (phoneNum == null) {
				String str = orderInfo.showName;
				confirmButton.setVisibility(View.VISIBLE);
				payButton.setVisibility(View.GONE);
			} else {
				// The pattern is searched with find(), so it can match anywhere in the string: a
				// 1, then one of the listed two-digit groups, then eight digits.
				Pattern p = Pattern.compile("1(3[4-9]|47|5[0-247-9]|8[23478]|78)[0-9]{8}", Pattern.DOTALL);
				java.util.regex.Matcher m = p.matcher(phoneNum);
				if (m.find()) {
					confirmButton.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.GONE);
				} else if (!orderInfo.subscribed) {
					if (orderInfo.buyOnly) {
						confirmButton.setVisibility(View.GONE);
						payButton.setVisibility(View.VISIBLE);
					} else {
						confirmButton.setVisibility(View.VISIBLE);
						payButton.setVisibility(View.GONE);
					}

				} else if (orderInfo.subscribed) {
					confirmButton.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);
				}
			}
			// The order_activity event is logged only when an order URL exists.
			MobclickAgent.onEvent(this, "order_activity");
		}
	}
}
