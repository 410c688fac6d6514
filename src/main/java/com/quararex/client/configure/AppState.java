package com.quararex.client.configure;

import java.io.File;

/**
 * Directories, channel and version of the running app. ConfigureApp fills the fields at start.
 * Every directory ends with "/", because file names are appended to it directly.
 */
public final class AppState {

	private static AppState instance;

	/** Root of the book store; cacheDir, bookDir and dataDir lie directly inside it. */
	public String storageDir;
	public String cacheDir;
	public String bookDir;
	public String dataDir;
	/** Holds the saved recommend pages. */
	public String fileDir;

	public String channel;
	public String qdChannel;
	public String versionCode;
	public String versionName;

	public static AppState getInstance() {
		if (instance == null)
			instance = new AppState();
		return instance;
	}

	/** Deletes a file, or a directory with everything in it. */
	public void deleteRecursive(String path) {
		if (path == null)
			return;
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
