/*
 * Returns the response body unchanged as the result object of an AHandledResult, with no JSON
 * parsing and no datastate check.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;

import java.io.InputStream;

public final class RawStringHandler
  implements AHandleable
{
  private final String stateKey = "datastate";

  public int getContentType()
  {
    return 1;
  }

  /**
   * Returns null; only string bodies produce a result here.
   */
  public AHandledResult handle(long requestId, InputStream in, Bundle extras)
  {
    return null;
  }

  public AHandledResult handle(long requestId, String content, Bundle extras)
  {
    return new AHandledResult(null, null, content);
  }
}
