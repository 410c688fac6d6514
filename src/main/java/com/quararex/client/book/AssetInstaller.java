/*
 * Prepares first-launch storage on a background thread. run deletes the storage directory and
 * recreates the storage, cache, book and data directories. It then executes the SQL lines from the
 * initSql asset through BookDao and copies the books and covers asset folders into the book
 * directory. Any failure sets the shared failed flag, which decides only whether the first launch
 * is marked done. The Handler gets an empty message 0 either way, so the receiver cannot tell
 * success from failure by the message. Call start rather than run to keep the work off the
 * caller's thread.
 */
package com.quararex.client.book;

import android.content.Context;
import android.os.Handler;

import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetInstaller implements Runnable{
        private Context context;
        private Handler callbackHandler;
        /**
         * Set by copyAssets and by the SQL step. Nothing resets it, so once true it stays true for
         * the rest of run.
         */
        private boolean failed ;
        public AssetInstaller(Context context,Handler callbackHandler) {
    		super();
    		this.callbackHandler = callbackHandler;
            this.context = context;
            failed = false;
    	}
        /**
         * Copies each entry listed under assetsPath to a file of the same name in filePath, in 5
         * KB chunks. The first exception stops the loop, so the entries after it are not copied.
         */
        private void copyAssets(String assetsPath,String filePath) {
            final int bufferSize = 1024 * 5;
            InputStream is = null;
            FileOutputStream fos = null;
            byte[] buffer = null;
            try {
        		File tmpDir = new File(filePath);
        		// mkdirs also creates missing parents. Its result is not checked, so a directory
        		// that cannot be made shows up later as a failure to open the output file.
        		tmpDir.mkdirs();
                String[] files = context.getResources().getAssets().list(assetsPath);
                int count = 0;
                for (int i=0; i<files.length; i++) {
                    is = context.getResources().getAssets().open(assetsPath+"/"+files[i]);
                    fos = new FileOutputStream(filePath+"/"+files[i]);
                    buffer = new byte[bufferSize];
                    while((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        public final void start() {
        	(new Thread(this)).start();
        }
		@Override
		public final void run() {
			InputStream is = null;
			BufferedReader reader = null;
			// Everything under storageDir is removed first, so each run starts from empty
			// directories.
			AppState.getInstance().deleteRecursive(AppState.getInstance().storageDir);
			AppState appState = AppState.getInstance();
			File storageDir = new File(appState.storageDir);
			if (!storageDir.exists()) {
				// mkdir makes only the last path level, so its parent must already exist.
				storageDir.mkdir();
			}
			File cacheDir = new File(appState.cacheDir);
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
			File bookDir = new File(appState.bookDir);
			if (!bookDir.exists()) {
				bookDir.mkdir();
			}
			File dataDir = new File(appState.dataDir);
			if (!dataDir.exists()) {
				dataDir.mkdir();
			}
			try {
				is = context.getResources().getAssets().open("initSql");
				reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each asset line is run as one statement, with every %dir% token replaced by
					// the book directory path. A failing statement ends the loop and sets failed.
					String sql = line.replace("%dir%", AppState.getInstance().bookDir );
					BookDao.getInstance();
					BookDao.execSql(sql);
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			} finally {
				try {
					if (reader != null) {
						// Closing the reader also closes the wrapped asset stream, so one close
						// covers both.
						reader.close();
					} else if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			copyAssets("books", AppState.getInstance().bookDir);
			// Covers go into the same book directory as the books.
			copyAssets("covers", AppState.getInstance().bookDir);
			if(failed){
				callbackHandler.sendEmptyMessage(0);
			}else{
				ConfigPrefs.getInstance().markFirstLaunchDone(context);
				callbackHandler.sendEmptyMessage(0);
			}
		}
}
