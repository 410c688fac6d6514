package com.quararex.client.bean.response;

/**
 * Answer of the SMS bind query (request 1033) that ManualRegisterActivity handles: result "1" = bound;
 * userType 1 = an existing account, whose password comes twice Base64-encoded.
 */
public final class BindResponse {
	public String result;
	public int userType;
	public String password;
	public String userName;
}
