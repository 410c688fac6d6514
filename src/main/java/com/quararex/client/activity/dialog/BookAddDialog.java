/*
 * Builds dialogs on the given activity: a bottom sheet that opens either the local or the store
 * book-picking screen, and two centered rename dialogs that read a Book or a BookItem3 from the
 * tapped view's tag. Each show method replaces the shared dialog and contentView fields, so
 * onClick dismisses whichever dialog was shown last. Submit handling goes to
 * BookTextSubmitListener or TextSubmitListener, which receive this instance, the edit field, the
 * item, the tapped view and the caller's listener.
 */
package com.quararex.client.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.BillAddLocalBookActivity;
import com.quararex.client.activity.BillAddStoreBookActivity;
import com.quararex.client.book.Book;
import com.quararex.client.book.response.BookItem3;

public final class BookAddDialog implements View.OnClickListener {

	public static int MODE_FIRST = 1;

	public static int MODE_SECOND = 2;

	public static int MODE_THIRD = 3;

	public Activity activity;

	/**
	 * Overwritten by every show method; onClick and the submit listeners reach the current dialog
	 * through this field.
	 */
	public Dialog dialog;

	public View contentView;

	public BookAddDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 跳选择本地书籍或商城书籍界面
	 */
	public final void showChooser() {
		// A fresh dialog and layout are built on every call rather than reused.
		dialog = new Dialog(activity, 2131296258);

		contentView = LayoutInflater.from(activity).inflate(
				2130903114, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(2131296259);
		LayoutParams wl = window.getAttributes();
		// Full width combined with bottom gravity makes the chooser span the screen edge to edge.
		wl.width = LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);

		// Both buttons route to this class's onClick, which tells them apart by view id.
		contentView.findViewById(R.id.btn_local).setOnClickListener(this);
		contentView.findViewById(R.id.btn_store).setOnClickListener(this);
		TextView cancelBtn = (TextView) contentView.findViewById(R.id.confirm);
		// The cancel view is handled by DismissClickListener2, which is given this instance.
		cancelBtn.setOnClickListener(new DismissClickListener2(this));
		dialog.show();
	}

	/**
	 * 重命名书籍对话框
	 * 
	 * @param view
	 * @param listener
	 */
	public final void showEditDialog(View view, View.OnClickListener listener) {

		// Precondition: the caller has tagged the view with a Book; any other tag makes this cast
		// throw.
		Book bookItem = (Book) view.getTag();
		dialog = new Dialog(activity, 2131296258);

		contentView = LayoutInflater.from(activity).inflate(
				2130903112, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(2131296259);
		LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);

		final EditText editText = (EditText) contentView
				.findViewById(R.id.edittext);
		// The current file path is shown only as a hint, so the field starts empty instead of
		// pre-filled.
		editText.setHint(bookItem.filePath);

		Button button = (Button) contentView.findViewById(R.id.btn_submit);
		button.setOnClickListener(new BookTextSubmitListener(this, editText,
				bookItem, view, listener));
		dialog.show();
	}

	public final void showBookDialog(View view, View.OnClickListener listener) {
		// Same layout as the rename dialog above, but the tag must hold a BookItem3 and its
		// bookName becomes the hint.
		BookItem3 book = (BookItem3) view.getTag();
		dialog = new Dialog(activity, 2131296258);
		contentView = LayoutInflater.from(activity).inflate(
				2130903112, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(2131296259);
		LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);

		final EditText editText = (EditText) contentView
				.findViewById(R.id.edittext);
		editText.setHint(book.bookName);

		Button button = (Button) contentView.findViewById(R.id.btn_submit);
		button.setOnClickListener(new TextSubmitListener(this, editText, book,
				view, listener));
		dialog.show();
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the branch, so a click from any registered view closes
		// it.
		dialog.dismiss();
		if (v.getId() == R.id.btn_store) {
			Intent intent = new Intent();
			intent.setClass(activity, BillAddStoreBookActivity.class);
			// Both screens are started with request code 0, so the result code alone cannot tell
			// the activity which one returned.
			activity.startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.btn_local) {
			Intent intent = new Intent();
			intent.setClass(activity, BillAddLocalBookActivity.class);
			activity.startActivityForResult(intent, 0);
		}

	}
}
