/*
 * One listTables entry filled by TableListHandler; url and size stay null when absent.
 */
package com.quararex.client.book.response;

import java.io.Serializable;

public final class TableItem
  implements Serializable
{
  public String author;
  public String id;
  public String info;
  public String size;
  public String title;
  public String url;
}
