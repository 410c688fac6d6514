/*
 * Comment reply: inherited state plus the id assigned to the comment.
 */
package com.quararex.client.book.response;

/**
 * 评论结果
 *
 */
public final class CommentResult extends BaseResponse {
	public String commentId;
}
