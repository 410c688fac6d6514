/*
 * Holds the AppInfo entries parsed by AppOasHandler, with the inherited state.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class AppOasResult extends BaseResponse
{
  public List oas = new ArrayList();
}
