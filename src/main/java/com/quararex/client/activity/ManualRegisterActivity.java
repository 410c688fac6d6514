package com.quararex.client.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.alex.log.ALog;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoginChoiceDialog;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.bean.response.BindResponse;
import com.quararex.client.book.response.AccountInfo;
import com.quararex.client.book.response.UserInfo2;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.download.SessionCookies;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.util.Base64;
import com.quararex.client.book.util.PhoneUtils;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.services.BookServiceApi;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public class ManualRegisterActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener, TaskListener {
	EditText phoneInput;
	EditText messageInput;
	LoginData loginData;
	private TextView loginLink;
	private String whyData;
	private Button loginButton;
	private int whyLogin;
	private AHttpRequest pendingRequest;
	private BookRequest requestTask;
	private Button bindButton;
	private ScrollView scrollView;
	LoadingDialog loadingDialog;
	BroadcastReceiver smsReceiver;
	private boolean smsSent;
	private final int timeoutWhat = 0;
	private final int retryWhat = 1;
	Handler timeoutHandler = new ManualRegisterHandler(this);
	private int timeoutMillis = 15 * 1000;
	int retryDelayMillis = 10 * 1000;

	final void fallbackToAccountRegister() {
		String imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getSubscriberId();
		boolean isOK = imsi != null
				&& (imsi.startsWith("46000") || imsi.startsWith("46002"));
		if (!isOK) {
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
			loadingDialog.setMessage("账号注册中");
			loadingDialog.show();
			BookServiceApi.getInstance().requestRegister(this);
		} else {
			openManualLogin();
		}
	}

	private void openManualLogin() {
		loadingDialog.dismiss();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		ToastUtil.showToast(ManualRegisterActivity.this, 2131230869);
		Intent intent = new Intent();
		intent.setClass(ManualRegisterActivity.this, ManualLoginActivity.class);
		intent.putExtra("login_data", loginData);
		intent.putExtra("why_login", whyLogin);
		intent.putExtra("why_data", whyData);
		startActivityForResult(intent, 100);
	}

	@Override
	public final void onResult2(BookRequest tasks, int state, int key,
			Object data) {
		switch (state) {
		case 5:
			if (302 == key) {
				loadingDialog.dismiss();
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230868);
				SessionCookies result = (SessionCookies) data;
				String account = phoneInput.getText().toString();
				String password = messageInput.getText().toString();
				UserInfoPrefs.saveBinding(ManualRegisterActivity.this,
						result.getPhone(), "");
				AppConfig.saveSession(ManualRegisterActivity.this, result.getSessionId(), result.getVisitorId(),
						result.getPhone(), result.getPhoneToken(), result.getCaToken());
		    	ConfigPrefs.getInstance().saveRand(ManualRegisterActivity.this, account);
		    	ConfigPrefs.getInstance().saveChoose(ManualRegisterActivity.this, password);
		    	Intent intent = new Intent();
				intent.putExtra("why_login", whyLogin);
				intent.putExtra("why_data", whyData);
				ManualRegisterActivity.this.setResult(RESULT_OK, intent);
				ManualRegisterActivity.this.finish();
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230868);
			} else {
				loadingDialog.dismiss();
				ParseResult responseWrapper = (ParseResult) data;
				if (responseWrapper.getCode() == 3) {
					LoginData loginData = (LoginData) responseWrapper.getData();
					if(!"".equals(loginData.errorMsg)){
						loadingDialog.dismiss();
					ToastUtil.showToast(ManualRegisterActivity.this, loginData.errorMsg);
					}else{
				        fallbackToAccountRegister();
					}
				} else {
					fallbackToAccountRegister();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onProgress(int what, int status) {
		loadingDialog.dismiss();
		ToastUtil.showToast(ManualRegisterActivity.this, 2131230869);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("why_login", whyLogin);
			intent.putExtra("why_data", whyData);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		AHttpEngine.getInstance().removeRequest(pendingRequest);
		if (requestTask != null) {
			requestTask.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case 2131099732://手机短信号码绑定
			String phoneNumber = phoneInput.getText().toString();
			if(phoneNumber==null||phoneNumber.equals("")){
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230888);
				return;
			}
			if(!PhoneUtils.isPhoneNumber(phoneNumber)){
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230889);
				return;
			}
			String message = messageInput.getText().toString();
			if(message==null||message.equals("")){
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230890);
				return;
			}
			
			loadingDialog.setMessage("正在绑定，请稍候……");
			loadingDialog.show();
			String address = AppUtils.getSmsAddress(this);
			if (address != null) {
				timeoutHandler.sendEmptyMessageDelayed(timeoutWhat,
						timeoutMillis);
				Intent mIntent = new Intent("COM_QIDIAN_SNDA_MESSAGE");
				PendingIntent mPendingIntent = PendingIntent.getBroadcast(this,
						0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				smsReceiver = new SmsSentReceiver(this);
				registerReceiver(smsReceiver, new IntentFilter(
						"COM_QIDIAN_SNDA_MESSAGE"));
				try {
					SmsManager mSmsManager = SmsManager.getDefault();
					java.util.ArrayList<String> divideMessages = mSmsManager
							.divideMessage(message);
					Iterator<String> iter = divideMessages.iterator();
					while (iter.hasNext()) {
						String divideMessage = iter.next();
						mSmsManager.sendTextMessage(address, null,
								divideMessage, null, mPendingIntent);
					}
				} catch (Exception e) {
					// 短信有问题，服务未开启或者其他
					e.printStackTrace();
					fallbackToAccountRegister();
				}
			}
			break;
		case 2131099736:
			Uri uri = Uri.parse("tel:" + "4005550100");
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			break;
		case 2131099739:
			String phone = phoneInput.getText().toString();
			if(phone==null||phone.equals("")){
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230888);
				return;
			}
			if(!PhoneUtils.isPhoneNumber(phone)){
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230889);
				return;
			}
			String text = messageInput.getText().toString();
			if(text==null||text.equals("")){
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230890);
				return;
			}
			if (AppUtils.checkNetwork(this)) {
				new LoginChoiceDialog(this, this, 3, text).show();
			} else {
				ToastUtil.showToast(ManualRegisterActivity.this, 2131230972);
			}
			break;
		case 2131099740:
			new LoginChoiceDialog(this, this, 2, null).show();
			break;
		case 2131099754:
			intent = new Intent();
			intent.setClass(ManualRegisterActivity.this, ManualLoginActivity.class);
			intent.putExtra("login_data", loginData);
			intent.putExtra("why_login", whyLogin);
			intent.putExtra("why_data", whyData);
			startActivityForResult(intent, 100);
			break;
		case 2131099833:
		case 2131099834:
		case 2131099835:
			// checked again in onResume
			smsSent = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903061);
		setTitle(2131230758);
		loginButton = (Button) findViewById(2131099754);
		loginButton.setText("手动登录");
		loginButton.setOnClickListener(this);
		Intent intent = getIntent();
		whyLogin = Integer.valueOf(intent.getIntExtra("why_login", 0));
		whyData = intent.getStringExtra("why_data");
		loginData = (LoginData) intent.getSerializableExtra("login_data");

		scrollView = (ScrollView) findViewById(2131099729);
		scrollView.setFillViewport(true);
		bindButton = (Button) findViewById(2131099732);
		bindButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(2131099730);
		phoneInput
				.setText(ConfigPrefs.getInstance().getRand(ManualRegisterActivity.this));
		messageInput = (EditText) findViewById(2131099731);
		messageInput.setText(PhoneUtils.getBindMessage());
		findViewById(2131099736).setOnClickListener(this);
		findViewById(2131099739).setOnClickListener(this);
		findViewById(2131099740).setOnClickListener(this);
		loginLink = (TextView) findViewById(2131099737);
		loginLink.getPaint().setFlags(loginLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		timeoutHandler.removeMessages(timeoutWhat);
		timeoutHandler.removeMessages(retryWhat);
		AHttpEngine.getInstance().removeRequest(pendingRequest);
		if (requestTask != null) {
			requestTask.cancel();
		}
	}

	@Override
	public void onError(long requestID, Bundle bundle) {
		loadingDialog.dismiss();
		ToastUtil.showToast(ManualRegisterActivity.this, 2131230869);
	}

	@Override
	public void onResult(long requestID, Bundle bundle, AHandledResult handled) {
		if (requestID == 23L) {
			loadingDialog.dismiss();
			UserInfo2 loginRsp = (UserInfo2) handled.mObj;
			boolean isLoginSuccess = loginRsp.state != null
					&& loginRsp.state.equals("1");
			if (isLoginSuccess) {
				UserInfoPrefs.saveUserInfo(ManualRegisterActivity.this,
						loginRsp.uid, loginRsp.uname, null, 0);
				if(loginRsp.phone!=null&&!loginRsp.phone.equals("")){
					UserInfoPrefs.saveBinding(ManualRegisterActivity.this,loginRsp.phone,loginRsp.pwd);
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
                 ConfigPrefs.getInstance().saveRand(this, loginRsp.phone);
     	    	 ConfigPrefs.getInstance().saveChoose(this, loginRsp.pwd);
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestID == 1033L) {
			loadingDialog.dismiss();
			BindResponse bindRsp = (BindResponse) handled.mObj;
			boolean isBindSuccess = bindRsp.result != null
					&& bindRsp.result.equals("1");
			if (isBindSuccess) {
				boolean isOldUser = bindRsp.userType == 1;
				if (isOldUser) {
					try {
						byte[] encryptedBytes = Base64
								.decode(bindRsp.password);
						String decryptedTmpPasswd = new String(
								Base64.decode(new String(encryptedBytes, "UTF-8")), "UTF-8");
						ALog.e("username:" + bindRsp.userName);
						BookRequests.getInstance().submitOrderForm(loginData, bindRsp.userName,
								decryptedTmpPasswd, this);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						openManualLogin();
						ToastUtil.showToast(this,
								"绑定失败，请用短信绑定");
					}
				} else {
					openManualLogin();
					ToastUtil.showToast(this,
							"绑定失败，请用短信绑定");
				}
			} else {
				openManualLogin();
				ToastUtil.showToast(this,
						"绑定失败，请用短信绑定");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (smsSent) {
			loadingDialog.setMessage("绑定信息已发送");
			loadingDialog.show();
			timeoutHandler.sendEmptyMessageDelayed(retryWhat, retryDelayMillis);
			smsSent = false;
		}
	}
}
