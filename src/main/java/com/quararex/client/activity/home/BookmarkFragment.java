/*
 * Lists the bookmarks of the book currently open in ReaderController. Picking one returns it to
 * the calling activity as its result and finishes that activity, while the close control removes
 * only this fragment.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.sw.ui.R;

import com.quararex.client.activity.CatalogueAndMarkActivity;
import com.quararex.client.activity.adapter.ChapterListAdapter;
import com.quararex.client.book.Book;
import com.quararex.client.book.Bookmark;
import com.quararex.client.book.ReaderController;

import java.util.Vector;

public final class BookmarkFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView listView;
    private ImageView closeButton;
    /**
     * Read from the arguments in onCreate; the list itself is filled from ReaderController's book,
     * not from this field.
     */
    public Book book;
    private ChapterListAdapter adapter;

    @Override
    public void onClick(View v) {
        // Removes only this fragment; commitAllowingStateLoss lets the close go through even after
        // the activity's state has been saved.
        if (v.getId() == 2131099883) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        book = (Book) getArguments().getSerializable(
                CatalogueAndMarkActivity.bookExtraKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(2130903131, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);

        listView = (ListView) v.findViewById(R.id.navigationbartest_ui_RollNavigationBar);
        listView.setOnItemClickListener(this);

        adapter = new ChapterListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The empty view takes the list's place when the bookmark vector has no items.
        listView.setEmptyView(v.findViewById(2131099884));

        closeButton = (ImageView) v.findViewById(2131099883);
        closeButton.setOnClickListener(this);

        Vector<Bookmark> bookmarks = ReaderController.getInstance().getBook().bookmarks;
        adapter.setRecords(bookmarks);

        return v;
    }

    /**
     * The body is empty, so this fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
        // The result carries request code 1006 and the Bookmark, which sets it apart from the
        // chapter pick in ChapterListFragment, which uses 1008.
        Bookmark bm = (Bookmark)parent.getItemAtPosition(arg2);
        Intent in = new Intent();
        in.putExtra("EX_REQUEST_CODE", 1006);
        in.putExtra("BOOKMARK", bm);
        getActivity().setResult(Activity.RESULT_OK, in);
        getActivity().finish();
    }

}
