/*
 * Shows a book's chapters in a list that can be flipped between ascending and descending order.
 * onCreate reads the Book from the fragment arguments, and onCreateView builds a
 * SortableBookAdapter over it, so the arguments must be set before the fragment is created.
 * Tapping a chapter returns its index to the caller as an activity result and finishes the host
 * activity. The back button adds the activity's book fragment into the content frame.
 */
package com.quararex.client.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.sw.ui.R;

import com.quararex.client.activity.CatalogueAndMarkActivity;
import com.quararex.client.activity.adapter.SortableBookAdapter;
import com.quararex.client.book.Book;
import com.quararex.client.book.Chapter;

/**
 * 章节列表。
 *
 */
public final class ChapterListFragment2 extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private Book book;
	private ListView container;
	/**
	 * Records the order last applied, so onCheckedChanged only re-sorts the adapter when the
	 * checked button names a different order.
	 */
	private String sortMethod = "asc";
	private SortableBookAdapter adapter;
	private RadioGroup sortMode;

	public ChapterListFragment2() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The reverse_order button selects descending and the order button selects ascending; any
		// other checked id is ignored.
		if (checkedId == R.id.reverse_order) {
			if (sortMethod != "desc") {
				sortMethod = "desc";
				adapter.sortDescending();
			}
		} else if (checkedId == R.id.order) {
			if (sortMethod != "asc") {
				sortMethod = "asc";
				adapter.sortAscending();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			// Casts the host to CatalogueAndMarkActivity, so hosting this fragment in any other
			// activity throws ClassCastException on back.
			Fragment bookFragment = ((CatalogueAndMarkActivity) getActivity())
					.getBookFragment();
			FragmentTransaction tit = getFragmentManager().beginTransaction();
			// add leaves this fragment in the container under the book fragment.
			// commitAllowingStateLoss commits even after the activity has saved its state, where
			// commit would throw, but the change may be lost on restore.
			tit.add(R.id.content_frame, bookFragment);
			tit.commitAllowingStateLoss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must hold a Book under bookExtraKey; without one, onCreateView fails when
		// it reads book.progress.
		book = (Book) getArguments().getSerializable(
				CatalogueAndMarkActivity.bookExtraKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container2,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ji_module_directory2,
				null);
		sortMode = (RadioGroup) root.findViewById(R.id.sort_mode);
		sortMode.setOnCheckedChangeListener(this);

		// The two order buttons also get click listeners, but onClick acts only on back, so
		// sorting happens through the RadioGroup listener.
		View order = root.findViewById(R.id.order);
		order.setOnClickListener(this);
		order = root.findViewById(R.id.reverse_order);
		order.setOnClickListener(this);

		View backButton = root.findViewById(R.id.back);
		backButton.setOnClickListener(this);

		container = (ListView) root.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
		container.setOnItemClickListener(this);
		adapter = new SortableBookAdapter(getActivity(), book);
		container.setAdapter(adapter);

		// Scrolls to the list position equal to the saved chapter index, so the list opens near
		// the reader's progress.
		container.setSelection(book.progress.chapterIndex);

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int pid = parent.getId();
		if (pid == R.id.navigationbartest_ui_RollNavigationBar) {
			// The chapter is taken from the adapter at the tapped position, so the row maps to its
			// chapter in either sort order. The index goes back as a string: index 12 becomes
			// "12".
			Chapter c = (Chapter) parent.getItemAtPosition(position);
			Intent i = new Intent();
			i.putExtra("EX_REQUEST_CODE", 1008);
			i.putExtra("CHAPTER", c.index + "");
			getActivity().setResult(Activity.RESULT_OK, i);
			getActivity().finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

}
