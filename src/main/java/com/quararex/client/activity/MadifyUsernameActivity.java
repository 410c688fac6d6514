/*
 * Edits the user's nickname: the field is prefilled from the userinfo preferences, and the confirm
 * button validates the text and sends it. A reply with query type 17 either saves the returned
 * user info and closes with RESULT_OK, or shows a failure toast. Cancelling the progress dialog
 * drops the pending request.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.UserInfo2;
import com.quararex.client.configure.UserInfoPrefs;
import com.quararex.client.services.BookServiceApi;

public class MadifyUsernameActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener {

	private EditText usernameInput;
	private Button confirmButton;  // 确认按钮
	/**
	 * Created only when a request is sent; onError and onResult dismiss it.
	 */
	private LoadingDialog progressDialog;
	
	private AHttpRequest request;
	
	/**
	 * Runs when the progress dialog is cancelled; the screen stays open so the user can try again.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		ToastUtil.showToast(this, R.string.message_user_edit_canceled);
		if (request != null) {
			AHttpEngine.getInstance().removeRequest(request);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.homebar_ui_imageview_R) {
			String username = usernameInput.getText().toString();
			// Empty input and names over 10 characters are rejected before sending, so 11
			// characters shows the length toast while exactly 10 is accepted.
			if (TextUtils.isEmpty(username)) {
				ToastUtil.showToast(this, R.string.message_please_input_nickname);
			} else if (username.length() > 10) {
				ToastUtil.showToast(this, "用户名不能大于10个字符");
			} else {
				// Without a network nothing is sent and no dialog appears.
				if (AppUtils.checkNetwork(this)) {
					progressDialog = new LoadingDialog(this);
					progressDialog.setMessage(R.string.message_user_updating);
					progressDialog.setCancelListener(this);
					progressDialog.show();
					request = BookServiceApi.getInstance().requestEditUser(this, username);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_madifyusername);
		setTitle(R.string.label_title_edit_nickname);
		
		usernameInput = (EditText) findViewById(R.id.madifyusername_ui_edittext_B);
		SharedPreferences pref = getSharedPreferences("userinfo", MODE_PRIVATE);
		String username = pref.getString("username", "");
		usernameInput.setText(username);
		// Places the cursor after the prefilled name.
		usernameInput.setSelection(username.length());
		confirmButton = (Button) findViewById(R.id.homebar_ui_imageview_R);
		confirmButton.setOnClickListener(this);

		AppUtils.showKeyboardDelayed(usernameInput);
	}

	@Override
	public void onError(long queryType, Bundle param) {
		progressDialog.dismiss();
		if (queryType == 17L) {
			ToastUtil.showToast(this, R.string.message_user_edit_failed);
		}
	}

	/**
	 * Every callback dismisses the dialog; only type 17 saves uid, name, icon and score through
	 * UserInfoPrefs and returns RESULT_OK to the caller.
	 */
	@Override
	public void onResult(long queryType, Bundle param, AHandledResult result) {
		progressDialog.dismiss();
		if (queryType == 17L) {
			UserInfo2 userInfo = (UserInfo2) result.mObj;
			UserInfoPrefs.saveUserInfo(this, userInfo.uid, userInfo.uname, userInfo.uicon, userInfo.score);
			
			ToastUtil.showToast(this, R.string.message_user_edit_succeeded);
			setResult(RESULT_OK);
			finish();
		}
	}
}
