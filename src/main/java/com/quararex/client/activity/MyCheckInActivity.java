/*
 * Daily check-in screen. onCreate asks for today's status, and its reply stores the running totals
 * and renders the summary. The icon stays selected while the user has not signed in today; tapping
 * it then sends the sign-in request. A successful reply bumps both counters locally and marks the
 * user as signed, without asking the server again. Cancelling the progress dialog removes the
 * pending sign-in request.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.SignInResult;
import com.quararex.client.book.response.StatusResult;
import com.quararex.client.services.BookServiceApi;

public class MyCheckInActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener {

	private ImageView checkInIcon;
	private TextView summaryText;
	private LoadingDialog progressDialog;
	/**
	 * Local copies of the server's totals, so a successful check-in can update the summary without
	 * another request.
	 */
	private int totalDays;
	private int continuousDays;
	private AHttpRequest request;

	/**
	 * Builds HTML with both counts in orange font tags, e.g. 12 and 3 render as "12" and "3"
	 * highlighted inside the sentence. The icon is selected only when not yet signed, which
	 * onClick uses as its test.
	 */
	private void showCheckInStatus(int total, int continuous, boolean signed) {
		StringBuffer text = new StringBuffer();
		text.append("您已经累计签到<font color=#FB591A>");
		text.append(total);
		text.append("</font>天，连续签到<font color=#FB591A>");
		text.append(continuous);
		text.append("</font>天");
		Spanned str = Html.fromHtml(text.toString());
		summaryText.setText(str);
		checkInIcon.setSelected(!signed);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Stays null until the first sign-in tap; the status request from onCreate is not stored,
		// so it cannot be removed here.
		if(request!=null){
			AHttpEngine.getInstance().removeRequest(request);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LinearLayout_ui_img_E) {
			if (checkInIcon.isSelected()) {
				progressDialog.setMessage(R.string.checkin_prompt);
				progressDialog.show();
				request=BookServiceApi.getInstance().requestSignin(this);
			} else {
				ToastUtil.showToast(this, "你今天已经签过到了");
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_checkin);
		setTitle(R.string.menu_checkin);
		checkInIcon = (ImageView) findViewById(R.id.LinearLayout_ui_img_E);
		checkInIcon.setOnClickListener(this);
		summaryText = (TextView) findViewById(R.id.CustomViewTest_ui_img_D);
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelListener(this);
		BookServiceApi.getInstance().requestTodaySignin(this);
	}

	@Override
	public void onError(long requestId, Bundle extraData) {
		// Only closes the dialog; the summary and icon keep their previous state.
		progressDialog.dismiss();
	}

	@Override
	public void onResult(long requestId, Bundle extraData,
			AHandledResult handledResult) {
		if (requestId == 1041L) { // sign-in
			progressDialog.dismiss();
			StatusResult result = (StatusResult) handledResult.mObj;
			// The null checks keep a missing result or state from throwing; anything but state "1"
			// counts as failure.
			if (result != null && result.state != null
					&& result.state.equals("1")) {
				if (result.state4 == 1) {
					ToastUtil.showToast(this, result.message);
					// Pre-increment passes the new values, so 12 and 3 become 13 and 4. Passing
					// true deselects the icon, so a second tap only shows the already-signed
					// toast.
					showCheckInStatus(++totalDays, ++continuousDays, true);
				} else {
					// With state "1" but any other state4, the server's message is shown as is
					// and the icon stays selectable.
					ToastUtil.showToast(this, result.message);
				}
			} else {
				ToastUtil.showToast(this, "签到失败");
			}
		} else if (requestId == 1043L) { // today's sign-in status
			progressDialog.dismiss();
			SignInResult result = (SignInResult) handledResult.mObj;
			if (result != null && result.state != null
					&& result.state.equals("1")) {
				// The stored counts are what later successful check-ins increment.
				totalDays = result.total;
				continuousDays = result.line;
				showCheckInStatus(result.total, result.line, result.signedIn);
			}
		}
	}

}
