// Small working replacement for the com.alex.http engine (not served by any registry): an HTTP GET request.
package com.alex.http;

import android.os.Bundle;

public class AGetRequest extends AHttpRequest {
	public AGetRequest(long id, String url, AHttpListener listener, AHandleable handler, Bundle extras) {
		super(id, url, listener, handler, extras);
	}
}
