/*
 * Hosts the book store as four fragment pages in a ViewPager, with four tab labels that each jump
 * to their own page. onCreate builds the fragments, wires tabs and a page listener, and computes
 * quarter, half and three-quarter screen widths stored in fields. It also registers with the
 * application, logs analytics on creation and around resume and pause, and turns a back press into
 * a switch to the parent MainActivity's first tab.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.adapter.FragmentPageAdapter;
import com.quararex.client.activity.home.ContentFragment;
import com.quararex.client.activity.home.HomeFragment;
import com.quararex.client.activity.home.HomeFragment2;
import com.quararex.client.activity.home.TopListFragment;
import com.quararex.client.activity.dialog.StatusDialog;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.configure.ConfigureApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BookStoreActivity extends FragmentActivity {
	private ArrayList fragments;
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;
	private TextView fourthTab;
	ViewPager viewPager;
	ImageView cursor;
	int currentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		cursor = (ImageView)findViewById(R.id.cursor);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Tab offsets in pixels: on a 1080-pixel-wide screen they come to 270, 540 and 810.
        quarterWidth = (int)(dm.widthPixels / 4.0);
        halfWidth = quarterWidth * 2;
        threeQuarterWidth = quarterWidth * 3;
		
		firstTab = (TextView)findViewById(R.id.first_tab);
		secondTab = (TextView)findViewById(R.id.new_book_tab);
		thirdTab = (TextView)findViewById(R.id.topic_tab);
		fourthTab = (TextView)findViewById(R.id.search_tab);
		// The index given to each TabClickListener matches the page position of the fragment added
		// below.
		firstTab.setOnClickListener(new TabClickListener(this, 0));
		secondTab.setOnClickListener(new TabClickListener(this, 1));
		thirdTab.setOnClickListener(new TabClickListener(this, 2));
		fourthTab.setOnClickListener(new TabClickListener(this, 3));
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
		fragments = new ArrayList();
		Fragment frag2 = HomeFragment2.newInstance();
		Fragment frag1 = HomeFragment.newInstance();
		Fragment frag3 = TopListFragment.newInstance();
		ContentFragment frag4 = ContentFragment.newInstance(UrlHelper.getSearchUrl());
		// List order sets page order: HomeFragment2 is page 0, HomeFragment page 1,
		// TopListFragment page 2 and the search ContentFragment page 3.
		fragments.add(frag2);
		fragments.add(frag1);
		fragments.add(frag3);
		fragments.add(frag4);
		viewPager.setOnPageChangeListener(new BookStorePageListener(this));
		viewPager.setAdapter(new FragmentPageAdapter(
				getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		
		((ConfigureApp)getApplication()).registerActivity(this);
		MobclickAgent.onEvent(this, "bookstore_activity");
		
		if(ConfigPrefs.getInstance().shouldShowGuideTwo(this)){
			final StatusDialog dialog = new StatusDialog(this, 18);
			dialog.show();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void backOnClick(View v){
		finish();
	}
	
	/**
	 * Analytics session tracking; each onResume call here is paired with the onPause call below.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Back on key down is consumed and sends the parent MainActivity to its first tab instead
		// of finishing this activity.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			MainActivity activity = (MainActivity)getParent();
			activity.selectFirstTab();
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	int quarterWidth;
	int halfWidth;
	int threeQuarterWidth;
}
