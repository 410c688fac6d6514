/*
 * TableItem list and total from TableListHandler; total is set even when datastate isn't "1".
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class TableListResult extends BaseResponse
{
  public List items = new ArrayList();
  public int total;
}
