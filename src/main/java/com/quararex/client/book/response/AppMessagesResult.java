/*
 * Holds the AppMessage entries parsed by AppMessagesHandler, with the inherited state.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;

public final class AppMessagesResult extends BaseResponse
{
  public ArrayList msgs = new ArrayList();
}
