// Small working replacement for the com.alex.http engine (not served by any registry): the response handler.
// Runs on the engine's worker thread. getContentType() == 1 gets the body as a UTF-8 String,
// any other value gets the raw InputStream (closed by the engine afterwards). Throwing AHttpException or
// returning null makes the request end in AHttpListener.onError.
package com.alex.http;

import android.os.Bundle;

import java.io.InputStream;

public interface AHandleable {
	int getContentType();

	AHandledResult handle(long requestId, String body, Bundle extras) throws AHttpException;

	AHandledResult handle(long requestId, InputStream body, Bundle extras) throws AHttpException;
}
