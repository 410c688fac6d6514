/*
 * Lets the user switch push messages on or off and, while push is on, limit them to a daily window
 * set by two repeating alarms. onCheckedChanged turns each check change into broadcasts, alarm
 * changes and stored preferences. onCreate restores both boxes from ConfigPrefs before any
 * listener is attached. The window alarms are built in onCheckedChanged and cancelled in
 * cancelAlarms from the same receiver classes and request codes, so those two places must stay in
 * step.
 */
package com.quararex.client.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.sw.ui.R;

import com.alex.log.ALog;
import com.quararex.client.configure.ConfigPrefs;
import com.quararex.client.services.PushOffReceiver;
import com.quararex.client.services.PushOnReceiver;

import java.util.Calendar;

public class PushSetActivity extends BaseWithBackActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox pushOnCheckBox;
	private CheckBox timedCheckBox;

	/**
	 * The two request codes must differ so the on and off PendingIntents stay separate and both
	 * alarms can exist at once; cancelAlarms uses the same values to find them again.
	 */
	private int pushOnRequestCode = 4097;
	private int pushOffRequestCode = 4098;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903078);
		setTitle(2131231046);
		pushOnCheckBox = (CheckBox) findViewById(R.id.pushOnCheckBox);
		pushOnCheckBox.setChecked(ConfigPrefs.isPushSetOn(this));
		// Listeners are attached only after the first setChecked calls, so restoring saved state
		// sends no broadcasts and writes no preferences.
		pushOnCheckBox.setOnCheckedChangeListener(this);
		timedCheckBox = (CheckBox) findViewById(R.id.timedCheckBox);
		// The timed box shows its saved value only when push is on; with push off it is forced
		// unchecked and disabled.
		if(ConfigPrefs.isPushSetOn(this)) {
			timedCheckBox.setChecked(ConfigPrefs.isPushTimeOn(this));
		} else {
			timedCheckBox.setChecked(false);
			timedCheckBox.setEnabled(false);
		}
		timedCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.pushOnCheckBox) {
			if (isChecked) {
				this.sendBroadcast(new Intent("com.quararex.client.action.PushOn"));
				// Turning push on clears the window option, so push runs without a time limit
				// until the timed box is checked again.
				timedCheckBox.setChecked(false);
				timedCheckBox.setEnabled(true);
			} else {
				// The alarms are cancelled before the off broadcast, so neither window alarm fires
				// after push has been switched off.
				cancelAlarms();
				this.sendBroadcast(new Intent("com.quararex.client.action.PushOff"));
				timedCheckBox.setChecked(false);
				timedCheckBox.setEnabled(false);
			}
			ConfigPrefs.setPushSet(this, isChecked);
		} else if (buttonView.getId() == R.id.timedCheckBox) {
			if (isChecked) {
				// Push goes off at once, and the daily alarms then turn it on at 7:00 and off at
				// 22:00.
				this.sendBroadcast(new Intent("com.quararex.client.action.PushOff"));
				ALog.e("beginTime");
				Calendar calendar = Calendar.getInstance();
				// Only the hour and minute are set, so the trigger falls on today's date; if 7:00
				// has already passed, AlarmManager delivers the first alarm right away and then
				// repeats it every 86,400,000 ms (24 hours).
				calendar.set(Calendar.HOUR_OF_DAY, 7);
				calendar.set(Calendar.MINUTE, 0);
				AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	            Intent intent = new Intent(this,PushOnReceiver.class);
	            // FLAG_UPDATE_CURRENT with a fixed request code reuses the same PendingIntent, so
	            // checking the box again replaces the earlier alarm instead of adding a second
	            // one.
	            PendingIntent sender =PendingIntent.getBroadcast(this, pushOnRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	            // Schedule the alarm!
	            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000, sender);
	            
				// The same Calendar is moved to 22:00 on the same date for the off alarm.
				calendar.set(Calendar.HOUR_OF_DAY, 22);
				calendar.set(Calendar.MINUTE, 0);
	            Intent intent2 = new Intent(this,PushOffReceiver.class);
	            PendingIntent sender2 =PendingIntent.getBroadcast(this, pushOffRequestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	            // Schedule the alarm!
	            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000, sender2);
			} else {
				cancelAlarms();
				// Push off unchecks this box too; push then stays off.
				if (pushOnCheckBox.isChecked()) {
					this.sendBroadcast(new Intent("com.quararex.client.action.PushOn"));
				}
			}
			// The flag is saved after the alarms change, so onCreate restores the state the alarms
			// are actually in.
			ConfigPrefs.setPushTime(this, isChecked);
		}
	}

	/**
	 * Builds PendingIntents equal to the scheduled ones (same receiver class and request code) so
	 * that AlarmManager.cancel matches both; with nothing scheduled, the cancel calls match
	 * nothing.
	 */
	private void cancelAlarms() {
		ALog.e("cancelTime");
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, PushOnReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, pushOnRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(sender);
		
		intent = new Intent(this, PushOffReceiver.class);
		sender = PendingIntent.getBroadcast(this, pushOffRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(sender);
	}
	
	@Override
	public void onClick(View v) {

	}

}
