package com.quararex.client.book.util;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Where DeviceId looks for an id, in this order: the phone's IMEI/MEID, then ANDROID_ID (which throws
 * AndroidIdBugException for the emulator id that many devices share).
 */
enum DeviceIdSource {
	TELEPHONY_ID {
		@Override
		String getDeviceId(Context context) {
			DeviceId.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				return tm == null ? null : tm.getDeviceId();
			} catch (SecurityException e) {
				// newer systems keep the IMEI from ordinary apps
				return null;
			}
		}
	},
	ANDROID_ID {
		@Override
		String getDeviceId(Context context) throws AndroidIdBugException {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if ("9774d56d682e549c".equals(id)) {
				throw new AndroidIdBugException();
			}
			return id;
		}
	};

	abstract String getDeviceId(Context context) throws AndroidIdBugException;
}
