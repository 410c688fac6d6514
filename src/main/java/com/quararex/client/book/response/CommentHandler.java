/*
 * Parses a comment-submission reply, taking the new comment id only when datastate is "1";
 * malformed JSON or a missing key becomes AHttpException.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 评论响应解析
 * 
 * 
 */
public final class CommentHandler implements AHandleable {
	private final String dataStateKey = "datastate";
	private final String commentIdKey = "cm_id";/*评论ID*/

	@Override
	public AHandledResult handle(long requestId, InputStream inputStream, Bundle extras) {
		return null;
	}

	@Override
	public AHandledResult handle(long requestId, String content, Bundle extras) throws AHttpException {
		CommentResult commentResult = new CommentResult();

		try {
			JSONObject jsonObject = new JSONObject(content);
			commentResult.state = jsonObject.getString(dataStateKey);

			boolean // 是否成功
				success = (commentResult.state != null && commentResult.state.equals("1") == true);

			if(success == true) {
				// On success cm_id is required; if it is absent, getString throws and the whole
				// reply is treated as failed.
				commentResult.commentId = jsonObject.getString(commentIdKey);

			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new AHttpException();
		}

		return new AHandledResult(null, null, commentResult);
	}

	@Override
	public int getContentType() {
		return 1;
	}
}
