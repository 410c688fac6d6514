/*
 * Shows the user's comments and praises as two tabs, each running its own child activity inside
 * the TabHost: the comment tab starts MyCommentsActivity and the praise tab starts
 * MyPraiseActivity. Both tab labels are TextViews built in code. The host opens on the comment
 * tab, and pause and resume are reported to Umeng analytics.
 */
package com.quararex.client.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sw.ui.R;

import com.umeng.analytics.MobclickAgent;

public class MyCommentsAndPraiseActivity extends TabActivity {
	private TabHost tabHost;
	private Intent commentIntent;
	private Intent praiseIntent;
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycommentsandpraise_activity);

    	TextView titleView = (TextView)findViewById(R.id.title_text);
    	titleView.setText( R.string.action_mycommentsandpraise );

        commentIntent = new Intent(this, MyCommentsActivity.class);
        praiseIntent = new Intent(this, MyPraiseActivity.class);

        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // A TabHost taken from the layout by id needs setup() before any addTab call.
        tabHost.setup();

        TextView commentTab = new TextView(this);
        // One color state list serves both labels, so their text colours follow the same state
        // rules.
        ColorStateList colorStateList = getResources().getColorStateList(2131034144);
        commentTab.setTextColor(colorStateList);
        commentTab.setTextSize(14.f);
        commentTab.setGravity(Gravity.CENTER);
        commentTab.setText(R.string.mycomments);
        // Backgrounds are set once, at creation; the comment label gets the pressed drawable
        // because tab 0 is shown first.
        commentTab.setBackgroundResource(R.drawable.tab_tool_pressed);
        tabHost.addTab(tabHost.newTabSpec("comment").setIndicator(commentTab).setContent(commentIntent));
        
        TextView praiseTab = new TextView(this);
        praiseTab.setTextColor(colorStateList);
        praiseTab.setTextSize(14.f);
        praiseTab.setGravity(Gravity.CENTER);
        praiseTab.setText(R.string.mypraises);
        praiseTab.setBackgroundResource(R.drawable.tab_tool_not_pressed);
        tabHost.addTab(tabHost.newTabSpec("praise").setIndicator(praiseTab).setContent(praiseIntent));

        // Tab 0 is the comment tab, the first one added.
        tabHost.setCurrentTab( 0 );
        
    }

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Takes a View so it can serve as a click handler, and simply ends the activity.
	 */
	public void on_back(View view) {
		finish();
	}
}
