/*
 * Shows the page from the url extra inside a WebPageView. Back first steps back through the page's
 * history and leaves the screen only when goBack reports there is nothing to return to. On
 * creation, a guide dialog appears when the stored settings say it should be shown.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import cn.sw.ui.R;

import com.quararex.client.activity.dialog.StatusDialog;
import com.quararex.client.activity.dialog.WebPageView;
import com.quararex.client.configure.ConfigPrefs;

public class WebWithBackActivity extends BaseWithBackActivity implements
		GestureDetector.OnGestureListener {
	private ViewGroup webContainer;
	private String url;
	private WebPageView webController;


	@Override
	public void onBackPressed() {
		if (!webController.goBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_with_back);

		gestureDetector = new GestureDetector(this);

		url = getIntent().getStringExtra("url");
		webContainer = (ViewGroup) findViewById(R.id.web_view);
		webController = new WebPageView(this, webContainer, url);
		
		//显示引导页
		if(ConfigPrefs.getInstance().shouldShowGuideThree(this)){
			StatusDialog dialog = new StatusDialog(this, 19);
			dialog.show();
		}

	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning false reports that this activity does not consume the down event.
		return false;
	}

}
