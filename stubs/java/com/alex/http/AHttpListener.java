// Small working replacement for the com.alex.http engine (not served by any registry): the listener of a request.
// Both callbacks run on the main thread; exactly one of them is called per request (none after removeRequest).
package com.alex.http;

import android.os.Bundle;

public interface AHttpListener {
	void onError(long requestId, Bundle extras);

	void onResult(long requestId, Bundle extras, AHandledResult result);
}
