// Small working replacement for the com.alex.http engine (not served by any registry): what a handler returns
// and the listener receives. The app builds it as (null, null, obj) and reads only mObj.
package com.alex.http;

public class AHandledResult {
	public Object mObj;

	public AHandledResult(Object arg1, Object arg2, Object obj) {
		this.mObj = obj;
	}
}
