/*
 * Parsed book list: declared total plus BookItem entries added by BookListHandler.
 */
package com.quararex.client.book.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表响应类
 *
 */
public final class BookListResult extends BaseResponse implements Serializable {
	public int total;//书籍总数
	public List books = new ArrayList();
}
