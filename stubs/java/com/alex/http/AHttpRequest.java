// Small working replacement for the com.alex.http engine (not served by any registry): a request handed to
// AHttpEngine.request and, to withdraw it, to AHttpEngine.removeRequest. The same Bundle (a new empty one when
// none is given) goes to the handler and to the listener.
package com.alex.http;

import android.os.Bundle;

public abstract class AHttpRequest {
	private final long id;
	private final String url;
	private final AHttpListener listener;
	private final AHandleable handler;
	private final Bundle extras;
	volatile boolean cancelled;

	protected AHttpRequest(long id, String url, AHttpListener listener, AHandleable handler, Bundle extras) {
		this.id = id;
		this.url = url;
		this.listener = listener;
		this.handler = handler;
		this.extras = extras != null ? extras : new Bundle();
	}

	public final long getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final AHttpListener getListener() {
		return listener;
	}

	public final AHandleable getHandler() {
		return handler;
	}

	public final Bundle getExtras() {
		return extras;
	}
}
