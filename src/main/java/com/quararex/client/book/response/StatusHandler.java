/*
 * Parses a status-style JSON response into a StatusResult, reading the int state and the msg text
 * only when datastate is "1". The raw content is logged first. Any JSON failure is printed and
 * rethrown as AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;
import com.alex.log.ALog;

import java.io.InputStream;

import org.json.JSONObject;

public final class StatusHandler implements AHandleable{

	private final String dataStateKey = "datastate";
	private final String msgKey = "msg";
	private final String stateKey =  "state";
	@Override
	public AHandledResult handle(long id, InputStream stream,
			Bundle extras) {
		return null;
	}

	@Override
	public AHandledResult handle(long id, String content,
			Bundle extras) throws AHttpException {
		// Logs the full raw response at error level before parsing, whatever its outcome.
		ALog.e("paramString:"+content);
		StatusResult result = new StatusResult();
		try{
			JSONObject jobj = new JSONObject(content);
			result.state = jobj.getString(dataStateKey);
			boolean success = (result.state!=null&&result.state.equals("1"));
			if(success){
				// The state key is separate from datastate: datastate decides whether the call
				// worked, and this int goes into state4.
				result.state4 = jobj.getInt(stateKey);
				result.message = jobj.getString(msgKey);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new AHttpException();				
		}
		return new AHandledResult(null, null, result);
	}

	@Override
	public int getContentType() {
		return 1;
	}
	
}
