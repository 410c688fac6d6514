/*
 * Shows the user's consumption records in a list. onCreate wires the adapter and an empty-state
 * image, then loadData sends a consume-records request through BookRequests with this activity as
 * task listener. onResult2 shows the list and appends records when the status is 32. onProgress
 * switches to the error layout, whose retry button calls onClick and so loadData again. Cancelling
 * the dialog cancels the request and closes the screen.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.quararex.client.activity.adapter.ChapterInfoAdapter;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.ConsumeRecordList;
import com.quararex.client.config.Defaults;

public class ConsumeDataActivity extends BaseWithBackActivity implements DialogInterface.OnCancelListener, View.OnClickListener, AHttpListener,
TaskListener
 {
	private BookRequest request;
	private LinearLayout loadingLayout;
	private LinearLayout errorLayout;
	private ListView listView;
	private ChapterInfoAdapter adapter;
	private int pageIndex = 0;
	private void loadData() {
	    // Only when the network check passes are the loading layout shown and the request sent.
	    if (AppUtils.checkNetwork(this)) {
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
            // Next page number from the items already loaded: 0 items gives 1, and 20 items with a
            // page size of 10 gives 3.
            pageIndex = adapter.getCount() / Defaults.pageSizeC + 1;
            request = BookRequests.getInstance().requestConsumeRecords(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_interaction_consume);
		setTitle(R.string.consume_title);
		adapter = new ChapterInfoAdapter(this);
		listView = (ListView) this
				.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		listView.setAdapter(adapter);
		errorLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_D);
		loadingLayout = (LinearLayout) findViewById(R.id.slidepageviewtest_ui_button_C);
		ImageView userImageView = (ImageView) findViewById(R.id.task_list_empty_view);
		userImageView.setImageResource(R.drawable.icn_consumee);
		// The image is shown whenever the adapter holds no items, including before the first
		// reply.
		listView.setEmptyView(userImageView);
		loadData();
	}

	@Override
	public void onError(long id, Bundle bundle) {
		
	}

	@Override
	public void onResult(long id, Bundle bundle, AHandledResult result) {
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the request held from loadData and closes the screen.
		request.cancel();
		this.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		loadData();
	}

	// request failed: show the error view with its retry button
	@Override
	public final void onProgress(int current, int max) {
	      // Hides the list and loading layouts and makes the retry button call onClick, which
	      // reloads.
	      listView.setVisibility(View.GONE);
          errorLayout.setVisibility(View.VISIBLE);
          errorLayout.findViewById(R.id.retry_btn).setOnClickListener(this);
          loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onResult2(BookRequest request, int statusCode, int result,
      Object object) {
        // The list is shown for every status, but records are appended only for status 32. Any
        // other status leaves the adapter unchanged, so the empty-state image may remain.
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        ConsumeRecordList userInfo = null;
        switch (statusCode)
        {
            case 32:
                userInfo = (ConsumeRecordList) object;
                adapter.addItems(userInfo.items);
        }
	}
}
