/*
 * Carries the BookItem3 list plus the listTable action and state flags from BookListHandler2;
 * total stays 0 when absent.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class BookListResult2 extends BaseResponse
{
  public List books = new ArrayList();
  public boolean isActionZero;
  public boolean isStateOne;
  public int total;
}
