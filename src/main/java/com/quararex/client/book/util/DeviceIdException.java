/*
 * Checked exception that DeviceId throws when every ID source comes up empty.
 */
package com.quararex.client.book.util;

public class DeviceIdException extends Exception {

	public DeviceIdException() {
		super("Could not retrieve a device ID");
	}

	public DeviceIdException(String s) {
		super(s);
	}
}
