/*
 * Holds a parsed book list and the server-reported total count.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class BookListResult3 extends BaseResponse{
	public List books = new ArrayList();
	public int  total;

}
