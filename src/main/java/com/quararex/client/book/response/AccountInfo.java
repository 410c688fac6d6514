/*
 * Holds one linked account's id and type, as LoginHandler reads them from acconts.
 */
package com.quararex.client.book.response;

public final class AccountInfo
{
  public String id;
  public String type;
}
