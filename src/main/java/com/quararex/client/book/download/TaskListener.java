/*
 * Callback contract through which requests report their final result and their progress.
 */
package com.quararex.client.book.download;

public interface TaskListener {
	void onResult2(BookRequest task, int taskId, int httpCode, Object result);

	void onProgress(int progress, int max);
}
