/*
 * Lets the user tick books in a list and save the ticked set. The select-all box marks or clears
 * every row in the adapter. A row tap flips that row's box and passes the new state to the
 * adapter. The delete button asks for confirmation through ButtonDialog, whose confirm click
 * returns to onClick and calls saveSelection.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import cn.sw.ui.R;

import com.quararex.client.activity.adapter.CheckableBookAdapter;
import com.quararex.client.activity.dialog.ButtonDialog;
import com.quararex.client.activity.view.ToastUtil;

public class MyUpdateActivity extends BaseWithBackActivity implements
		OnClickListener, OnItemClickListener, OnCheckedChangeListener {
	private ListView listView;
	private CheckableBookAdapter adapter;
	private CheckBox selectAllCheckBox;
	private Button deleteButton;

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Unticking select-all clears every row, including rows ticked one by one.
		if (checked) {
			adapter.selectAll();
		} else {
			adapter.deselectAll();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delete_btn:
			// With no books, toast zh289 shows instead of the dialog.
			if (adapter.getCount() > 0) {
				new ButtonDialog(this).show(0, R.string.zh288, R.string.zh171, R.string.zh158, this);
			} else {
				ToastUtil.showToast(this, R.string.zh289);
			}
			break;
		case R.id.btn_buy_ok:
			adapter.saveSelection();
			ToastUtil.showToast(this, R.string.zh21);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myupdate);
		setTitle(R.string.zh6);
		// 初始化全选按钮
		selectAllCheckBox = (CheckBox) findViewById(R.id.item_checked);
		selectAllCheckBox.setOnCheckedChangeListener(this);
		// 初始化列表
		listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		listView.setOnItemClickListener(this);
		adapter = new CheckableBookAdapter(this);
		listView.setAdapter(adapter);
		// 设置删除事件
		deleteButton = (Button) findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox cb = (CheckBox) view.findViewById(R.id.book_action);
		// The row's box is flipped first and its new state read back, so the view and the adapter
		// get the same value.
		cb.setChecked(!cb.isChecked());
		adapter.setBookChecked(cb.isChecked(), position);
	}
}
