/*
 * Base QQ SDK callback tied to a ShareLoginManager. Success runs the onLoginSuccess hook and then
 * logs the response, while error and cancel both ask the manager's activity to refresh its
 * username display.
 */
package com.quararex.client.activity.dialog;

import com.alex.log.ALog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseUiListener implements IUiListener {

	final ShareLoginManager manager;

	BaseUiListener(ShareLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete(Object o) {
		onLoginSuccess();
		// The cast assumes the SDK delivers a JSONObject, and it happens after the hook has
		// already run.
		JSONObject response = (JSONObject) o;
		ALog.e("str:" + response.toString());
	}

	@Override
	public void onError(UiError e) {
		manager.activity.postUsernameUpdate();
	}

	@Override
	public void onCancel() {
		manager.activity.postUsernameUpdate();
	}

	/**
	 * Empty hook for subclasses; LoginCallback overrides it to fetch the user's profile.
	 */
	protected void onLoginSuccess() {
	}

}
