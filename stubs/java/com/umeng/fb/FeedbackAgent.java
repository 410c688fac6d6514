// Stand-in for the Umeng feedback SDK (the service is not rebuilt): starting the feedback screen opens nothing
// and is only logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "startFeedbackActivity: no feedback service here");
	}
}
