/*
 * Dispatches home-screen messages. What 0 requests the home page, passing the owner, and what 1
 * binds the HomeData carried in obj. Other values are ignored.
 */
package com.quararex.client.activity.home;

import android.os.Handler;
import android.os.Message;

import com.quararex.client.book.response.HomeData;
import com.quararex.client.services.BookServiceApi;

final class MessageHandler extends Handler {
	final HomeFragment2 owner;

	MessageHandler(HomeFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:

			BookServiceApi.getInstance().requestHomePage(owner);

			break;

		case 1:

			owner.bindHomeData((HomeData)msg.obj);

			break;
		}
	}
}
