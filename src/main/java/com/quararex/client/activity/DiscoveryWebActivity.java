/*
 * Shows the page from UrlHelper.getDiscoveryUrl in the discovery container through WebPageView and
 * records an analytics event when created. When a started activity returns RESULT_OK, it reads the
 * "why_data" JSON extra and opens MonthPayActivity with its nid and nname. Back does not finish
 * the activity; it asks the parent MainActivity to select its first tab.
 */
package com.quararex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.sw.ui.R;

import com.quararex.client.activity.dialog.WebPageView;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryWebActivity extends BaseActivity {

	private ViewGroup container;

	private WebPageView webHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The extra must be a JSON object with string fields "nid" and "nname"; if parsing fails
		// or a field is absent, the stack trace is printed and nothing is opened.
		if (resultCode == Activity.RESULT_OK) {
			String why_me = data.getStringExtra("why_data");
			JSONObject json;
			try {
				json = new JSONObject(why_me);

				String nid = json.getString("nid");
				String nname = json.getString("nname");

				Intent intent = new Intent();
				intent.setClass(DiscoveryWebActivity.this,
						MonthPayActivity.class);
				intent.putExtra("dataNid", nid);
				intent.putExtra("dataName", nname);
				DiscoveryWebActivity.this.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Back assumes this activity is hosted inside a MainActivity parent, and it switches tabs
	 * instead of closing.
	 */
	@Override
	public void onBackPressed() {
		((MainActivity) this.getParent()).selectFirstTab();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity);
		setTitle(R.string.discovery_title);

		container = (ViewGroup) findViewById(R.id.discovery_container);

		webHelper = new WebPageView(this, container, UrlHelper
				.getDiscoveryUrl());

		MobclickAgent.onEvent(this, "discovery_activity");
	}

}
