/*
 * Checked DeviceIdException subtype, which DeviceId catches so it can try the next ID source.
 */
package com.quararex.client.book.util;

public final class AndroidIdBugException extends DeviceIdException {

	public AndroidIdBugException() {
		super(
				"The device suffers from the Android ID bug - its ID is the emulator ID : 9774d56d682e549c");
	}

}
