/*
 * Status response fields read when datastate is "1".
 */
package com.quararex.client.book.response;

public final class StatusResult extends BaseResponse{

	public int state4;
	public String message;
}
