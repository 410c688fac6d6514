/*
 * Finds a device ID by trying each DeviceIdSource in enum order, caching the first non-empty
 * result in a volatile static field. The cache is checked again inside a lock on the class, so
 * concurrent first callers run the sources only once. A source raising AndroidIdBugException is
 * skipped, and DeviceIdException is thrown when no source yields an ID. checkPermission throws
 * SecurityException when the app lacks a permission.
 */
package com.quararex.client.book.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceId {

	private DeviceId() {
	}

	public static String getDeviceId(Context context)
			throws DeviceIdException {
		String id = cachedDeviceId;
		if (id == null || "".equals(id)) {
			synchronized (DeviceId.class) {
				id = cachedDeviceId;
				if (id == null || "".equals(id)) {
					String deviceId = null;
					DeviceIdSource sources[] = DeviceIdSource.values();
					int i = sources.length;
					for (int j = 0; j < i; j++) {
						DeviceIdSource source = sources[j];
						try {
							deviceId = source.getDeviceId(context);
							cachedDeviceId = deviceId;
						} catch (AndroidIdBugException e) {
							// keep the previous value and try the next source
						}
						if (deviceId != null && !"".equals(deviceId))
							break;
					}

					if (deviceId == null || "".equals(deviceId)) {
						throw new DeviceIdException();
					} else {

						return deviceId;
					}
				}
			}
		}

		return id;
	}

	static void checkPermission(Context context, String permission) {
		if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Permission " + permission + " is required");
		}
	}

	private static volatile String cachedDeviceId;

}
