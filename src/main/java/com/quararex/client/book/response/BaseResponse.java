/*
 * Base for parsed response results, carrying the server's datastate string in state.
 */
package com.quararex.client.book.response;

public class BaseResponse {
	private final String successCode = "1";
	/**
	 * 获取状态，"1" 表示成功
	 */
	public String state;

}
