/*
 * Lets the user tick books in a list and delete them; the adapter holds the selection. Tapping a
 * row toggles its checkbox and mirrors the new state into the adapter, while the select-all box
 * selects or clears every book. The delete button opens a confirmation only when something is
 * selected, and the confirm button's click, routed back to onClick, deletes the selected books.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.sw.ui.R;

import com.quararex.client.activity.adapter.BookSelectAdapter;
import com.quararex.client.activity.dialog.ButtonDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;

public class MyBookManagerActivity extends BaseWithBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private BookSelectAdapter bookAdapter;
	private ListView listView;
	private CheckBox selectAllBox;
	private Button deleteButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigationbartest_ui_button_C:
			if (bookAdapter.hasSelection()) {
				final ButtonDialog dialog = new ButtonDialog(this);
				// This activity is passed as the dialog's click listener; its confirm button id is
				// handled by the case below.
				dialog.show(0, R.string.prompt, R.string.delete_book,
						R.string.prompt_ok, this);
			} else {
				ToastUtil.showToast(this, R.string.book_notselected);
			}
			break;
		case R.id.btn_buy_ok:
			// The success toast follows the call directly; no result from the deletion is checked.
			bookAdapter.deleteSelected();
			ToastUtil.showToast(this, R.string.book_delete_success);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking select-all clears the whole selection, including rows ticked one by one.
		if (isChecked) {
			bookAdapter.selectAll();
		} else {
			bookAdapter.clearSelection();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_book_manager);
		setTitle(R.string.menu_manage_book);
		deleteButton = (Button) findViewById(R.id.navigationbartest_ui_button_C);
		deleteButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		bookAdapter = new BookSelectAdapter(this);
		listView.setAdapter(bookAdapter);
		listView.setOnItemClickListener(this);
		selectAllBox = (CheckBox) findViewById(R.id.TextView_ui_img_C_1);
		selectAllBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.checkbox);
		// The checkbox is toggled first and its new state then decides between select and
		// deselect.
		checkBox.setChecked(!checkBox.isChecked());
		Book book = (Book) parent.getItemAtPosition(position);
		if (checkBox.isChecked()) {
			bookAdapter.select(book);
		} else {
			bookAdapter.deselect(book);
		}

	}
}
