/*
 * Lets the user write a title and description for a list of books picked into SelectedBooks, then
 * publishes it through BookServiceApi. onCreate opens a loading dialog and sends
 * requestCanCollect, and the publish button's onClick sends requestCreateList. Replies arrive in
 * onResult and onError, which tell them apart by event number. The request field holds the latest
 * request so that cancelling the loading dialog can remove it from AHttpEngine. finishOnCancel
 * starts true and turns false once an event-1032 result arrives, after which cancelling no longer
 * closes the screen.
 */
package com.quararex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.adapter.FavoriteAdapter2;
import com.quararex.client.activity.dialog.BookAddDialog;
import com.quararex.client.activity.dialog.ButtonDialog;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.response.StatusResult;
import com.quararex.client.services.BookServiceApi;

import nl.siegmann.epublib.util.StringUtil;

public class CreateBookBillActivity extends BaseWithBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener, AHttpListener {

	/**
	 * The adapter is reloaded whatever the request or result code, so any return to this screen
	 * refreshes the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//刷新adapter
		adapter.reload();
	}

	/**
	 * Back does not close the screen directly; it opens a confirmation ButtonDialog with this
	 * activity as listener, and the btn_buy_ok branch of onClick is what finishes and clears
	 * SelectedBooks.
	 */
	@Override
	public void onBackPressed() {
		new ButtonDialog(this).show(0, R.string.activity_goback_content, R.string.back, R.string.cancel, this);
	}
	
	@Override
	public void on_back(View v) {
		onBackPressed();
	}
	
	private ListView listView;
	private FavoriteAdapter2 adapter;
	private EditText titleEdit, contentEdit;
	private Button publishButton;

	/**
	 * Nothing happens if no request was ever stored; otherwise the pending request is dropped, and
	 * the activity also finishes only while finishOnCancel is still true.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (request != null) {
			AHttpEngine.getInstance().removeRequest(request);
			if (finishOnCancel) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.createbooklist_more) {
			new BookAddDialog(this).showChooser();
		} else if(v.getId() == R.id.btn_buy_ok){
			finish();
			SelectedBooks.clear();
		} else if (v.getId() == R.id.titlebar_right_ui_button) {
			// Each check stops at the first failure with its own toast: the title must be 1 to 50
			// characters and the content 1 to 140, so a 51-character title is rejected before the
			// content is read.
			String title = titleEdit.getText().toString();
			if (StringUtil.isEmpty(title)) {
				ToastUtil.showToast(this, R.string.createbooklist_no_title);
				return;
			} else if (title.length() > 50) {
				ToastUtil.showToast(this, R.string.createbooklist_toolong_title);
				return;
			}
			String content = contentEdit.getText().toString();
			if (StringUtil.isEmpty(content)) {
				ToastUtil.showToast(this, R.string.createbooklist_no_content);
				return;
			} else if (content.length() > 140) {
				ToastUtil.showToast(this, R.string.createbooklist_toolong_content);
				return;
			}
			
			// The book count must be between 5 and 30 inclusive: 4 books gives the too-few toast,
			// 31 the too-much toast, and 5 or 30 pass.
			if (SelectedBooks.getBooks().size() < 5) {
				ToastUtil.showToast(this, R.string.createbooklist_too_few);
				return;
			}
			if (SelectedBooks.getBooks().size() > 30) {
				ToastUtil.showToast(this, R.string.createbooklist_too_much);
				return;
			}
			
			// The returned request replaces the one stored by onCreate, so a cancel from here
			// removes the create request.
			loadingDialog.setCancelListener(this);
			loadingDialog.setMessage(R.string.createbooklist_creating);
			loadingDialog.show();
			request = BookServiceApi.getInstance().requestCreateList(this, SelectedBooks.getBooks(), title, content);
		}
	}



	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createbooklist);
		setTitle(R.string.createbooklist_title);
		
		publishButton = (Button)findViewById(R.id.titlebar_right_ui_button);
		publishButton.setText("发布");
		publishButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		listView.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(null);

		View header = LayoutInflater.from(this).inflate(R.layout.newbooklist, null);

		adapter = new FavoriteAdapter2(this);
		listView.addHeaderView(header);
		listView.setAdapter(adapter);

		titleEdit = (EditText) header.findViewById(R.id.createbooklist_title);
		contentEdit = (EditText) header.findViewById(R.id.createbooklist_content);
		header.findViewById(R.id.createbooklist_more).setOnClickListener(this);
		
		// The dialog opens before the first request, so the user waits on it, and because
		// finishOnCancel starts true, cancelling it here closes the activity.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelListener(this);
		loadingDialog.setMessage("");
		loadingDialog.show();
		request = BookServiceApi.getInstance().requestCanCollect(this);
	}

     /**
      * Read by onCancel and cleared by the event-1032 branch of onResult.
      */
     boolean finishOnCancel = true;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onError(long event, Bundle bundle) {
		// Errors for any other event leave the loading dialog showing.
		if (event == 1026L) {
			loadingDialog.dismiss();
			ToastUtil.showToast(this, R.string.createbooklist_create_failed);
		}
	}

	private AHttpRequest request;

	@Override
	public void onResult(long event, Bundle bundle, AHandledResult result) {
		boolean flag;
		StatusResult sr;
		if (event == 1026L) {
			loadingDialog.dismiss();
			// result.mObj is cast to StatusResult without a check, and a null state counts as
			// failure.
			sr = (StatusResult)result.mObj;
			
			// Success needs state "1" and state4 == 1. A null state counts as failure, and a state
			// other than "1" gives no toast.
			flag = (sr.state != null && sr.state.equals("1"));
			if (flag) {
				flag = (sr.state4 == 1);
				if (flag) {
					SelectedBooks.clear();
					finish();
					ToastUtil.showToast(this, R.string.createbooklist_create_success);
				} else {
					ToastUtil.showToast(this, sr.message);
				}
			}
		} else if (event == 1032L) {
			// Set before dismissing, so a cancel fired by this dismissal or any later one does not
			// finish the screen.
			finishOnCancel = false;
			loadingDialog.dismiss();
			sr = (StatusResult)result.mObj;
			
			// The screen closes only when state is "1" and state4 is not 1, after toasting the
			// server message; every other outcome keeps it open.
			flag = (sr.state != null && sr.state.equals("1"));
			if (flag) {
				flag = (sr.state4 == 1);
				if (!flag) {
					ToastUtil.showToast(this, sr.message);
					finish();
				}
			}
		}
	}

}
