// Stand-in for the Umeng update SDK (the service is not rebuilt): the answer of an update check
// (status 0 update, 1 no update, 2 no wifi, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
