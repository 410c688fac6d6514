package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.dialog.SmsAuthTask;
import com.quararex.client.activity.view.LoginChoiceDialog;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.AccountInfo;
import com.quararex.client.book.response.UserInfo2;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.util.PhoneUtils;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.UserInfoPrefs;
import com.umeng.analytics.MobclickAgent;


public class ManualLoginActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener, TaskListener {
	private Button loginButton;
	private EditText accountInput;
	private EditText passwordInput;
	private Button bindButton;
	private TextView serviceLink;
	int whyLogin;
	private TextView registerLink;
	String whyData;
	SmsAuthTask loginTask;
	private LoginData loginData;
	private AHttpRequest pendingRequest;
	private BookRequest requestTask;
	private ScrollView scrollView;
	LoadingDialog loadingDialog;
	Handler handler = new ManualLoginHandler(this);

	@Override
	public final void onResult2(BookRequest tasks, int state, int key,
			Object data) {
		switch (state) {
		case 5:
			if (302 == key) {
				loadingDialog.dismiss();
				ToastUtil.showToast(ManualLoginActivity.this, 2131230868);
				SessionCookies result = (SessionCookies) data;
				String account = accountInput.getText().toString();
				String password = passwordInput.getText().toString();
				MobclickAgent.onEvent(ManualLoginActivity.this,
						"manuallogin_success");
				UserInfoPrefs.saveBinding(ManualLoginActivity.this, account, password);
				AppConfig.saveSession(ManualLoginActivity.this, result.getSessionId(), result.getVisitorId(),
						result.getPhone(), result.getPhoneToken(), result.getCaToken());
		        ConfigPrefs.getInstance().saveRand(ManualLoginActivity.this, account);
		    	ConfigPrefs.getInstance().saveChoose(ManualLoginActivity.this, password);
		    	Intent intent = new Intent();
				intent.putExtra("why_data", whyData);
				intent.putExtra("why_login", whyLogin);
				ManualLoginActivity.this.setResult(RESULT_OK, intent);
				ManualLoginActivity.this.finish();
			} else {
				loadingDialog.dismiss();
				ParseResult responseWrapper = (ParseResult) data;
				if (responseWrapper.getCode() == 3) {
					LoginData loginData = (LoginData) responseWrapper.getData();
					if(!"".equals(loginData.errorMsg)){
						loadingDialog.dismiss();
					ToastUtil.showToast(ManualLoginActivity.this, loginData.errorMsg);
					}else{
						ToastUtil
						.showToast(ManualLoginActivity.this, 2131230871);
				          MobclickAgent.onEvent(ManualLoginActivity.this,
						          "manuallogin_error");
					}
				} else {
					ToastUtil
							.showToast(ManualLoginActivity.this, 2131230871);
			          MobclickAgent.onEvent(ManualLoginActivity.this,
					          "manuallogin_error");
				}
			}
			break;
		case 16:// 登录的第一步
			loginData = (LoginData) data;
			String account = accountInput.getText().toString();
			if(account==null||account.equals("")){
						loadingDialog.dismiss();
						ToastUtil.showToast(ManualLoginActivity.this, 2131230887);
				return;
			}
			String password = passwordInput.getText().toString();
			if(AppUtils.checkNetwork(ManualLoginActivity.this)){
				BookRequests.getInstance().submitOrderForm(loginData, account, password,
						ManualLoginActivity.this);
			} else {
				loadingDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onProgress(int what, int status) {
		loadingDialog.dismiss();
		ToastUtil.showToast(ManualLoginActivity.this, 2131230869);
		MobclickAgent.onEvent(ManualLoginActivity.this,
				"manuallogin_error");
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		MobclickAgent.onEvent(ManualLoginActivity.this,
				"manuallogin_cancel");
		AHttpEngine.getInstance().removeRequest(pendingRequest);
		if (requestTask != null) {
			requestTask.cancel();
		}
		loginTask.stop(false);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case 2131099732:
			String account = accountInput.getText().toString();
			if(account==null||account.equals("")){
						ToastUtil.showToast(ManualLoginActivity.this, 2131230887);
				return;
			}
			String password = passwordInput.getText().toString();
			if(password==null||password.equals("")){
							ToastUtil
									.showToast(ManualLoginActivity.this, 2131230890);
				return;
			}
			if(AppUtils.checkNetwork(ManualLoginActivity.this)){
				loadingDialog.setMessage(2131230896);
				loadingDialog.setCancelListener(this);
				loadingDialog.show();
				// first step; the login itself follows in onTaskResult
				BookRequests.getInstance().requestLoginData(ManualLoginActivity.this);
			}
			break;
		case 2131099733:
			// 跳转手机获取初始密码
			String address = AppUtils.getSmsAddress(this);
			if (address != null) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("address", address);
				intent.putExtra("sms_body", PhoneUtils.getBindMessage());
				intent.setType("vnd.android-dir/mms-sms");
				startActivity(intent);
			}
			break;
		case 2131099734:
			if (AppUtils.checkNetwork(this)) {
				loginTask.start();
			} else {
				ToastUtil.showToast(ManualLoginActivity.this, 2131230972);
			}
			break;
		case 2131099735:
			new LoginChoiceDialog(this, this, 2, null).show();
			break;
		case 2131099736:
			Uri uri = Uri.parse("tel:" + "4005550100");
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			break;
		case 2131099739:
			if (AppUtils.checkNetwork(this)) {
				new LoginChoiceDialog(this, this, 3, null).show();
			} else {
				ToastUtil.showToast(ManualLoginActivity.this, 2131230972);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903060);
		setTitle(2131230757);
		Intent intent = getIntent();
		loginData = (LoginData) intent.getSerializableExtra("login_data");
		whyData = intent.getStringExtra("why_data");
		whyLogin = intent.getIntExtra("why_login", 0);
		scrollView = (ScrollView) findViewById(2131099729);
		scrollView.setFillViewport(true);

		loginButton = (Button) findViewById(2131099732);
		loginButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(2131099730);
		accountInput
		.setText(ConfigPrefs.getInstance().getRand(this));
		passwordInput = (EditText) findViewById(2131099731);
		bindButton = (Button) findViewById(2131099733);
		bindButton.setOnClickListener(this);
		bindButton.getPaint().setFlags(bindButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		serviceLink = (TextView) findViewById(2131099735);
		serviceLink.setOnClickListener(this);
		findViewById(2131099736).setOnClickListener(this);
		findViewById(2131099734).setOnClickListener(this);
		registerLink = (TextView) findViewById(2131099737);
		registerLink.getPaint().setFlags(registerLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		MobclickAgent.onEvent(ManualLoginActivity.this, "manuallogin_activity");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);
		this.loginTask = new SmsAuthTask(this, this.handler, null, "1");
	}

	@Override
	public void onError(long requestId, Bundle args) {
		loadingDialog.dismiss();
		ToastUtil.showToast(ManualLoginActivity.this, 2131230869);
		MobclickAgent.onEvent(ManualLoginActivity.this,
				"manuallogin_error");
	}

	@Override
	public void onResult(long requestId, Bundle args, AHandledResult result) {
		if(requestId==23L){
			loadingDialog.dismiss();
			UserInfo2 loginRsp = (UserInfo2)result.mObj;
			boolean isLoginSuccess = loginRsp.state!=null&&loginRsp.state.equals("1");
			if(isLoginSuccess){
				UserInfoPrefs.saveUserInfo(ManualLoginActivity.this,
						loginRsp.uid, loginRsp.uname, null, 0);
				if(loginRsp.phone!=null&&!loginRsp.phone.equals("")){
					UserInfoPrefs.saveBinding(ManualLoginActivity.this,loginRsp.phone,loginRsp.pwd);
				}
                 if(loginRsp.accounts.size()>0){	 
                	 for(AccountInfo tpb:loginRsp.accounts){
                		 if("qq".equals(tpb.type)){
                			 String userName = tpb.id;
         					// 保存qq
         					SharedPreferences preferences ;
         					preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
         					SharedPreferences.Editor editor = preferences.edit();
         					editor.putString("qq_bing", userName);
         					editor.commit();
                		 }else if("sina".equals(tpb.type)){
                			 String sina = tpb.id;
         					// 保存sina
         					SharedPreferences preferences ;
         					preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
         					SharedPreferences.Editor editor = preferences.edit();
         					editor.putString("sina_bing", sina);
         					editor.commit();
                		 }
                	 }
                 }
				    MobclickAgent.onEvent(ManualLoginActivity.this, "manuallogin_success");
                    ConfigPrefs.getInstance().saveRand(this, loginRsp.phone);
			    	ConfigPrefs.getInstance().saveChoose(this, loginRsp.pwd);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
