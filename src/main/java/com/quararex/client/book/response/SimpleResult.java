/*
 * Result of SimpleResultHandler, with msg and the response's own state in state2.
 */
package com.quararex.client.book.response;

import java.io.Serializable;

public final class SimpleResult extends BaseResponse
  implements Serializable
{
  public String msg;
  public int state2;
}
