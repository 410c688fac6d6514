/*
 * Profile screen that shows the user's name, avatar and balance, along with the bound or unbound
 * state of a phone number and two social accounts, all read from the "userinfo" SharedPreferences.
 * Taps either start a binding flow or open a ButtonDialog, whose OK button comes back into onClick
 * tagged with a mode that picks the unbind to run. Network replies arrive in onResult or onError
 * keyed by request id, write the preferences, and then updateBindingViews re-reads them to redraw
 * the rows. The balance is fetched separately through BookRequests and shown in onResult2.
 * bindingChanged chooses the result code handed back on exit, and onDestroy drops outstanding
 * requests and pending handler messages.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.dialog.ButtonDialog;
import com.quararex.client.activity.dialog.LoginController;
import com.quararex.client.activity.dialog.ShareLoginManager;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.LoginButton;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.AccountInfo;
import com.quararex.client.book.response.UserInfo2;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.configure.AppConfig;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.services.BookServiceApi;


public class PersonalActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener, TaskListener {
	private TextView usernameText;
	private TextView phoneBindText;
	private TextView qqBindText;
	private LoginButton sinaBindButton;
	private TextView headerText;
	/**
	 * One dialog is shared by every operation; each result and error path dismisses it.
	 */
	LoadingDialog loadingDialog;
	// Whether the user changed any binding
	boolean bindingChanged = false;
	private Button pointButton;
	private TextView balanceText;
	/**
	 * Stays null until a sina binding starts, which is why onActivityResult checks it before
	 * forwarding.
	 */
	private SsoHandler ssoHandler;
	Handler handler = new PersonalActivityHandler(this);
	/**
	 * Holds the latest unbind request, so the engine can drop it on cancel or on destroy.
	 */
	private AHttpRequest pendingRequest;

	/**
	 * Runs only while a phone number is bound. It cancels any earlier balance request so only one
	 * is in flight, and shows "*" as the balance until onResult2 fills in the real figure.
	 */
	final void refreshPhoneBinding() {
		if (!"".equals(getSharedPreferences("userinfo",
				this.MODE_PRIVATE).getString("phone_bing", ""))) {
			if (phoneBindRequest != null) {
				phoneBindRequest.cancel();
			}
			phoneBindRequest = BookRequests.getInstance().requestMySpace(
					(TaskListener) this);
			String balance = getString(R.string.my_ting_balance, "*");
			balanceText.setText(balance);
		}
	}

	static void markBindingChanged(PersonalActivity activity) {
		activity.bindingChanged = true;
		activity.updateBindingViews();
	}

	/**
	 * A binding counts as present when its key ("phone_bing", "qq_bing", "sina_bing") holds a
	 * non-empty string. The click listeners for changing the mobile number and viewing consumption
	 * are attached only in the bound branch; the unbound branch hides their container instead.
	 */
	final void updateBindingViews() {
		// Phone number binding
		if (!"".equals(getSharedPreferences("userinfo",
				this.MODE_PRIVATE).getString("phone_bing", ""))) {
			ImageView ivPhone = (ImageView) findViewById(R.id.personal_iv_mobile_detail);
			ivPhone.setImageResource(R.drawable.personal_mobileon);

			findViewById(R.id.personal_bind_mobile_ly_detail).setVisibility(View.VISIBLE);
			TextView phoneBind = (TextView) findViewById(R.id.personal_bind_mobile_tv_bind);
			phoneBind.setText(getString(R.string.bound));

			findViewById(R.id.personal_mobile_service_ly).setVisibility(View.VISIBLE);
			findViewById(R.id.personal_change_mobile_ly).setOnClickListener(
					this);
			findViewById(R.id.personal_consume_ly).setOnClickListener(this);
		} else {
			findViewById(R.id.personal_mobile_service_ly).setVisibility(View.GONE);
			ImageView ivPhone = (ImageView) findViewById(R.id.personal_iv_mobile_detail);
			ivPhone.setImageResource(R.drawable.personal_mobileoff);

			findViewById(R.id.personal_bind_mobile_ly_detail).setVisibility(View.GONE);
			TextView phoneBind = (TextView) findViewById(R.id.personal_bind_mobile_tv_bind);
			phoneBind.setText(getString(R.string.unbound));
		}
		// QQ account binding
		if (!"".equals(getSharedPreferences("userinfo",
				this.MODE_PRIVATE).getString("qq_bing", ""))) {
			ImageView ivQQ = (ImageView) findViewById(R.id.personal_iv_qq_detail);
			ivQQ.setImageResource(R.drawable.personal_qqon);

			findViewById(R.id.personal_bind_qq_ly_detail).setVisibility(View.VISIBLE);
			TextView phoneBind = (TextView) findViewById(R.id.personal_bind_qq_tv_bind);
			phoneBind.setText(getString(R.string.bound));
		} else {
			ImageView ivQQ = (ImageView) findViewById(R.id.personal_iv_qq_detail);
			ivQQ.setImageResource(R.drawable.personal_qqno);

			findViewById(R.id.personal_bind_qq_ly_detail).setVisibility(View.GONE);
			TextView phoneBind = (TextView) findViewById(R.id.personal_bind_qq_tv_bind);
			phoneBind.setText(getString(R.string.unbound));
		}
		// Sina Weibo account binding
		if (!"".equals(getSharedPreferences("userinfo",
				this.MODE_PRIVATE).getString("sina_bing", ""))) {
			ImageView ivSina = (ImageView) findViewById(R.id.personal_iv_sina_detail);
			ivSina.setImageResource(R.drawable.personal_weiboon);

			findViewById(R.id.personal_bind_sina_ly_detail).setVisibility(View.VISIBLE);
			TextView phoneBind = (TextView) findViewById(R.id.personal_bind_sina_tv_bind);
			phoneBind.setText(getString(R.string.bound));
		} else {
			ImageView ivSina = (ImageView) findViewById(R.id.personal_iv_sina_detail);
			ivSina.setImageResource(R.drawable.personal_weibono);

			findViewById(R.id.personal_bind_sina_ly_detail).setVisibility(View.GONE);
			TextView phoneBind = (TextView) findViewById(R.id.personal_bind_sina_tv_bind);
			phoneBind.setText(getString(R.string.unbound));
		}
	}

	public final void postUsernameUpdate() {
		// The handler is created with the activity on the main thread, so whatever message 1
		// triggers runs there and not on the calling thread.
		handler.sendEmptyMessage(1);
	}

	@Override
	public final void onProgress(int progress, int total) {
		loadingDialog.dismiss();
		ToastUtil.showToast(this, R.string.book_fetchinfo_failed);
	}

	private BookRequest phoneBindRequest;

	@Override
	public final void onResult2(BookRequest request, int subType, int result,
			Object obj) {
		// 200 marks success. A null or non-numeric ticketBalance throws, is caught and logged, and
		// leaves the "*" placeholder showing.
		if (result == 200) {
			com.quararex.client.book.model.UserInfo2 data = (com.quararex.client.book.model.UserInfo2) obj;
			try {
				String balance = getString(R.string.my_ting_balance,
						Float.parseFloat(data.ticketBalance));
				balanceText.setText(balance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loadingDialog.dismiss();
	}

	public final SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	LoginController accountBinder;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadingDialog.dismiss();
		if (requestCode == 32973) { // Weibo SSO authorization, whatever its result
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} else if (resultCode == RESULT_OK) {
			// Codes 1 and 3 match the startActivityForResult calls in onClick. OtherWebActivity
			// returns RESULT_OK on both of its back paths, so coming back from it with code 3
			// always re-fetches the balance, without marking a binding change.
			switch (requestCode) {
			case 100:
				refreshPhoneBinding();
				bindingChanged = true;
				updateBindingViews();
				break;
			case 0:
				bindingChanged = true;
				updateBindingViews();
				break;
			case 1:
				bindingChanged = true;
				((TextView)findViewById(R.id.personal_username))
						.setText(getSharedPreferences("userinfo",
						this.MODE_PRIVATE).getString("username", ""));
				break;
			case 3:
				refreshPhoneBinding();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity.
		if (bindingChanged) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Drops the pending unbind request and lets accountBinder close its own login flow when
		// the dialog is cancelled.
		AHttpEngine.getInstance().removeRequest(pendingRequest);
		accountBinder.completeLogin();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// OK button of the confirmation dialog
		case R.id.btn_buy_ok:
			// The tag must be a non-null Integer. Its value matches the mode passed to
			// ButtonDialog.show below: MODE_ONE comes from the "qq_bing" row, MODE_TWO from sina,
			// and MODE_THREE from the phone row.
			Integer mode = (Integer) v.getTag();
			// Unbind QQ
			if (mode.intValue() == ButtonDialog.MODE_ONE) {
				// If checkNetwork fails, nothing is shown and no request is sent.
				if (AppUtils.checkNetwork(this)) {
					loadingDialog.setMessage(R.string.preparing_unbind_qq);
					loadingDialog.setCancelListener(this);
					loadingDialog.show();
					pendingRequest = BookServiceApi.getInstance()
							.requestQqUnbind(this,
									getSharedPreferences("userinfo",
											this.MODE_PRIVATE).getString(
											"qq_bing", ""));
				}
				// Unbind Sina Weibo
			} else if (mode.intValue() == ButtonDialog.MODE_TWO) {
				if (AppUtils.checkNetwork(this)) {
					loadingDialog.setMessage(R.string.preparing_unbind_sina);
					loadingDialog.setCancelListener(this);
					loadingDialog.show();
					pendingRequest = BookServiceApi
							.getInstance()
							.requestSinaUnbind(
									this,
									getSharedPreferences("userinfo",
											this.MODE_PRIVATE).getString(
											"sina_bing", ""));
				}
				// Unbind the phone account
			} else if (mode.intValue() == ButtonDialog.MODE_THREE) {
				// Phone unbinding is purely local with no server call. Both branches clear the
				// login, session and binding the same way; the "password_bing" branch only wraps
				// that work in the dialog, opened and closed in the same call.
				if (!"".equals(getSharedPreferences("userinfo",
						this.MODE_PRIVATE).getString("password_bing", ""))) {
					loadingDialog.setMessage(R.string.unbinding);
					loadingDialog.setCancelListener(this);
					loadingDialog.show();
					AppConfig.clearLogin(this);
					BookRequests.getInstance().reset();
					UserInfoPrefs.clearUserBinding(this);
					ToastUtil.showToast(this, R.string.history_cleared);
					updateBindingViews();
					loadingDialog.dismiss();
				} else {
					AppConfig.clearLogin(this);
					BookRequests.getInstance().reset();
					UserInfoPrefs.clearUserBinding(this);
					ToastUtil.showToast(this, R.string.history_cleared);
					updateBindingViews();
				}
			}
			break;

		case R.id.personal_modify_username:
			intent = new Intent();
			intent.setClass(this, MadifyUsernameActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.personal_change_mobile_ly:
			intent = new Intent();
			intent.setClass(this, OtherWebActivity.class);
			startActivityForResult(intent, 3);
			break;
		// Show the consumption records
		case R.id.personal_consume_ly:
			intent = new Intent();
			intent.setClass(this, ConsumeDataActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_bind_mobile_tv_bind:
			// Example: with "phone_bing" empty the login flow starts with code 4. When bound and
			// "yd_user" is non-empty, only a fixed toast appears and no unbind is offered;
			// otherwise a MODE_THREE confirmation opens.
			if ("".equals(getSharedPreferences("userinfo",
					this.MODE_PRIVATE).getString("phone_bing", ""))) {
				accountBinder.startLogin(4, null);
			} else {
				if (!"".equals(getSharedPreferences("userinfo",
						this.MODE_PRIVATE).getString("yd_user", ""))) {
					ToastUtil.showToast(this, "\u6b64\u8d26\u53f7\u4e0d\u80fd\u89e3\u7ed1");
				} else {
					ButtonDialog buttonDialog = new ButtonDialog(
							PersonalActivity.this);
					buttonDialog.show(ButtonDialog.MODE_THREE,
							R.string.unbind_reminder_title,
							R.string.unbind_reminder_content, R.string.no, this);
				}
			}
			break;
		case R.id.personal_bind_sina_tv_bind:
			if ("".equals(getSharedPreferences("userinfo",
					this.MODE_PRIVATE).getString("sina_bing", ""))) {
				loadingDialog.setMessage(R.string.preparing_bing_sina);
				loadingDialog.setCancelListener(this);
				loadingDialog.show();
				ShareLoginManager shareLoginManager = new ShareLoginManager(
						this);
				WeiboAuth mAuthInfo = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
						"http://www.app.example",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				// ssoHandler is assigned before loginWeibo runs, and it is the object that
				// onActivityResult later forwards the authorization result to.
				ssoHandler = new SsoHandler(this, mAuthInfo);
				shareLoginManager.loginWeibo();
			} else {
				ButtonDialog buttonDialog = new ButtonDialog(
						PersonalActivity.this);
				buttonDialog.show(ButtonDialog.MODE_TWO,
						R.string.unbind_reminder_title,
						R.string.unbind_reminder_content, R.string.no, this);
			}
			break;
		case R.id.personal_bind_qq_tv_bind:
			if ("".equals(getSharedPreferences("userinfo",
					this.MODE_PRIVATE).getString("qq_bing", ""))) {
				loadingDialog.setMessage(R.string.preparing_bing_qq);
				loadingDialog.setCancelListener(this);
				loadingDialog.show();
				(new ShareLoginManager(this)).loginQq();
			} else {
				ButtonDialog buttonDialog = new ButtonDialog(
						PersonalActivity.this);
				buttonDialog.show(ButtonDialog.MODE_ONE,
						R.string.unbind_reminder_title,
						R.string.unbind_reminder_content, R.string.no, this);
			}
			break;
		case R.id.btn_my_point:
			Intent intentturnnoko = new Intent();
			intentturnnoko.setClass(this, MyPointActivity.class);
			startActivity(intentturnnoko);
			break;
		}
	}

	@Override
	public void onError(long requestId, Bundle data) {
		// Ids without a case here, such as 24, only close the dialog and show no toast.
		loadingDialog.dismiss();
		if (requestId == 19L) {
			ToastUtil.showToast(this, R.string.binding_qq_failed);
		} else if (requestId == 21L) {
			ToastUtil.showToast(this, R.string.binding_sina_failed);
		} else if (requestId == 22L) {
			ToastUtil.showToast(this, R.string.relieve_sina_failed);
		} else if (requestId == 20L) {
			ToastUtil.showToast(this, R.string.relieve_qq_failed);
		} else if (requestId == 17L) {
			ToastUtil.showToast(this, R.string.unkown_binding_exception);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(long requestId, Bundle data, AHandledResult result) {
		loadingDialog.dismiss();
		// These are the binding and unbinding replies. result.mObj must be a UserInfo2, and
		// success means state equals "1", with a null state counted as failure.
		if (requestId == 19L || requestId == 20L
				|| requestId == 21L
				|| requestId == 22L
				|| requestId == 24L) {
			UserInfo2 userInfo = (UserInfo2) result.mObj;
			boolean success = userInfo.state == null ? false : userInfo.state
					.equals("1");
			if (success) {
				String phoneNumber;
				String phoneToken;
				// Save the user info
				UserInfoPrefs.saveUserInfo(this, userInfo.uid, userInfo.uname,
						userInfo.uicon, userInfo.score);
				// A phone binding is saved only when the reply carries a non-empty number.
				if (userInfo.phone != null && !userInfo.phone.equals("")) {
					phoneNumber = userInfo.phone;
					phoneToken = userInfo.pwd;
					UserInfoPrefs.saveBinding(this, phoneNumber, phoneToken);
				}
				// The accounts list must be non-null. Only the types "qq" and "sina" are written,
				// each overwriting its key, and any other type is ignored.
				if (userInfo.accounts.size() > 0) {
					for (AccountInfo accountInfo : userInfo.accounts) {
						if ("qq".equals(accountInfo.type)) {
							String id = accountInfo.id;
							SharedPreferences.Editor editor = getSharedPreferences("userinfo",
									this.MODE_PRIVATE).edit();
							editor.putString("qq_bing", id);
							editor.commit();
						} else if ("sina".equals(accountInfo.type)) {
							String id = accountInfo.id;
							SharedPreferences.Editor editor = getSharedPreferences("userinfo",
									this.MODE_PRIVATE).edit();
							editor.putString("sina_bing", id);
							editor.commit();
						}
					}
				}
				if (requestId == 19L) {
					ToastUtil.showToast(this, R.string.binding_qq);
				} else if (requestId == 21L) {
					ToastUtil.showToast(this, R.string.binding_sina);
				} else if (requestId == 22L) {
					// Clear the local Sina Weibo binding
					SharedPreferences.Editor editor = getSharedPreferences("userinfo",
							this.MODE_PRIVATE).edit();
					editor.remove("sina_bing");
					editor.apply();
					ToastUtil.showToast(this,
							R.string.relieve_sina_success);
				} else if (requestId == 20L) {
					// Clear the local QQ binding
					SharedPreferences.Editor editor = getSharedPreferences("userinfo",
							this.MODE_PRIVATE).edit();
					editor.remove("qq_bing");
					editor.apply();
					ToastUtil.showToast(this,
							R.string.relieve_qq_success);
				} else if (requestId == 24L) {
					// The same local clearing as the MODE_THREE path in onClick;
					// updateBindingViews then runs again further down.
					AppConfig.clearLogin(this);
					BookRequests.getInstance().reset();
					UserInfoPrefs.clearUserBinding(this);
					ToastUtil.showToast(this, R.string.history_cleared);
					updateBindingViews();
				}
				((TextView)findViewById(R.id.personal_username))
						.setText(userInfo.uname);
				ImageView userLogo = (ImageView) findViewById(R.id.img_user_logo);
				ImageLoader.getInstance().displayImage(
						userInfo.uicon,
						userLogo,
						new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.user_enter)
								.showImageForEmptyUri(R.drawable.user_enter)
								.resetViewBeforeLoading().cacheInMemory()
								.cacheOnDisc().build());
				// Marks the change for the exit result and redraws every row from the preferences
				// just written.
				bindingChanged = true;
				updateBindingViews();
			} else {
				if (requestId == 19L) {
					ToastUtil.showToast(this, R.string.binding_qq_failed);
				} else if (requestId == 21L) {
					ToastUtil.showToast(this, R.string.binding_sina_failed);
				} else if (requestId == 22L) {
					ToastUtil.showToast(this, R.string.relieve_sina_failed);
				} else if (requestId == 20L) {
					ToastUtil.showToast(this, R.string.relieve_qq_failed);
				} else if (requestId == 17L) {
					ToastUtil.showToast(this,R.string.unkown_binding_exception);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		setTitle(R.string.personal_center);
		usernameText = (TextView) findViewById(R.id.personal_modify_username);
		usernameText.setOnClickListener(this);
		phoneBindText = (TextView) findViewById(R.id.personal_bind_mobile_tv_bind);
		phoneBindText.setOnClickListener(this);
		qqBindText = (TextView) findViewById(R.id.personal_bind_qq_tv_bind);
		qqBindText.setOnClickListener(this);
		sinaBindButton = (LoginButton) findViewById(R.id.personal_bind_sina_tv_bind);
		sinaBindButton.setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.activity_header_title);
		pointButton = (Button) findViewById(R.id.btn_my_point);
		pointButton.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.btn_my_balance);
		loadingDialog = new LoadingDialog(this);
		// Cancelling the dialog routes to onCancel, which drops the pending request.
		loadingDialog.setCancelListener(this);

		((TextView) findViewById(R.id.personal_username))
				.setText(getSharedPreferences("userinfo",
						this.MODE_PRIVATE).getString("username", ""));

		ImageView userLogo = (ImageView) findViewById(R.id.img_user_logo);
		ImageLoader.getInstance().displayImage(
				getSharedPreferences("userinfo", this.MODE_PRIVATE).getString(
						"userlogo", ""),
				userLogo,
				new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.user_enter)
						.showImageForEmptyUri(R.drawable.user_enter)
						.resetViewBeforeLoading().cacheInMemory()
						.cacheOnDisc().build());
		// initial binding states
		refreshPhoneBinding();
		updateBindingViews();
		// Created last, so onCancel and the phone-row login depend on onCreate having finished.
		accountBinder = new LoginController(this, handler);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops late replies from reaching views of a destroyed activity;
		// removeCallbacksAndMessages(null) also discards any queued message 1.
		super.onDestroy();
		if (phoneBindRequest != null) {
			phoneBindRequest.cancel();
		}
		if (pendingRequest != null) {
			AHttpEngine.getInstance().removeRequest(pendingRequest);
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void on_back(View v) {
		// The same result rule as onBackPressed, but the activity is closed with finish()
		// directly.
		if (bindingChanged) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
