/*
 * Handles login with a typed account and password. onCreate reads the login_data, why_login and
 * why_data extras, prefills the account from ConfigPrefs and builds a LoginRequestController bound
 * to a NoSimLoginHandler. The login button checks that both fields are non-empty before handing
 * them, with loginData and whyData, to the controller. Cancelling the loading dialog logs an event
 * and cancels the controller, and other links open a LoginChoiceDialog or the phone dialer.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.dialog.LoginRequestController;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.LoginChoiceDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.configure.ConfigPrefs;
import com.umeng.analytics.MobclickAgent;

public class NoSimLoginActivity extends BaseWithBackActivity implements
		OnCancelListener, OnClickListener {
	EditText accountEdit;
	EditText passwordEdit;

	String whyData;
	int whyLogin;

	LoadingDialog loadingDialog;
	/**
	 * Created with the fields, before onCreate runs, so it exists when passed to the controller.
	 */
	Handler handler = new NoSimLoginHandler(this);
	private Button loginButton;
	private TextView verifyCodeView;
	private TextView hotlineView;
	private LoginRequestController loginTask;
	private LoginData loginData;

	public void onCancel(DialogInterface dialog) {
		MobclickAgent.onEvent(this, "manuallogin_cancel");
		// Logs the cancel event, then asks the controller to stop the login.
		loginTask.cancel();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login1:
			String account = accountEdit.getText().toString();
			// An empty account or password shows a toast and returns before any request is made.
			if (account == null || account.equals("")) {
				ToastUtil.showToast(this, R.string.zh40);
				return;
			}
			String password = passwordEdit.getText().toString();
			if (password == null || password.equals("")) {
				ToastUtil.showToast(this, R.string.zh41);
				return;
			}
			loginTask.login(account, password, loginData, whyData);
			break;
		case R.id.verify_code_view:
		// Both views share one case, so either opens the choice dialog.
		case R.id.verify_code:
			new LoginChoiceDialog(this, this).show();
			break;
		case R.id.hotline:
			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user, so no call permission is needed.
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_sim_login);
		setTitle(R.string.zh59);
		// get data
		loginData = (LoginData) getIntent().getSerializableExtra(
				"login_data");
		whyLogin = getIntent().getIntExtra("why_login", 0);
		whyData = getIntent().getStringExtra("why_data");

		// set listener & ui
		loginButton = (Button) findViewById(R.id.login1);
		loginButton.setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.username_edt);
		accountEdit.setText(ConfigPrefs.getInstance().getRand(this));
		
		passwordEdit = (EditText) findViewById(R.id.password_edt);
		verifyCodeView = (TextView) findViewById(R.id.verify_code);
		verifyCodeView.setOnClickListener(this);
		findViewById(R.id.verify_code_view).setOnClickListener(this);
		hotlineView = (TextView) findViewById(R.id.hotline);
		// The underline flag is OR-ed in so the paint keeps its existing flags.
		hotlineView.getPaint().setFlags(hotlineView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		hotlineView.setOnClickListener(this);

		MobclickAgent.onEvent(this, "manuallogin_activity");

		// init login comtroller
		loadingDialog = new LoadingDialog(this);
		// The loading dialog reports cancellation to onCancel.
		loadingDialog.setCancelListener(this);
		loginTask = new LoginRequestController(this, handler, "0");
	}
}
