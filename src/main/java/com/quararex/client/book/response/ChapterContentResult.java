/*
 * Chapter text, neighbouring chapter ids, priority and free flag parsed from a reply.
 */
package com.quararex.client.book.response;

/**
 * 章节内容结果类
 *
 */
public final class ChapterContentResult extends BaseResponse {
	public String chapterId;
	public String prevId;
	public String nextId;
	public String chapterName;
	public String content;
	public int priority;
	public int isFree;
}
