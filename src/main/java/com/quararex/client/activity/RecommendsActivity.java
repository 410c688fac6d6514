/*
 * Fetches a list of recommended apps from BookServiceApi when the screen opens and shows it in a
 * ListView, with loading and error panels taking its place while waiting or after a failure. The
 * retry button on the error panel reaches onClick, which repeats the same request. Only a result
 * with id 5 and state "1" adds entries; any other result shows the list as it was.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sw.ui.R;

import com.alex.http.AGetRequest;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.quararex.client.activity.adapter.LinkListAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.book.response.AppOasResult;
import com.quararex.client.services.BookServiceApi;

public class RecommendsActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AHttpListener {

	private ListView listView;
	private LinearLayout errorLayout;
	private LinearLayout loadingLayout;
	private LinkListAdapter adapter;
	private AGetRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903082);
		setTitle(2131230773);
		listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		adapter = new LinkListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		loadRecommends();
	}

	private void loadRecommends() {
		// Without a network the call does nothing, leaving the current panel as it is.
		if (AppUtils.checkNetwork(this)) {
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			request = BookServiceApi.getInstance().requestAppRecommend(this);
		}
	}

	@Override
	public void onError(long requestId, Bundle extras) {
		// Any error replaces the list with the error panel, whose retry button is connected to
		// onClick here.
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		errorLayout.findViewById(R.id.slidepageviewtest_ui_button_A).setOnClickListener(
				this);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResult(long requestId, Bundle extras,
			AHandledResult handledResult) {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		// Request id 5 is read as AppOasResult; its items are added only when state equals "1", so
		// any other state leaves the list unchanged but visible.
		if (requestId == 5L) {
			AppOasResult result = (AppOasResult) handledResult.mObj;
			if (result.state != null && result.state.equals("1")) {
				adapter.addItems(result.oas);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the pending request is dropped; unlike RankDetialActivity, the screen stays open.
		AHttpEngine.getInstance().removeRequest(request);
	}

	@Override
	public void onClick(View v) {
		loadRecommends();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
