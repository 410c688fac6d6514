/*
 * Values for one UserLogTask request: the strings become URL path segments, and days becomes the
 * pay form value.
 */
package com.quararex.client.services;

import java.io.Serializable;

public final class UserLogParams implements Serializable {
	
	public String userId;
	public String bookId;
	public String channel;
	public String opName;
	public String chapterId;
	public int days;

}
