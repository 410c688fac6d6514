/*
 * Shows the user's points with three parts: a score line filled from the "userinfo" preferences, a
 * WebView loading the score page, and a credit link that opens CreditActivity. Creation shows the
 * stored score at once and sends a user-info request. When a successful reply with request id 18
 * comes back, the account name, the user details and any bound qq or sina ids are written to
 * preferences. The score line is then filled again from the stored "score" value, and errors
 * change nothing.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.book.response.AccountInfo;
import com.quararex.client.book.response.UserInfo2;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.services.BookServiceApi;


public class MyPointActivity extends BaseWithBackActivity implements
		OnClickListener, AHttpListener {

	private AHttpRequest request;
	private TextView scoreText, creditText;
	private WebView mHtmlView;

	@Override
	public void onClick(View view) {
		// Only the credit text registers this listener, so every click here opens the credit
		// detail screen.
		startActivity(CreditActivity.createIntent(MyPointActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypoint);
		setTitle(R.string.zh2);
		// shows the user's score
		scoreText = (TextView) findViewById(R.id.score_text);
		creditText = (TextView) findViewById(R.id.credit_text);
		// set click listener for credit detail
		creditText.setOnClickListener(this);
		// score_get_detail show in webview
		mHtmlView = ((WebView) findViewById(R.id.htmlView1));
		mHtmlView.loadUrl(UrlHelper.getScoreUrl());
		// setTransparentBackground
		mHtmlView.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType and LAYER_TYPE_SOFTWARE exist only from API level 11, so older devices skip
		// the call.
		if (Build.VERSION.SDK_INT >= 11) {
			mHtmlView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// refresh
		BookServiceApi.getInstance();
		String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0");
		// The reply comes back through onResult or onError on this activity; onResult acts only
		// when the id is 18.
		request = BookServiceApi.requestUserInfo(2, this);
		// read userinfo from preferences
		scoreText.setText(getResources().getString(
				R.string.zh295,
				getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("score", 0)));
	}

	/**
	 * A failed request leaves the score that was shown from preferences in place.
	 */
	@Override
	public void onError(long requestId, Bundle request) {
	}

	@Override
	public void onResult(long requestId, Bundle request, AHandledResult response) {
		if (requestId == 18) {
			UserInfo2 info = (UserInfo2) response.mObj;
			// Success needs state to be exactly "1"; a null or any other state skips every update
			// below.
			boolean isSuccess = info.state != null && info.state.equals("1");
			if (isSuccess) {
				String account = info.acName;
				Editor edit = getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
				edit.putString("yd_user", account);
				edit.commit();
				UserInfoPrefs.saveUserInfo(MyPointActivity.this, info.uid, info.uname,
						info.uicon, info.score);
				// Each bound account of type qq or sina is saved under qq_bing or sina_bing; other
				// types are ignored, and if a type repeats, the last id wins.
				if (info.accounts.size() > 0) {
					for (AccountInfo accountInfo : info.accounts) {
						if ("qq".equals(accountInfo.type)) {
							String loginName = accountInfo.id;
							Editor edit1 = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
									.edit();
							edit1.putString("qq_bing", loginName);
							edit1.commit();
						} else if ("sina".equals(accountInfo.type)) {
							String loginName = accountInfo.id;
							Editor edit1 = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
									.edit();
							edit1.putString("sina_bing", loginName);
							edit1.commit();
						}
					}
				}

				// update userinfo
				scoreText.setText(getResources().getString(
						R.string.zh295,
						getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt(
								"score", 0)));
			}
		}
	}

}
