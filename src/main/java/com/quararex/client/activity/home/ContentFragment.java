/*
 * Shows a web page for a URL passed in through the fragment's arguments. newInstance stores the
 * URL and a fixed index, and onCreate reads them back. onCreateView inflates the content layout
 * and hands it to a WebPageView together with that URL.
 */
package com.quararex.client.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.client.R;
import com.quararex.client.activity.MainActivity;
import com.quararex.client.activity.dialog.WebPageView;

public final class ContentFragment extends Fragment {

    /**
     * Create instances only through this factory, because onCreate reads the arguments without a
     * null check. The index is 3 for every instance.
     */
    public static ContentFragment newInstance(String url) {
        ContentFragment fm = new ContentFragment();
        
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("index", 3);

        fm.setArguments(args);

        return fm;
    }

    private WebPageView presenter;

    private String url;

    private int index;

    private ViewGroup rootView;

    private MainActivity activity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.url = getArguments().getString("url");
        this.index = getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so the layout root's own layout_ attributes are
        // not applied.
        rootView = (ViewGroup) inflater.inflate(R.layout.home_content, null);

        // The MainActivity is taken from the host activity's parent, so the host must be nested
        // under one. Any other parent type throws ClassCastException.
        activity = (MainActivity) getActivity().getParent();

        presenter = new WebPageView(activity, rootView, url);

        return rootView;
    }
    
    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

}
