package com.quararex.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BookShelfActivity$UpdateBookBroadcast extends BroadcastReceiver{

	final BookShelfActivity activity;
	
	public BookShelfActivity$UpdateBookBroadcast(BookShelfActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any update broadcast simply reloads the shelf from the adapter.
		activity.refreshShelves();
	}
}
