// Small working replacement for the com.alex.http engine (not served by any registry): the checked exception a
// handler throws when a response cannot be used; the engine turns it into AHttpListener.onError.
package com.alex.http;

public class AHttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public AHttpException() {
		super();
	}
}
